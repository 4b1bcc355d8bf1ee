/*
 * Wraps a Java Class as a KClass whose equality and hash follow the wrapped class; toString notes
 * that reflection is unavailable.
 */
package unnamed;

public final class ClassRef implements KClass {
    public final Class javaClass;

    public ClassRef(Class cls) {
        this.javaClass = cls;
    }

    @Override
    public Class getJavaClass() {
        return this.javaClass;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another ClassRef whose class is equal.
        return (obj instanceof ClassRef) && this.javaClass.equals(((ClassRef) obj).javaClass);
    }

    @Override
    public int hashCode() {
        return this.javaClass.hashCode();
    }

    @Override
    public String toString() {
        return this.javaClass + " (Kotlin reflection is not available)";
    }
}
