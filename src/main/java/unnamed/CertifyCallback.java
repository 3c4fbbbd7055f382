/*
 * Retrofit callback that applies the result of one certification request to a CertifyActivity,
 * writing directly into its views and fields. The mode fixed at construction picks the branch in
 * both onResponse and onFailure, so one instance serves one kind of request. A response's data map
 * is read only after three checks pass: HTTP success, a non-null body, and ApiResponse.isSuccess.
 * Mode 1 stores the returned URL in pendingRequestId and shows webContainer. The query modes clear
 * the activity's statusRequested flag on every outcome.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.bean.ApiResponse;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the certification requests of {@link CertifyActivity}: mode 0 loads the current status,
 * mode 1 starts a face certification, mode 2 and above query the certification result.
 */
public final class CertifyCallback implements Callback {
    /**
     * Selects the branch: 0, 1 and 2 have their own cases, and every other value, including
     * negative ones, falls to the default branch.
     */
    public final int mode;
    public final CertifyActivity activity;

    public CertifyCallback(CertifyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void ignoreFailure(Call call, Throwable e) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String message;
        CertifyActivity activity = this.activity;
        switch (mode) {
            case 0:
                // A failed HTTP status, an empty body or an unsuccessful ApiResponse leaves the
                // screen unchanged, with no error toast for the status load.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Map<String, Object> data = ((ApiResponse<Map<String, Object>>) response.body()).getData();
                    if (data != null) {
                        // verifyStatus 1 locks the form as verified, 2 offers a retry after a
                        // rejection, and any other value shows the normal start button. A null
                        // verifyName becomes an empty string, so no name suffix is shown; a
                        // non-empty name is appended inside full-width parentheses.
                        int status = CertifyActivity.toInt(data.get("verifyStatus"));
                        Object nameValue = data.get("verifyName");
                        String verifiedName = nameValue == null ? "" : String.valueOf(nameValue);
                        if (status == 1) {
                            activity.startButton.setText("已完成实名认证");
                            activity.startButton.setEnabled(false);
                            activity.startButton.setBackgroundColor(0xFFB0B7C3);
                            activity.nameInput.setEnabled(false);
                            activity.idCardInput.setEnabled(false);
                            activity.statusText.setVisibility(View.VISIBLE);
                            activity.statusText.setText("已实名" + (!TextUtils.isEmpty(verifiedName) ? StringUtils.concat("（", verifiedName, "）") : ""));
                            activity.tipText.setText("您已完成实名认证，可以正常接单。");
                        } else if (status == 2) {
                            activity.startButton.setText("重新认证");
                            activity.startButton.setEnabled(true);
                            activity.statusText.setVisibility(View.VISIBLE);
                            activity.statusText.setTextColor(0xFFF04438);
                            activity.statusText.setText("上次认证未通过，请核对姓名与身份证号后重试");
                        } else {
                            activity.startButton.setText("开始人脸认证");
                            activity.startButton.setEnabled(true);
                        }
                    }
                }
                return;
            case 1:
                // The start button is restored before the body is inspected, so it is re-enabled
                // whatever the HTTP outcome.
                activity.startButton.setEnabled(true);
                activity.startButton.setText("开始人脸认证");
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Map<String, Object> data = ((ApiResponse<Map<String, Object>>) response.body()).getData();
                    // verified is compared as text, so both a Boolean true and the string TRUE
                    // count. A null map or a missing key falls into the URL branch, which then
                    // reports an empty address.
                    if (data != null && "true".equalsIgnoreCase(String.valueOf(data.get("verified")))) {
                        Toast.makeText(activity, "已完成实名认证", Toast.LENGTH_SHORT).show();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        String certifyUrl = data != null && data.get("url") != null ? String.valueOf(data.get("url")) : "";
                        if (TextUtils.isEmpty(certifyUrl)) {
                            Toast.makeText(activity, "认证地址为空，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // The certification URL is kept in pendingRequestId, and the form is
                            // swapped for the embedded web view, which loads that URL with the
                            // loading bar visible.
                            activity.pendingRequestId = certifyUrl;
                            activity.formScroll.setVisibility(View.GONE);
                            activity.webContainer.setVisibility(View.VISIBLE);
                            activity.loadingBar.setVisibility(View.VISIBLE);
                            activity.certifyWebView.loadUrl(certifyUrl);
                            Toast.makeText(activity, "请在本页面完成人脸认证", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Message priority is the msg field of a JSON error body, then the msg of the
                    // parsed body, then a generic text carrying the HTTP code. An unreadable or
                    // non-JSON error body is swallowed and falls through to the next source.
                    message = "";
                    try {
                        if (response.errorBody() != null) {
                            String raw = response.errorBody().string();
                            message = new JSONObject(raw).optString("msg", "");
                        }
                    } catch (Exception ignored) {
                    }
                    if (TextUtils.isEmpty(message) && response.body() != null && ((ApiResponse) response.body()).getMsg() != null) {
                        message = ((ApiResponse) response.body()).getMsg();
                    }
                    Toast.makeText(activity,
                            TextUtils.isEmpty(message) ? "发起认证失败（HTTP " + response.code() + "），请稍后重试" : message,
                            Toast.LENGTH_LONG).show();
                }
                return;
            case 2:
                // Cleared first so it is reset whatever the response holds; only verifyStatus 1
                // acts, and any other result is silent in this mode.
                activity.statusRequested = false;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Map<String, Object> data = ((ApiResponse<Map<String, Object>>) response.body()).getData();
                    if (CertifyActivity.toInt(data != null ? data.get("verifyStatus") : null) == 1) {
                        Toast.makeText(activity, "实名认证成功", Toast.LENGTH_SHORT).show();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
                return;
            default:
                // Same query as mode 2, but a missing result shows a long toast here. On success
                // it posts a DelayedFinishTask to certifyWebView with a 900 ms delay, and finishes
                // at once only when that view is null.
                activity.statusRequested = false;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Map<String, Object> data = ((ApiResponse<Map<String, Object>>) response.body()).getData();
                    if (CertifyActivity.toInt(data != null ? data.get("verifyStatus") : null) == 1) {
                        Toast.makeText(activity, "实名认证成功", Toast.LENGTH_SHORT).show();
                        activity.setResult(Activity.RESULT_OK);
                        View view = activity.certifyWebView;
                        if (view != null) {
                            view.postDelayed(new DelayedFinishTask(2, activity), 900);
                        } else {
                            activity.finish();
                        }
                        // Returning here skips the not-found toast that every other path through
                        // this branch reaches.
                        return;
                    }
                }
                Toast.makeText(activity, "未查询到认证结果，请核对后重试", Toast.LENGTH_LONG).show();
                return;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Handles transport failures, where no response arrived: mode 0 ignores them, mode 1
        // restores the start button and shows the throwable's message, and the query modes only
        // clear statusRequested.
        switch (mode) {
            case 0:
                break;
            case 1:
                activity.startButton.setEnabled(true);
                activity.startButton.setText("开始人脸认证");
                Toast.makeText(activity, "网络异常：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                activity.statusRequested = false;
                break;
            default:
                activity.statusRequested = false;
                break;
        }
    }
}
