/*
 * Converts dp to px with the context's display density, adding 0.5 so the int cast rounds: 10dp at
 * density 2.75 gives 27.5 + 0.5, which becomes 28px.
 */
package unnamed;

import android.content.Context;

/**
 * 按上下文的屏幕密度把 dp 换算成 px.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
