/*
 * Retrofit callback for the permissions activity, used in two modes. Mode 0 reads the response's
 * data map and fills the food, help and homecare sections: status labels, the food open/closed
 * texts, and a line listing submitted homecare proof. Any other mode handles a homecare
 * submission: it restores the submit button, and on success it clears the experience input and
 * enqueues a fresh permissions request with a mode-0 callback so the screen reloads. onFailure
 * shows a network error toast in both modes, and in the submit mode it also restores the button.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.bean.ApiResponse;

import java.util.Map;

/**
 * 骑手权限加载回调（mode 0）与家政资质提交回调（mode 1）。
 */
public final class PermissionCallback implements retrofit2.Callback {
    public final int mode; // 0=权限加载回调，1=家政提交回调
    public final com.tormedor.rider.activity.RiderPermActivity activity;

    public PermissionCallback(com.tormedor.rider.activity.RiderPermActivity act, int action) {
        mode = action;
        activity = act;
    }

    @Override
    public final void onResponse(retrofit2.Call call, retrofit2.Response response) {
        switch (mode) {
            case 0: {
                ApiResponse res = (ApiResponse)response.body();
                // A missing body or data ends quietly, and each section below is skipped when its
                // key is absent.
                if (res == null || res.getData() == null) break;
                Map data = (Map) res.getData();
                // food：状态及开通提示
                Map foodData = (Map) data.get("food");
                if (foodData != null) {
                    com.tormedor.rider.activity.RiderPermActivity.setStatusLabel(activity, activity.foodStatus,
                        foodData.get("status"));
                    // Only a Boolean true counts as open; a string "true" or null shows the
                    // not-yet-open texts.
                    boolean foodOpen = Boolean.TRUE.equals(foodData.get("open"));
                    activity.foodMaterial.setText(foodOpen
                            ? "普通快送接单权限已开通"
                            : "平台只审核账号信息，不采集身份证或证件照片");
                    activity.foodAction.setText(foodOpen ? "已开通" : "等待平台审核");
                }
                // help：状态
                Map helpData = (Map) data.get("help");
                if (helpData != null) {
                    com.tormedor.rider.activity.RiderPermActivity.setStatusLabel(activity, activity.helpStatus,
                        helpData.get("status"));
                }
                // homecare：状态及已提交材料回显
                Map homecareData = (Map) data.get("homecare");
                if (homecareData != null) {
                    com.tormedor.rider.activity.RiderPermActivity.setStatusLabel(activity, activity.homecareStatus,
                            homecareData.get("status"));
                    // Null becomes an empty string, and any other value goes through
                    // String.valueOf, so a numeric 0 becomes "0" and counts as present.
                    String cert = homecareData.get("cert") == null ? "" : String.valueOf(homecareData.get("cert"));
                    String exp = homecareData.get("exp") == null ? "" : String.valueOf(homecareData.get("exp"));
                    boolean hasProof = !TextUtils.isEmpty(cert) || !TextUtils.isEmpty(exp);
                    // The line is only ever shown here, never hidden, so it stays visible once
                    // set. With only cert present, it reads the prefix, the certificate mark and
                    // the waiting suffix.
                    if (hasProof) {
                        StringBuilder proofText = new StringBuilder("已提交：");
                        if (!TextUtils.isEmpty(cert)) proofText.append("证书 ✓ ");
                        if (!TextUtils.isEmpty(exp)) proofText.append("经验 ✓ ");
                        activity.homecareSubmitted.setText(proofText.append("，等待审核").toString());
                        activity.homecareSubmitted.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            default: { // 家政资质提交回调
                ApiResponse res = (ApiResponse)response.body();
                // The button is restored before the result is checked, so it is usable again after
                // both success and failure; a null body, for example from an error response, takes
                // the failure toast.
                activity.submitHomecareButton.setEnabled(true);
                activity.submitHomecareButton.setText("提交家政资质，等待审核");
                if (res != null && res.isSuccess()) {
                    Toast.makeText(activity, "家政资质已提交，等待审核", Toast.LENGTH_SHORT).show();
                    activity.homecareExpInput.setText("");
                    // Reloads the statuses through a new mode-0 callback on the same activity.
                    activity.apiService.getRiderPerms().enqueue(new PermissionCallback(activity, 0));
                } else {
                    // The server's message is preferred, with a default failure text when none is
                    // given.
                    Toast.makeText(activity, res != null && res.getMsg() != null ? res.getMsg() : "提交失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(retrofit2.Call call, Throwable t) {
        switch (mode) {
            case 0:
                Toast.makeText(activity, "网络异常：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default: // 家政资质提交回调
                // Mirrors the reset in onResponse so that a failed request does not leave the
                // button disabled.
                activity.submitHomecareButton.setEnabled(true);
                activity.submitHomecareButton.setText("提交家政资质，等待审核");
                Toast.makeText(activity, "网络异常：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
