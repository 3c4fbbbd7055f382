package unnamed;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

import java.io.File;

/** 相册照片复制好后，回到界面线程带问题类型和说明提交上报（GalleryCopyTask）。 */
public final class OpenFileAction implements Runnable {
    public final RiderOrderDetailActivity activity;
    public final String type;
    public final String label;
    public final File file;

    public OpenFileAction(RiderOrderDetailActivity activity, String type, String label, File file) {
        this.activity = activity;
        this.type = type;
        this.label = label;
        this.file = file;
    }

    @Override
    public final void run() {
        activity.submitProblemReport(type, label, file);
    }
}
