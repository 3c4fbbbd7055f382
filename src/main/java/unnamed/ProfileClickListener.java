/*
 * Handles the taps on the profile screen, with actionId choosing the action. Some ids open other
 * activities, some build an edit dialog whose confirm button passes its input fields to
 * ProfileEditListener or PasswordChangeListener, and one starts an asynchronous account-deletion
 * check whose reply goes to ProfileCallback kind 1. Every branch returns at once, and ids outside 0
 * to 8 fall into the logout confirmation.
 */
package unnamed;

import android.text.InputType;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.R;
import com.tormedor.rider.activity.AboutActivity;
import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.activity.FeedbackActivity;
import com.tormedor.rider.activity.LegalDocsActivity;
import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.net.RetrofitClient;

public final class ProfileClickListener implements View.OnClickListener {
    public final int actionId;
    public final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            /*在线认证*/
            case 1: {
                // The certification result comes back through the activity's onActivityResult
                // under request code 3101.
                activity.startActivityForResult(new Intent(activity, CertifyActivity.class), 3101);
                return;
            }
            /*修改姓名*/
            case 2: {
                EditText nameInput = new EditText(activity);
                // The field starts with the current name and the cursor placed at its end.
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                nameInput.setText(activity.nameView.getText());
                nameInput.setSelection(nameInput.getText().length());
                nameInput.setHint("请输入新姓名");
                /*弹窗设置*/
                DialogBuilder builder = new DialogBuilder(activity);
                ((DialogParams) builder.params).title = "修改姓名";
                ((DialogParams) builder.params).view = nameInput;
                // The same listener class handles both edit dialogs; the last argument, 0 here and
                // 1 for the phone dialog, tells it which field is being edited.
                builder.setPositiveButton("确定", new ProfileEditListener(activity, nameInput, 0));
                // No listener is given for the cancel button, so it only closes the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }
            /*修改手机号*/
            case 3: {
                EditText phoneInput = new EditText(activity);
                // setMaxLines(1) keeps the number on a single line.
                phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
                phoneInput.setMaxLines(1);
                phoneInput.setText(activity.phoneView.getText());
                phoneInput.setSelection(phoneInput.getText().length());
                phoneInput.setHint("请输入新手机号");
                /*弹窗设置*/
                DialogBuilder builder = new DialogBuilder(activity);
                ((DialogParams) builder.params).title = "修改手机号";
                ((DialogParams) builder.params).view = phoneInput;
                builder.setPositiveButton("确定", new ProfileEditListener(activity, phoneInput, 1));
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }
            /*修改密码*/
            case 4: {
                ProfileActivity host = this.activity;
                // Inflated without a parent because the view is handed to the dialog as its
                // content.
                View dialogView = LayoutInflater.from(host).inflate(R.layout.dialog_change_password, null);
                EditText oldPassword = (EditText) dialogView.findViewById(R.id.et_old_password);
                EditText newPassword = (EditText) dialogView.findViewById(R.id.et_new_password);
                EditText confirmPassword = (EditText) dialogView.findViewById(R.id.et_confirm_password);
                DialogBuilder builder = new DialogBuilder(host);
                ((DialogParams) builder.params).title = "修改密码";
                ((DialogParams) builder.params).view = dialogView;
                // All three password fields go to the listener, which reads them when the confirm
                // button is pressed.
                builder.setPositiveButton("确定", new PasswordChangeListener(host, oldPassword, newPassword, confirmPassword, 0));
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }
            /*注销账户*/
            case 5: {
                // The toast shows at once; the request is queued with enqueue, so the tap returns
                // before the server answers, and CheckDeleteCallback handles the reply later.
                Toast.makeText(activity, "正在检查注销条件…", Toast.LENGTH_SHORT).show();
                RetrofitClient.getApiService().checkDelete().enqueue(new ProfileCallback(activity, 1));
                return;
            }
            /*意见反馈*/
            case 6: {
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                return;
            }
            /*法律文档*/
            case 7: {
                activity.startActivity(new Intent(activity, LegalDocsActivity.class));
                return;
            }
            /*关于我们*/
            case 8: {
                activity.startActivity(new Intent(activity, AboutActivity.class));
                return;
            }


            /*返回*/
            case 0: {
                // Id 0 closes the profile screen.
                this.activity.finish();
                return;
            }
            // Any id not handled above, not only one specific value, opens the logout
            // confirmation; confirming runs ClickAction in mode 3 with the activity.
            default: {
            /*退出登录*/
                DialogBuilder builder = new DialogBuilder(activity);
                ((DialogParams) builder.params).title = "退出登录";
                ((DialogParams) builder.params).message = "确定要退出登录吗？";
                /*弹窗设置*/
                builder.setPositiveButton("确定", new ClickAction(3, activity));
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            }

        }
    }

}
