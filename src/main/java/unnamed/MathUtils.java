package unnamed;

public class MathUtils
{

    /**
     * Limits the value to the range [second, third]. For example clampInt(12, 0, 10) returns 10,
     * and clampInt(-3, 0, 10) returns 0.
     */
    public static int clampInt(int paramInt1, int paramInt2, int paramInt3)
    {
        if (paramInt1 < paramInt2)
            return paramInt2;
        if (paramInt1 > paramInt3)
            return paramInt3;
        return paramInt1;
    }

    static float clampFloat(float paramFloat1, float paramFloat2, float paramFloat3)
    {
        if (paramFloat1 < paramFloat2)
            return paramFloat2;
        if (paramFloat1 > paramFloat3)
            return paramFloat3;
        return paramFloat1;
    }
}
