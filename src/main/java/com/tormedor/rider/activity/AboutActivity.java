package com.tormedor.rider.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.tormedor.rider.BaseActivity;

/** 关于我们：应用名与版本号（视图在代码中构建）。 */
public class AboutActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n版本 " + version);
        setContentView(text);
    }
}
