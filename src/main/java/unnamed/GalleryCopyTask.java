package unnamed;

import android.net.Uri;

import com.tormedor.rider.activity.RiderOrderDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the content at uri into file on whatever thread calls run, then posts exactly one result
 * action to the activity's UI thread.
 */
public final class GalleryCopyTask implements Runnable {
    public final RiderOrderDetailActivity activity;
    public final Uri uri;
    public final File file;
    public final String displayName;
    public final String mimeType;

    public GalleryCopyTask(RiderOrderDetailActivity riderOrderDetailActivity, Uri uri, File file, String displayName, String mimeType) {
        this.activity = riderOrderDetailActivity;
        this.uri = uri;
        this.file = file;
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        GalleryCopyTask copyUriToFileTask = this;
        RiderOrderDetailActivity riderOrderDetailActivity = copyUriToFileTask.activity;
        Uri uri = copyUriToFileTask.uri;
        File file = copyUriToFileTask.file;
        try {
            // The output file is created before the input stream is checked.
            try (InputStream openInputStream = riderOrderDetailActivity.getContentResolver().openInputStream(uri);
                    FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // A null stream from the resolver becomes an IOException, so it takes the same
                // cleanup path as a read failure.
                if (openInputStream == null) {
                    throw new IOException("无法读取照片");
                }
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = openInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            // Removes the partly written file on any failure, so a leftover never reaches the
            // length check or a later open.
            if (file.exists()) {
                file.delete();
            }
            riderOrderDetailActivity.runOnUiThread(new MapUpdateTask(riderOrderDetailActivity, 5, e));
            return;
        }
        // An empty source produces an empty file. That case is reported as an error rather than
        // opened, and the empty file is not deleted.
        if (file.exists() && file.length() > 0L) {
            riderOrderDetailActivity.runOnUiThread(new OpenFileAction(riderOrderDetailActivity, copyUriToFileTask.displayName, copyUriToFileTask.mimeType, file));
            return;
        }
        riderOrderDetailActivity.runOnUiThread(new DetailRunnable(riderOrderDetailActivity, 1));
    }
}
