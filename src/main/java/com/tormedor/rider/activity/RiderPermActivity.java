/*
 * Shows a rider's service permissions and lets them pick and submit a certificate file. onCreate
 * binds the status, material and action views and attaches one click-listener class to four
 * controls, told apart by index 0 to 3. It then enqueues the asynchronous getRiderPerms request
 * with a PermissionCallback, so the views must exist before that call can complete. A file chosen
 * elsewhere comes back through onActivityResult under code 1001, where its media-store path is
 * stored in certificatePath and the picker label shows the file name. setStatusLabel maps a
 * numeric status onto a label's text and color.
 */
package com.tormedor.rider.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.rider.R;
import com.tormedor.rider.net.ApiService;
import com.tormedor.rider.net.RetrofitClient;

import java.io.File;

import unnamed.CertUploadClickListener;
import unnamed.PermissionCallback;

public class RiderPermActivity extends Activity {
    public TextView foodStatus;
    public TextView helpStatus;
    public TextView homecareStatus;
    public TextView foodMaterial;
    public TextView foodAction;
    public TextView homecareSubmitted;
    public TextView tvPickCert;
    public TextView submitHomecareButton;
    public EditText homecareExpInput;
    public String certificatePath;
    public ApiService apiService;

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rider_perm);
        // Built for each activity instance from the shared Retrofit configuration; the permissions
        // request at the end of onCreate depends on it.
        this.apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new CertUploadClickListener(this, 0));
        this.foodStatus = (TextView) findViewById(R.id.tv_food_status);
        this.helpStatus = (TextView) findViewById(R.id.tv_help_status);
        this.homecareStatus = (TextView) findViewById(R.id.tv_homecare_status);
        this.foodMaterial = (TextView) findViewById(R.id.tv_food_material);
        this.foodAction = (TextView) findViewById(R.id.tv_food_action);
        this.homecareSubmitted = (TextView) findViewById(R.id.tv_homecare_submitted);
        this.tvPickCert = (TextView) findViewById(R.id.tv_pick_cert);
        this.submitHomecareButton = (TextView) findViewById(R.id.tv_submit_homecare);
        this.homecareExpInput = (EditText) findViewById(R.id.et_homecare_exp);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_food_card);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.ll_help_card);
        LinearLayout linearLayout3 = (LinearLayout) findViewById(R.id.ll_homecare_card);
        this.foodAction.setOnClickListener(new CertUploadClickListener(this, 1));
        this.tvPickCert.setOnClickListener(new CertUploadClickListener(this, 2));
        this.submitHomecareButton.setOnClickListener(new CertUploadClickListener(this, 3));
        // enqueue returns at once, and the response is handled later on the callback rather than
        // in this method.
        this.apiService.getRiderPerms().enqueue(new PermissionCallback(this, 0));
    }

    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String string;
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001 && resultCode == RESULT_OK && intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // Resolve the picked file's path from the media store
                try {
                    // Only the "_data" column is requested; a null cursor or any exception,
                    // including a missing column, ends as an empty path.
                    Cursor query = getContentResolver().query(data, new String[]{"_data"}, null, null, null);
                    if (query != null) {
                        try {
                            int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
                            // The first row is read, and the cursor is closed in finally whether
                            // or not reading succeeds.
                            query.moveToFirst();
                            string = query.getString(columnIndexOrThrow);
                        } finally {
                            query.close();
                        }
                    } else {
                        string = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    string = "";
                }
                // certificatePath is overwritten even with "". In that case the label keeps its earlier
                // text.
                this.certificatePath = string;
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                // Only the last path segment is shown; for example, a path ending in
                // /docs/cert.jpg shows cert.jpg.
                this.tvPickCert.setText("✓ 已选证书：" + new File(this.certificatePath).getName());
            }
        }
    }

    /**
     * Any Number is truncated with intValue, so 2.0 and 2.9 both give 2, while null or a
     * non-number such as a String counts as 0. Statuses 1 and 2 each get their own text and color,
     * and every other value, including 0 and negatives, falls to the pending label.
     */
    public static void setStatusLabel(RiderPermActivity riderPermActivity, TextView textView, Object obj) {
        int intValue;
        if (obj instanceof Number) {
            intValue = ((Number) obj).intValue();
        } else {
            intValue = 0;
        }
        if (intValue == 1) {
            textView.setText("已开通");
            textView.setTextColor(-16730760);
        } else if (intValue == 2) {
            textView.setText("已拒绝");
            textView.setTextColor(-1556442);
        } else {
            textView.setText("待审核");
            textView.setTextColor(-30720);
        }
    }
}
