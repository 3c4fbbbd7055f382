/*
 * One listener class serves several controls on the qualification screen, and the action code
 * given at construction picks the behaviour: 0 closes the activity, 1 shows a notice, 2 opens the
 * system image picker, and any other code validates and submits the form. Submission reads the
 * activity's certificate path and experience input, disables the submit button, and enqueues a
 * multipart request whose response goes to a PermissionCallback.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderPermActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

// 资质页面的点击：返回、权限说明、选择证书图片、提交资质
public final class CertUploadClickListener implements View.OnClickListener {

    public final int action;
    public final RiderPermActivity activity;

    public CertUploadClickListener(RiderPermActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                Toast.makeText(activity, "接单权限由平台审核开通，无需上传身份证或证件照片", Toast.LENGTH_LONG).show();
                return;
            case 2:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The chosen image comes back to the activity's result handling tagged with
                // request code 1001.
                activity.startActivityForResult(intent, 1001);
                return;
            default:
                String inputText = EditTextUtils.getText(activity.homecareExpInput);
                // At least one of a certificate path or experience text is required; with both
                // empty the method stops before the button is touched.
                if (TextUtils.isEmpty(activity.certificatePath) && TextUtils.isEmpty(inputText)) {
                    Toast.makeText(activity, "请上传证书照片或填写相关经验", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Disabling the button before the request is queued means repeated taps cannot
                // queue a second submission while this one is pending.
                activity.submitHomecareButton.setEnabled(false);
                activity.submitHomecareButton.setText("提交中...");

                // The image part stays null when no certificate was chosen, so the request then
                // carries only the text part; the text part is always sent, even when empty.
                MultipartBody.Part imagePart = null;
                RequestBody textPart = RequestBody.create(MediaType.parse("text/plain"), inputText);

                if (!TextUtils.isEmpty(activity.certificatePath)) {
                    File file = new File(activity.certificatePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    imagePart = MultipartBody.Part.createFormData("homecare_cert", file.getName(), requestFile);
                }

                activity.apiService.submitHomecareQual(imagePart, textPart).enqueue(new PermissionCallback(activity, 1));
                return;
        }
    }
}
