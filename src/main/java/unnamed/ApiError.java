package unnamed;

/** Outcome of one report upload: accepted, rate limited, rejected with a status, or failed. */
public abstract class ApiError {
}
