package unnamed;

import java.io.Serializable;

public abstract class yh implements Serializable {
    public final int arity;

    public yh(int i) {
        this.arity = i;
    }

    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    public static final boolean isFailure(Object obj) {
        return obj instanceof Failure;
    }

    @Override
    public String toString() {
        switch (this.arity) {
            case 0:
                // The subclass must implement at least one interface.
                // "kotlin.jvm.functions.Function1<...>" prints as "Function1<...>".
                String obj = getClass().getGenericInterfaces()[0].toString();
                return obj.startsWith("kotlin.jvm.functions.") ? obj.substring(21) : obj;
            default:
                return super.toString();
        }
    }
}
