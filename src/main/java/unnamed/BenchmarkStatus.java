/*
 * Lists why a soak run can stop; each reason has a short code for the history file and a readable
 * note for display.
 */
package unnamed;

/** Why a soak stopped; code goes into the history file as stop_reason. */
public enum BenchmarkStatus {
    TIME_LIMIT("time_limit", "ran the full time"),
    DROPPED_FRAMES("dropped_frames", "dropped more than 3 fps"),
    BATTERY_TEMP("battery_temp", "battery above 45 °C"),
    THERMAL_STATUS("thermal_status", "thermal status CRITICAL or worse"),
    LOW_BATTERY("low_battery", "battery at or below 10 %"),
    ERROR("error", "recording pipeline failed");

    /**
     * The value written to the history file as stop_reason.
     */
    public final String code;
    private final String note;

    BenchmarkStatus(String code, String note) {
        this.code = code;
        this.note = note;
    }

    /**
     * Display text only, kept apart from the stored code.
     */
    public final String note() {
        return note;
    }
}
