/*
 * Groups reflected observer methods by the lifecycle event they handle and calls them on a target.
 * The constructor turns a map from method key to event into lists of keys per event.
 * invokeObservers then calls one such list, with the arguments chosen by each key's kind.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ObserverRegistry {
    public final HashMap observers;
    public final HashMap observersByEvent;

    /**
     * Keeps the given map and builds the reverse index from event to method keys; the keys for one
     * event are listed in the order the source map iterates.
     */
    public ObserverRegistry(HashMap observers) {
        this.observers = observers;
        this.observersByEvent = new HashMap();
        Iterator iterator = this.observers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            LifecycleEvent event = (LifecycleEvent) entry.getValue();
            List keys;
            if ((keys = (List) this.observersByEvent.get(event)) == null) {
                keys = (List) (new ArrayList());
                this.observersByEvent.put(event, keys);
            }

            keys.add((MethodKey) entry.getKey());
        }

    }

    public static void invokeObservers(List handlers, LifecycleHost owner, LifecycleEvent event, ObserverTarget target) {
        if (handlers != null) {
            // Handlers are called from the last to the first; a null list does nothing.
            int index = handlers.size() - 1;

            while (index >= 0) {
                MethodKey key;
                Method m = (key = (MethodKey) handlers.get(index)).method;

                try {
                    // Kind 0 calls with no arguments, kind 1 passes the owner, and kind 2 passes
                    // the owner and the event; any other kind calls nothing and moves on.
                    switch (key.kind) {
                        case 0:
                            m.invoke(target, null);
                            break;
                        case 1:
                            m.invoke(target, owner);
                            break;
                        case 2:
                            m.invoke(target, owner, event);
                    }

                    --index;
                } catch (InvocationTargetException e) {
                    Logger.error("Failed to call observer method", e.getCause());
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    // An access failure is rethrown unchecked, which ends the loop.
                    throw new RuntimeException(e);
                }
            }
            return;
        }
    }

}
