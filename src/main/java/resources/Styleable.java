/*
 * Holds five fixed arrays of attribute resource ids for styled-attribute lookups.
 */
package resources;

/**
 * Attribute id arrays for styleable resources.
 */
public abstract class Styleable {

    /**
     * Each array keeps its ids in ascending order, and attrIdsA and attrIdsE start with the same
     * id. Reordering an array would shift the index of every later attribute in it.
     */
    public static final int[] attrIdsA = new int[] {
        16843173, 16843551, 16844359, 2130968628, 2130969308
    };

    public static final int[] attrIdsB = new int[] {
        2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184
    };

    public static final int[] attrIdsC = new int[] {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969175, 2130969185, 2130969186, 
        2130969187, 2130970048
    };

    public static final int[] attrIdsD = new int[] {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 
        16844048, 16844049, 16844050, 16844051
    };

    public static final int[] attrIdsE = new int[] {
        16843173, 16844052
    };

}
