package unnamed;

/**
 * Array checks used by the permission callbacks.
 */
public class ArrayUtils {

    /**
     * True when every value is 0, as when every requested permission came back
     * PERMISSION_GRANTED (0). A null or empty array counts as false: nothing was granted.
     */
    public static boolean isAllZero(int[] values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (int value : values) {
            if (value != 0) {
                return false;
            }
        }
        return true;
    }
}
