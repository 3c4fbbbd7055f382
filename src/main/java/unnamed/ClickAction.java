package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tormedor.rider.activity.RiderLoginActivity;
import com.tormedor.rider.net.RetrofitClient;

/**
 * 退出登录确认：kind 3 来自个人资料页（Activity），kind 5 来自首页侧边菜单（Fragment）。
 * 上报收工、清空订单缓存和登录信息后回到登录页。
 */
public final class ClickAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object host;

    public ClickAction(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context ctx = kind == 5 ? ((Fragment) host).getContext() : (Context) host;
        if (ctx == null) return;
        try {
            RetrofitClient.getApiService().setStatus(PrefsUtil.getToken(ctx), PrefsUtil.getRiderId(ctx), 0).enqueue(new GenericCallback(8));
        } catch (Exception ignored) {
        }
        RiderOrderCache cache = RiderOrderCache.getInstance();
        cache.records.clear();
        cache.orders.clear();
        PrefsUtil.clearSession(ctx);
        Intent intent = new Intent(ctx, RiderLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }
}
