package unnamed;

/** Base of the Kotlin collection helper files (FetchUtils). */
public abstract class BaseUtils {
}
