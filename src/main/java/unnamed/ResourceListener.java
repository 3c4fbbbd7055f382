package unnamed;

import com.bumptech.glide.load.Key;

public interface ResourceListener {
    void onResourceReleased(Key key, EngineResource resource);
}
