package app.args;

import android.os.Bundle;

/**
 * Argument kinds kept by value: 0 string, 1 int array, 2 int, 3 boolean, 4 long, 5 string array.
 */
public final class ValueArgType extends ArgType {
    public final int kind;

    public ValueArgType(boolean nullable, int kind) {
        super(nullable);
        this.kind = kind;
    }

    @Override
    public Object get(Bundle bundle, String key) {
        return bundle.get(key);
    }

    @Override
    public Object parse(String str) {
        switch (kind) {
            case 2:
                return str.startsWith("0x") ? Integer.parseInt(str.substring(2), 16) : Integer.parseInt(str);
            case 3:
                return Boolean.parseBoolean(str);
            case 4:
                return Long.parseLong(str.endsWith("L") ? str.substring(0, str.length() - 1) : str);
            case 0:
                return str;
            default:
                throw new UnsupportedOperationException("Arrays don't support default values.");
        }
    }

    @Override
    public void put(Bundle bundle, String key, Object obj) {
        switch (kind) {
            case 1:
                bundle.putIntArray(key, (int[]) obj);
                return;
            case 2:
                bundle.putInt(key, (Integer) obj);
                return;
            case 3:
                bundle.putBoolean(key, (Boolean) obj);
                return;
            case 4:
                bundle.putLong(key, (Long) obj);
                return;
            case 5:
                bundle.putStringArray(key, (String[]) obj);
                return;
            default:
                bundle.putString(key, (String) obj);
        }
    }

    @Override
    public String getTypeName() {
        switch (kind) {
            case 1:
                return "integer[]";
            case 2:
                return "integer";
            case 3:
                return "boolean";
            case 4:
                return "long";
            case 5:
                return "string[]";
            default:
                return "string";
        }
    }
}
