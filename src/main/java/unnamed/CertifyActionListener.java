package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.CertifyActivity;
import com.tormedor.rider.net.RetrofitClient;

/** Certification screen controls: 0 back, 1 start face certification (certify/init). */
public final class CertifyActionListener implements View.OnClickListener {
    public final CertifyActivity activity;
    public final int mode;

    public CertifyActionListener(CertifyActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1: {
                String name = activity.nameInput.getText().toString().trim();
                String idCard = activity.idCardInput.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(activity, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (idCard.length() != 18) {
                    Toast.makeText(activity, "请输入18位身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.startButton.setEnabled(false);
                activity.startButton.setText("正在发起认证…");
                RetrofitClient.getApiService().certifyInit(name, idCard).enqueue(new CertifyCallback(activity, 1));
                return;
            }
        }
    }
}
