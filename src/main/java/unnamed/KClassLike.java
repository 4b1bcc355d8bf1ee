package unnamed;

/** Kotlin's KClass as a type. */
public interface KClassLike {
}
