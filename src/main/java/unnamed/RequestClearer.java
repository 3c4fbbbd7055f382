/*
 * Listener that, when told the state became active, restarts every unfinished request under the
 * shared lock, or queues it while paused.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class RequestClearer implements RequestListener {
    public final RequestLock lock;

    public final RequestState state;

    public RequestClearer(RequestLock requestLock, RequestState requestState) {
        this.lock = requestLock;
        this.state = requestState;
    }

    @Override
    public final void onChanged(boolean active) {
        // A false flag does nothing.
        if (active) {
            synchronized (this.lock) {
                RequestState requestState = this.state;
                ArrayList list = SyncUtils.toArrayList((Set) requestState.requests);
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    AnimationState request = (AnimationState) list.get(index);
                    // Complete and cancelled requests are left alone; others are cleared first,
                    // then begun at once or, while paused, added to pendingRequests.
                    if (!request.isComplete() && !request.isCancelled()) {
                        request.clear();
                        if (!requestState.isPaused) {
                            request.begin();
                        } else {
                            ((HashSet) requestState.pendingRequests).add(request);
                        }
                    }
                }
            }
        }
    }
}
