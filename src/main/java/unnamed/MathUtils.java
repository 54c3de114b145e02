package unnamed;

public class MathUtils
{

    /**
     * Limits the value to the range [min, max]. For example clampInt(12, 0, 10) returns 10,
     * and clampInt(-3, 0, 10) returns 0.
     */
    public static int clampInt(int value, int min, int max)
    {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    static float clampFloat(float value, float min, float max)
    {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }
}
