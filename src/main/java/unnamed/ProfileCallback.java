/*
 * One Retrofit callback class serves three ProfileActivity requests, chosen by kind. Kind 0 loads
 * the rider profile, kind 1 checks whether the account may be deleted, and any other value handles
 * the deletion result. Each outcome writes into the activity's views or opens a dialog or toast.
 * The profile branch also stores name and phone through RiderPrefs.putString. Its fallback reads
 * the name through RiderPrefs.getRiderName and the phone from the rider_phone preference.
 */
package unnamed;

import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.bean.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileCallback implements Callback {

    public final ProfileActivity activity;
    /**
     * Selects the branch in both callbacks; every value other than 0 and 1 takes the default
     * branch.
     */
    public final int kind;

    public ProfileCallback(ProfileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        int index = kind;
        ProfileActivity context = activity;
        // A failed profile load shows the stored name and phone with an offline status and dash
        // placeholders; the other two kinds only toast the error message.
        switch (index) {
            case 0:
                context.nameTitleView.setText(RiderPrefs.getRiderName(context));
                context.statusView.setText("离线");
                context.accountView.setText(context.riderToken);
                context.nameView.setText(RiderPrefs.getRiderName(context));
                context.phoneView.setText(RiderPrefs.getPrefs(context).getString("rider_phone", ""));
                context.createTimeView.setText("—");
                context.siteNameView.setText("—");
                return;
            case 1:
                Toast.makeText(context, "网络连接失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(context, "网络连接失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int index = kind;
        boolean flag = false;
        ProfileActivity profileActivity = activity;
        switch (index) {
            case 0:
                boolean isSuccessful = response.isSuccessful();
                String text = "—";
                // Needs HTTP success, a body and isSuccess together, and any miss shows the same
                // offline fallback as onFailure. A successful response whose data is null leaves
                // the views untouched.
                if (isSuccessful && response.body() != null && ((ApiResponse)response.body()).isSuccess()) {
                    Map properties = (Map)((ApiResponse)response.body()).getData();
                    if (properties != null) {
                        String name = "";
                        // Each missing key becomes an empty string; create time and site name then
                        // show a dash instead of being blank.
                        String value = properties.get("name") != null ? String.valueOf(properties.get("name")) : "";
                        String phoneNumber = properties.get("phone") != null ? String.valueOf(properties.get("phone")) : "";
                        String status = properties.get("statusText") != null ? String.valueOf(properties.get("statusText")) : "";
                        String text2 = properties.get("createTime") != null ? String.valueOf(properties.get("createTime")) : "";
                        String text3 = properties.get("siteName") != null ? String.valueOf(properties.get("siteName")) : "";
                        profileActivity.nameTitleView.setText(value);
                        profileActivity.statusView.setText(status);
                        profileActivity.accountView.setText(profileActivity.riderToken);
                        profileActivity.nameView.setText(value);
                        profileActivity.phoneView.setText(phoneNumber);
                        profileActivity.createTimeView.setText(text2.isEmpty() ? "—" : text2);
                        profileActivity.siteNameView.setText(!text3.isEmpty() ? text3 : text);
                        // Storing the fresh name and phone here keeps the fallback display current
                        // for later failures.
                        RiderPrefs.putString(profileActivity, "rider_name", value);
                        RiderPrefs.putString(profileActivity, "rider_phone", phoneNumber);
                        if (profileActivity.verifyView != null) {
                            int intValue = 0;
                            try {
                                Object object = properties.get("verifyStatus");
                                if (object != null) {
                                    // The status may arrive as text such as 1.0, giving 1. An
                                    // unparsable value gives 0, which shows as not verified.
                                    intValue = CertifyActivity.toInt(object);
                                }
                            } catch (Exception exception) {}
                            if (properties.get("verifyName") != null) {
                                name = String.valueOf(properties.get("verifyName"));
                            }
                            TextView view3 = profileActivity.verifyView;
                            // A status of 1 shows verified, adding the verified name when one is
                            // present; 2 shows a rejected status with a retry prompt; any other
                            // value shows not verified. Only 1 gets the first colour.
                            if (intValue == 1) {
                                view3.setText(name.isEmpty() ? "已实名" : "已实名 " + name);
                                profileActivity.verifyView.setTextColor(0xff12b76a);
                            } else {
                                if (intValue == 2) {
                                    view3.setText("未通过，点击重试");
                                    profileActivity.verifyView.setTextColor(0xfff04438);
                                } else {
                                    view3.setText("未实名");
                                    profileActivity.verifyView.setTextColor(0xfff04438);
                                }
                            }
                        }
                    }
                }  else {
                    profileActivity.nameTitleView.setText(RiderPrefs.getRiderName(profileActivity));
                    profileActivity.statusView.setText("离线");
                    profileActivity.accountView.setText(profileActivity.riderToken);
                    profileActivity.nameView.setText(RiderPrefs.getRiderName(profileActivity));
                    profileActivity.phoneView.setText(RiderPrefs.getPrefs(profileActivity).getString("rider_phone", ""));
                    profileActivity.createTimeView.setText("—");
                    profileActivity.siteNameView.setText("—");
                }
                return;
            case 1:
                ApiResponse apiResponse = (ApiResponse)response.body();
                if (response.isSuccessful() && apiResponse != null) {
                    Map data = (Map)apiResponse.getData();
                    // canDelete counts only when its text parses as true. A missing key, null data
                    // or any other text leaves flag false, and the refusal dialog is shown.
                    if (data != null && data.get("canDelete") != null) {
                        flag = Boolean.parseBoolean(String.valueOf(data.get("canDelete")));
                    }
                    if (flag && data != null) {
                        double deposit = 0;
                        if (data.get("deposit") != null) {
                            try {
                                deposit = Double.parseDouble(String.valueOf(data.get("deposit")));
                            } catch (Exception exception) {}
                        }
                        double balance = 0;
                        if (data.get("balance") != null) {
                            try {
                                balance = Double.parseDouble(String.valueOf(data.get("balance")));
                            } catch (Exception exception2) {}
                        }
                        // A negative balance is clamped to 0 for the total, but a negative deposit
                        // is not, and each amount gets a line only when it is positive. Deposit
                        // 200 and balance -5 list only the deposit with a total of 200.00; deposit
                        // 100 and balance 35.5 give 135.50. Amounts that fail to parse count as 0.
                        double withdraw = Math.max(balance, 0);
                        double total = deposit + withdraw;
                        StringBuilder message = new StringBuilder("注销后账号不能再用，也无法恢复。\n\n");
                        message.append("本次将原路退回你绑定的本人支付宝，不收手续费：\n");
                        if (deposit > 0) {
                            message.append("· 已缴保证金  ¥").append(String.format("%.2f", deposit)).append("\n");
                        }
                        if (balance > 0) {
                            message.append("· 钱包余额  ¥").append(String.format("%.2f", balance)).append("\n");
                        }
                        message.append("· 合计  ¥").append(String.format("%.2f", total)).append("\n\n");
                        message.append("注销条件（本次已满足）：近 3 天内没有提现、没有配送订单、没有在途单。\n\n").append("请输入登录密码确认注销：");
                        // The same EditText is put into the dialog through p and passed to ca0
                        // with code 2 for the confirm button; the cancel button has no listener.
                        EditText passwordInput = new EditText(profileActivity);
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        passwordInput.setHint("登录密码");

                        final DialogBuilder dialog = new DialogBuilder(profileActivity);
                        DialogParams params = dialog.params;
                        params.title = "注销账号并退回保证金";
                        params.message = message.toString();
                        params.view = passwordInput;
                        dialog.setPositiveButton("确定注销",  new ProfileEditListener(profileActivity, passwordInput, 2));
                        dialog.setNegativeButton("先不注销",  null);
                        dialog.show();
                    } else {
                        // apiResponse is non-null here because of the enclosing check; the server
                        // message is preferred, and the deletion rule text is always appended.
                        String msg = apiResponse.getMsg() != null ? apiResponse.getMsg() : "暂时不能注销";
                        final DialogBuilder dialog = new DialogBuilder(profileActivity);
                        DialogParams params = dialog.params;
                        params.title = "暂时不能注销";
                        params.message = StringConcat.concat(msg, "\n\n注销规则：发起注销前 3 天内不能有提现，也不能有配送订单。");
                        dialog.setPositiveButton("知道了",  null);
                        dialog.show();
                    }
                } else {
                    Toast.makeText(profileActivity, "查询注销条件失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // Success needs the same three checks as the profile load; otherwise a toast shows
                // the server message, or a generic failure text when there is none.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse)response.body()).isSuccess()) {
                    String msg = ((ApiResponse)response.body()).getMsg() != null ? ((ApiResponse)response.body()).getMsg() : "账号已注销，保证金与余额已退回支付宝";
                    Map data = (Map)((ApiResponse)response.body()).getData();
                    double totalRefund = 0;
                    // The refund is appended only when above 0, with two decimals, so 135.5
                    // becomes 135.50; a missing, unparsable or zero value adds nothing.
                    if (data != null && data.get("totalRefund") != null) {
                        try {
                            totalRefund = Double.parseDouble(String.valueOf(data.get("totalRefund")));
                        } catch (Exception exception) {}
                    }
                    final DialogBuilder dialog = new DialogBuilder(profileActivity);
                    DialogParams params = dialog.params;
                    params.title = "账号已注销";
                    params.message = StringConcat.builder(msg).append(totalRefund > 0 ? "\n\n退款合计 ¥" + String.format("%.2f", totalRefund) + "，请到支付宝查看。" : "").toString();
                    // The dialog is built with k set to false, and its only button uses n7 with
                    // code 4 and this callback.
                    params.cancelable = false;
                    dialog.setPositiveButton("知道了",  new ClickAction(3, profileActivity));
                    dialog.show();
                } else {
                    Toast.makeText(profileActivity, response.body() != null && ((ApiResponse)response.body()).getMsg() != null ? ((ApiResponse)response.body()).getMsg() : "注销失败" , Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
