package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content committed by a keyboard: its uri, description and link.
 */
public interface ContentInfo {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    void requestPermission();
}
