package unnamed;

import android.view.Choreographer;

/**
 * Passes each Choreographer frame to the FrameListener of a kind-3 MultiRoleHolder.
 */
public final class FrameCallbackImpl implements Choreographer.FrameCallback {
    public final MultiRoleHolder holder;

    public FrameCallbackImpl(MultiRoleHolder holder) {
        this.holder = holder;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        ((FrameListener) holder.primary).onFrame(frameTimeNanos);
    }
}
