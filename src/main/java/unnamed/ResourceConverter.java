package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceConverter {
    Resource wrapContext(Resource resource, Options options);
}
