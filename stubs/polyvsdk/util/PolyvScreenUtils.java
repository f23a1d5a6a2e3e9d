// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class PolyvScreenUtils {
    /** 9/16 of the portrait screen width, in px: the height of a 16:9 player. */
    public static int generateHeight16_9(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) * 9 / 16;
    }
}
