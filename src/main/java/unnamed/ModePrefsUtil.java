package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the signatures of the APK at path (mode 3 or 4, as AppUpdateHelper.tryInstallPackage picks); null when
 * the archive cannot be read.
 */
public class ModePrefsUtil {
    public final int mode;

    public ModePrefsUtil(int mode) {
        this.mode = mode;
    }

    public Object fetch(Object unused, Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        return info == null ? null : info.signatures;
    }
}
