package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.tormedor.rider.activity.ChatActivity;

/** Chat screen controls: 0 back, 1 send text, 2 toggle the extension panel, 3 camera, 4 album. */
public final class ChatClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final int mode;

    public ChatClickListener(ChatActivity activity, int mode) {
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
                activity.sendMessage2(activity.etMessage.getText().toString().trim(), "text");
                return;
            case 2:
                activity.extendLayout.setVisibility(activity.extendLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 3:
                activity.extendLayout.setVisibility(View.GONE);
                activity.openCamera();
                return;
            case 4:
                activity.extendLayout.setVisibility(View.GONE);
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2002);
                return;
        }
    }
}
