package unnamed;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** 地图页的 WebChromeClient：把页面 console 输出写进日志（0 订单详情地图，1 路线地图）。 */
public final class ConsoleChromeClient extends WebChromeClient {
    public final int mode;

    public ConsoleChromeClient(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage msg) {
        Log.d(mode == 0 ? "OrderMap" : "RouteMap", msg.message() + " @" + msg.sourceId() + ":" + msg.lineNumber());
        return true;
    }
}
