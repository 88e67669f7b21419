/*
 * Holds two kinds of int data: thirty-three scalar constants with small values from 0 to 17, and
 * six int arrays of much larger values. The scalars are not unique, since several share a value,
 * and the arrays overlap, so neither can serve as a reverse lookup from value to name.
 */
package app.track.label;

public final class StyleableAttrIds {
    /**
     * ATTR_B, ATTR_C, ATTR_L and ATTR_AE all equal 0, and ATTR_H and ATTR_K both equal 6; each is
     * a separate constant, so changing one leaves the others as they are.
     */
    public static final int ATTR_A = 2;
    public static final int ATTR_B = 0;
    public static final int ATTR_C = 0;
    public static final int ATTR_D = 4;
    public static final int ATTR_E = 16;
    public static final int ATTR_F = 12;
    public static final int ATTR_G = 1;
    public static final int ATTR_H = 6;
    public static final int ATTR_I = 5;
    public static final int ATTR_J = 15;
    public static final int ATTR_K = 6;
    public static final int ATTR_L = 0;
    public static final int ATTR_M = 7;
    public static final int ATTR_N = 3;
    public static final int ATTR_O = 4;
    public static final int ATTR_P = 7;
    public static final int ATTR_Q = 2;
    public static final int ATTR_R = 2;
    public static final int ATTR_S = 4;
    public static final int ATTR_T = 11;
    public static final int ATTR_U = 14;
    public static final int ATTR_V = 5;
    public static final int ATTR_W = 17;
    public static final int ATTR_X = 8;
    public static final int ATTR_Y = 1;
    public static final int ATTR_Z = 9;
    public static final int ATTR_AA = 11;
    public static final int ATTR_AB = 3;
    public static final int ATTR_AC = 13;
    public static final int ATTR_AD = 5;
    public static final int ATTR_AE = 0;
    public static final int ATTR_AF = 9;
    public static final int ATTR_AG = 10;

    /**
     * A one-element array whose single value also appears in ATTR_SET_F_ARRAY.
     */
    public static final int[] ATTR_SET_A_ARRAY     = new int[] { 2130903324 };

    /**
     * Like every other array here, its entries run in strictly ascending order.
     */
    public static final int[] ATTR_SET_B_ARRAY     = new int[] {
    2130903074,
    2130903075,
    2130903098,
    2130903103,
    2130903307,
    2130903308,
    2130903327,
    2130903328,
    2130903329,
    2130903330,
    2130903331,
    2130903437,
    2130903442
    };

    public static final int[] ATTR_SET_C_ARRAY     = new int[] {
        2130903190,
        2130903191,
        2130903192,
        2130903193,
        2130903194,
        2130903195
    };

    /**
     * The first five entries are far smaller than the rest, yet the ascending order still holds
     * across the whole array.
     */
    public static final int[] ATTR_SET_D_ARRAY     = new int[] {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903188,
            2130903196,
            2130903197,
            2130903198,
            2130903441
    };

    /**
     * Every value in this array also appears in ATTR_SET_F_ARRAY.
     */
    public static final int[] ATTR_SET_E_ARRAY     = new int[] {
    2130903158,
    2130903186,
    2130903323,
    2130903326,
    2130903343,
    2130903344
    };

    /**
     * The largest array, with eighteen entries, one more than ATTR_W, which at 17 is the highest
     * scalar constant.
     */
    public static final int[] ATTR_SET_F_ARRAY     = new int[] {
    2130903091,
    2130903158,
    2130903162,
    2130903186,
    2130903203,
    2130903204,
    2130903216,
    2130903309,
    2130903323,
    2130903324,
    2130903326,
    2130903342,
    2130903343,
    2130903344,
    2130903345,
    2130903393,
    2130903443,
    2130903444
    };

}
