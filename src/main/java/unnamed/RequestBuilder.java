package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/**
 * Collects max size, URI and extras; build() turns them into a ContentInfoCompat.
 */
public interface RequestBuilder {
    void setMaxSize(int maxSize);

    void setUri(Uri uri);

    void setExtras(Bundle extras);

    ContentInfoCompat build();

}
