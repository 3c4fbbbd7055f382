package unnamed;

import java.io.File;

/**
 * One disk cache entry: its files being written, whether it has been published, and the editor writing it.
 */
public class CacheEntry {
    public File[] dirtyFiles;
    public boolean readable;
    public Object currentEditor;
}
