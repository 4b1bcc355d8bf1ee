package unnamed;

/** Kotlin's KClass (ClassBasedDeclarationContainer): a Java class seen from Kotlin. */
public interface KClass extends KClassLike, JavaClassHolder {
}
