/* Stand-in for R8's unboxed-enum ordinal helper: constants are numbered from 1, ordinals from 0. */
package enums;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
