// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.util;

import com.easefun.polyvsdk.video.PolyvPlayErrorReason;

public class PolyvErrorMessageUtils {
    /** The text to show for a PolyvPlayErrorReason code. */
    public static String getPlayErrorMessage(@PolyvPlayErrorReason.PlayErrorReason int reason) {
        switch (reason) {
            case PolyvPlayErrorReason.VID_ERROR:
                return "视频id错误，请联系管理员(" + reason + ")";
            case PolyvPlayErrorReason.NOT_LOCAL_VIDEO:
                return "找不到本地下载的视频文件(" + reason + ")";
            default:
                return "视频播放异常(" + reason + ")";
        }
    }
}
