package unnamed;

/**
 * dp 与 px 换算 (见 {@link DisplayHelper}).
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPxRound(float dp) {
        return DisplayHelper.dpToPxRound(dp);
    }

    public static int pxToDpRound(float px) {
        return DisplayHelper.pxToDpRound(px);
    }
}
