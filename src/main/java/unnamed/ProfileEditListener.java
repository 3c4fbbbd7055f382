/*
 * Handles the confirm button of three profile dialogs, chosen by kind. Each branch reads the
 * EditText through DialogUtil. If the input fails its check, it shows a short toast and returns.
 * Otherwise it passes the value to ProfileActivity, or for the last branch to the deleteRider API.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.net.RetrofitClient;

public final class ProfileEditListener implements DialogInterface.OnClickListener {

    public final ProfileActivity activity;
    public final EditText editText;

    /**
     * 0 means name, 1 means phone, and any other value means the password branch that calls
     * deleteRider.
     */
    public final int kind;

    public ProfileEditListener(ProfileActivity profileActivity, EditText editText, int kind) {
        this.kind = kind;
        this.activity = profileActivity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        EditText editText = this.editText;
        ProfileActivity profileActivity = this.activity;
        switch (kind) {
            case 0:
                String name = DialogUtil.getText(editText);
                if (name.isEmpty()) {
                    Toast.makeText(profileActivity, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Only the name argument is set; the other three are passed as null.
                    profileActivity.updateProfile(name, null, null, null);
                    return;
                }
            case 1:
                String phone = DialogUtil.getText(editText);
                // Only the length is checked, so any 11 characters pass, while 10 or 12 show the
                // toast.
                if (phone.length() != 11) {
                    Toast.makeText(profileActivity, "请输入正确的11位手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    profileActivity.updateProfile(null, phone, null, null);
                    return;
                }
            default:
                String password = DialogUtil.getText(editText);
                if (password.isEmpty()) {
                    Toast.makeText(profileActivity, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Sends the activity's riderToken with the password. The response goes to
                    // CheckDeleteCallback with mode 2, and nothing more happens in this listener.
                    RetrofitClient.getApiService().deleteRider(profileActivity.riderToken, password).enqueue(new ProfileCallback(profileActivity, 2));
                    return;
                }
        }
    }
}
