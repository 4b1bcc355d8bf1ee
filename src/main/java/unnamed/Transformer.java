/*
 * Single-method mapping from one object to another, with untyped input and output.
 */
package unnamed;

public interface Transformer {
    Object transform(Object obj);
}
