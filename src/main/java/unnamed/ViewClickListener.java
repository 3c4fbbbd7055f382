package unnamed;

import android.view.View;
import android.widget.Toast;

import com.tormedor.rider.activity.FeedbackActivity;
import com.tormedor.rider.net.RetrofitClient;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Feedback screen: 0 back, 1 submit. Submitting runs this class again as a Runnable (mode 2) on a
 * worker thread, which posts the form to the rider API's feedback path; a network error goes back
 * through MapUpdateTask 3, which restores the button.
 */
public final class ViewClickListener implements View.OnClickListener, Runnable {
    public final FeedbackActivity activity;
    public final int mode;

    public ViewClickListener(FeedbackActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                if (activity.etContent.getText().toString().trim().isEmpty()) {
                    Toast.makeText(activity, "请填写反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.submitButton.setEnabled(false);
                activity.submitButton.setText("提交中…");
                new Thread(new ViewClickListener(activity, 2)).start();
                return;
        }
    }

    @Override
    public final void run() {
        try {
            FormBody body = new FormBody.Builder()
                    .add("content", activity.etContent.getText().toString().trim())
                    .add("contact", activity.etContact.getText().toString().trim())
                    .build();
            Request request = new Request.Builder()
                    .url(RetrofitClient.getRetrofit().baseUrl().resolve("feedback"))
                    .post(body).build();
            final boolean ok;
            try (okhttp3.Response response = RetrofitClient.getRetrofit().callFactory().newCall(request).execute()) {
                ok = response.isSuccessful();
            }
            activity.mainHandler.post(() -> {
                Toast.makeText(activity, ok ? "感谢反馈" : "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                if (ok) {
                    activity.finish();
                } else {
                    activity.submitButton.setEnabled(true);
                    activity.submitButton.setText("提交反馈");
                }
            });
        } catch (Exception e) {
            activity.mainHandler.post(new MapUpdateTask(activity, 3, e));
        }
    }
}
