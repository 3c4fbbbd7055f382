package unnamed;

import android.content.Context;

/**
 * The Alipay SDK's local web-pay package manager: the download/unzip directory, the installed directory, and
 * whether an update is in progress.
 */
public class DownloadHelper {
    public Context context;
    public String unzipDir;
    public String targetDir;
    public boolean busy;
}
