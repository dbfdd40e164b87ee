package unnamed;

import android.content.Context;

public class DensityUtils {
    /**
     * 将dp值转换成px值
     *
     * @param dip dp值
     * @param context 上下文
     */
    public static float dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds when the result is truncated to int; 10dp at density 2.0 gives
        // 20.5.
        return dip * density + 0.5f;
    }
}
