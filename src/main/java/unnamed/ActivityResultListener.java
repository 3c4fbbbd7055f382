package unnamed;

import android.content.Intent;

/** 接收宿主页面转交的拍照等结果。 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
