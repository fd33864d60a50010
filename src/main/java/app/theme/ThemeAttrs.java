/*
 * Holds one shared array of twelve attribute ids and nothing else.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] attributeIds = {16842948, 16842987, 16842993, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969322, 2130969692, 2130969773, 2130969788};
}
