/*
 * One method that exposes the Java Class an implementer stands for.
 */
package unnamed;

/** Kotlin's ClassBasedDeclarationContainer. */
public interface JavaClassHolder {
    Class getJavaClass();
}
