/*
 * Kind 0 iterates the source as a List, fresh on each call; any other kind returns the source cast
 * to an Iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class IterableWrapper implements IterableSource {
   public final int kind;
   public final Object source;

   public IterableWrapper(int kind, Object source) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Iterator<Object> iterator() {
      int kind = this.kind;
      Object source = this.source;
      switch (kind) {
         case 0:
            return ((List)source).iterator();
         default:
            // The same iterator object comes back on every call, so a second pass continues where
            // the first one stopped.
            return (Iterator)source;
      }
   }
}
