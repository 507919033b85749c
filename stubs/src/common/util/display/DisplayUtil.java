// Stand-in for DisplayUtil of the chart module "suitlineslib" that SuitLineView came from (not
// served by any registry): dp to pixels and a paint's text height.
package common.util.display;

import android.content.res.Resources;
import android.graphics.Paint;

public class DisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
