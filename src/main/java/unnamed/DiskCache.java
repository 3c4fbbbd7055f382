package unnamed;

import java.io.File;

/**
 * A disk cache directory whose entries are written through editors (the TabBinder editor role; Glide's
 * DiskLruCache).
 */
public class DiskCache {
    public File directory;
    public int valueCount;

    /** Ends an edit: a failed one deletes the entry's dirty files, a successful one makes the entry readable. */
    public static void completeEdit(DiskCache cache, TabBinder editor, boolean success) {
        synchronized (cache) {
            CacheEntry entry = (CacheEntry) editor.holder;
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            for (File file : entry.dirtyFiles) {
                if (!success) file.delete();
            }
            entry.readable |= success;
            entry.currentEditor = null;
        }
    }
}
