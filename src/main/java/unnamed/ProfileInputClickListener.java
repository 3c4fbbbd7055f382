/*
 * Handles a dialog click for one of three actions chosen by action. Action 0 sets a new phone
 * number, 1 deletes the rider account with a password, and any other value sets a new name. Each
 * reads the EditText first. Invalid input only shows a Toast. Valid input either calls
 * ProfileActivity.updateProfile with only the changed field non-null, or enqueues the delete
 * request.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.net.RetrofitClient;

public final class ProfileInputClickListener implements DialogInterface.OnClickListener {

    public final ProfileActivity activity;
    public final EditText input;
    public final int action;

    public ProfileInputClickListener(ProfileActivity activity, EditText input, int action) {
        this.activity = activity;
        this.input = input;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 0:
                String new_phone = UiUtils.getText(input);
                // Only the length is checked: any text of exactly 11 characters passes, digits or
                // not.
                if (new_phone.length() != 11) {
                    Toast.makeText(activity, "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
                } else {
                    activity.updateProfile(
                            null,
                            new_phone,
                            null,
                            null
                    );
                }
                return;
            case 1:
                String pwd = UiUtils.getText(input);
                if (pwd.isEmpty()) {
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The request carries the activity's riderToken and the entered password; its
                    // response is handled asynchronously by ProfileCallback with code 2.
                    RetrofitClient.getApiService()
                            .deleteRider(activity.riderToken, pwd)
                            .enqueue(new ProfileCallback(activity, 2));
                }
                return;
            default:
                // Every action value other than 0 and 1 ends up here.
                String new_name = UiUtils.getText(input);
                // Only emptiness is checked, so a whitespace-only name passes.
                if (new_name.isEmpty()) {
                    Toast.makeText(activity, "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    activity.updateProfile(
                            new_name,
                            null,
                            null,
                            null
                    );
                }
                return;
        }
    }
}
