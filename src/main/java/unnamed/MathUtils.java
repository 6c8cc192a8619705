package unnamed;

/**
 * 数值工具.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** 把数值限制在 [min, max] 内. */
    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }
}
