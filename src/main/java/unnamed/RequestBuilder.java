package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Collects max size, URI and extras; build() turns them into ImageOptions.
 */
public interface RequestBuilder {
    void setMaxSize(int maxSize);

    void setUri(Uri uri);

    void setExtras(Bundle extras);

    ImageOptions build();

}
