package app.args;

import android.os.Bundle;

/**
 * Argument kinds kept as references: 0 int array, 1 float array, 2 nullable int, 3 float,
 * 4 nullable boolean, 5 nullable long, 6 nullable float, 7 nullable string, 8 nullable resource
 * reference, 9 resource reference.
 */
public final class ReferenceArgType extends ArgType {
    public final int kind;

    public ReferenceArgType(boolean nullable, int kind) {
        super(nullable);
        this.kind = kind;
    }

    @Override
    public Object get(Bundle bundle, String key) {
        return bundle.get(key);
    }

    @Override
    public Object parse(String str) {
        if ("null".equals(str) && kind != 3 && kind != 9) {
            return null;
        }
        switch (kind) {
            case 2:
            case 8:
            case 9:
                return str.startsWith("0x") ? Integer.parseInt(str.substring(2), 16) : Integer.parseInt(str);
            case 3:
            case 6:
                return Float.parseFloat(str);
            case 4:
                return Boolean.parseBoolean(str);
            case 5:
                return Long.parseLong(str.endsWith("L") ? str.substring(0, str.length() - 1) : str);
            case 7:
                return str;
            default:
                throw new UnsupportedOperationException("Arrays don't support default values.");
        }
    }

    @Override
    public void put(Bundle bundle, String key, Object obj) {
        switch (kind) {
            case 0:
                bundle.putIntArray(key, (int[]) obj);
                return;
            case 1:
                bundle.putFloatArray(key, (float[]) obj);
                return;
            case 3:
            case 6:
                if (obj == null) {
                    bundle.putSerializable(key, null);
                } else {
                    bundle.putFloat(key, (Float) obj);
                }
                return;
            case 4:
                if (obj == null) {
                    bundle.putSerializable(key, null);
                } else {
                    bundle.putBoolean(key, (Boolean) obj);
                }
                return;
            case 5:
                if (obj == null) {
                    bundle.putSerializable(key, null);
                } else {
                    bundle.putLong(key, (Long) obj);
                }
                return;
            case 7:
                bundle.putString(key, (String) obj);
                return;
            default:
                if (obj == null) {
                    bundle.putSerializable(key, null);
                } else {
                    bundle.putInt(key, (Integer) obj);
                }
        }
    }

    @Override
    public String getTypeName() {
        switch (kind) {
            case 0:
                return "integer[]";
            case 1:
                return "float[]";
            case 3:
            case 6:
                return "float";
            case 4:
                return "boolean";
            case 5:
                return "long";
            case 7:
                return "string";
            case 8:
            case 9:
                return "reference";
            default:
                return "integer";
        }
    }
}
