/*
 * Verdict levels for diagnostics entries, in report order.
 */
package unnamed;

/** A diagnostics entry's verdict; the report glyphs go by this order (✓ ◐ ✗ · ⚠). */
public enum CheckStatus {
    SUPPORTED, PARTIAL, NOT_SUPPORTED, INFO, ERROR
}
