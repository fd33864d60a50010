package app.args;

/**
 * Shared attribute id groups; the code here never writes into these arrays.
 */
public abstract class StyleableIds {
    public static final int[] themeAttrs = {16842755, 2130968578, 2130968986, 2130968987, 2130969869};

    public static final int[] viewAttrs = {2130969592};

    public static final int[] layoutAttrs = {2130969195};
}
