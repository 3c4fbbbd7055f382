package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackageSnapshot {
    public final String packageName;
    public final int versionCode;
    public final String packageKey;

    public PackageSnapshot(String packageName, int versionCode, String packageKey) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.packageKey = packageKey;
    }

    public static JSONObject toJson(PackageSnapshot info) {
        if (info == null) return null;
        try {
            return new JSONObject()
                    .put("pn", info.packageName)
                    .put("v", info.versionCode)
                    .put("pk", info.packageKey);
        } catch (JSONException e) {
            ThrowableLogger.log(e);
            return null;
        }
    }

    @Override
    public final String toString() {
        return String.valueOf(toJson(this));
    }
}
