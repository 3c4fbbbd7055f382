/*
 * Shows one short Toast on the owner's context when run, with the text chosen by the integer type.
 * Types 0, 1 and 2 map to image read, upload and network failure texts. Any other value, such as
 * -1 or 3, falls through to the generic image processing failure text. Because it creates a Toast,
 * it should run on the main thread.
 */
package unnamed;

import android.widget.Toast;

/**
 * 按 type 显示对应的错误提示 Toast
 */
public final class ImageErrorToastRunnable implements Runnable {

    /** 错误类型标识，决定显示的 Toast 文案 */
    public final int type;

    /** 绑定的 SendMessageCallback，用于获取 Context */
    public final SendMessageCallback owner;

        public ImageErrorToastRunnable(final SendMessageCallback owner, final int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                Toast.makeText(owner.context, "图片读取失败", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(owner.context, "上传失败", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(owner.context, "网络错误", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(owner.context, "图片处理失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
