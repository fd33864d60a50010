package app.args;

import android.os.Bundle;

/**
 * Describes how one argument kind is read from, written to and parsed into a Bundle value; the
 * constants below are shared instances.
 */
public abstract class ArgType {
    public static final ValueArgType BOOL_TYPE = new ValueArgType(false, 3);
    public static final ReferenceArgType FLOAT_TYPE = new ReferenceArgType(true, 3);
    public static final ReferenceArgType NULLABLE_BOOL_TYPE = new ReferenceArgType(true, 4);
    public static final ValueArgType LONG_TYPE = new ValueArgType(false, 4);
    public static final ReferenceArgType NULLABLE_LONG_TYPE = new ReferenceArgType(true, 5);
    public static final ReferenceArgType NULLABLE_INT_TYPE = new ReferenceArgType(true, 2);
    public static final ValueArgType INT_TYPE = new ValueArgType(false, 2);
    public static final ReferenceArgType NULLABLE_INT_ARRAY_TYPE = new ReferenceArgType(true, 0);
    public final boolean nullable;

    public static final ReferenceArgType NULLABLE_FLOAT_ARRAY_TYPE = new ReferenceArgType(true, 1);

    public static final ValueArgType NULLABLE_STRING_ARRAY_TYPE = new ValueArgType(true, 5);
    public static final ReferenceArgType NULLABLE_STRING_TYPE = new ReferenceArgType(true, 7);
    public static final ValueArgType INT_ARRAY_TYPE = new ValueArgType(false, 1);
    public static final ValueArgType STRING_TYPE = new ValueArgType(false, 0);
    public static final ReferenceArgType NULLABLE_FLOAT_TYPE = new ReferenceArgType(true, 6);
    public static final ReferenceArgType NULLABLE_REFERENCE_TYPE = new ReferenceArgType(true, 8);
    public static final ReferenceArgType REFERENCE_TYPE = new ReferenceArgType(true, 9);

    /**
     * nullable is fixed at construction, and each shared constant passes its own flag.
     */
    public ArgType(boolean nullable) {
        this.nullable = nullable;
    }

    public abstract Object get(Bundle bundle, String key);

    public abstract Object parse(String str);

    /**
     * The base version ignores value and always parses str.
     */
    public Object getValueOrDefault(Object value, String str) {
        return parse(str);
    }

    public abstract void put(Bundle bundle, String key, Object obj);

    public abstract String getTypeName();

    /**
     * String.valueOf writes a null value as the text "null".
     */
    public String valueToString(Object o) {
        return String.valueOf(o);
    }

    @Override
    public final String toString() {
        return getTypeName();
    }
}
