/*
 * Drives the repeating cycle of a ring spinner. On each repeat it finishes the frame at full
 * progress, makes the stored trim and rotation the next cycle's start values, and advances to the
 * next color, wrapping around. It then either restarts the animator when the host asked for it, or
 * adds one to the host's rotation offset. Start resets that offset to zero, while cancel and end
 * do nothing.
 */
package unnamed;

import android.animation.Animator;

public final class SpinnerAnimatorListener implements Animator.AnimatorListener {
    public final AnimatedDrawable host;
    public final AnimationState ring;

        public SpinnerAnimatorListener(final AnimatedDrawable host, final AnimationState ring) {
        this.host = host;
        this.ring = ring;
    }

    
    
    @Override
    public final void onAnimationCancel(final Animator animator) {
    }
    
    @Override
    public final void onAnimationEnd(final Animator animator) {
    }
    
    @Override
    public final void onAnimationRepeat(final Animator animator) {
        final AnimatedDrawable host = this.host;
        final AnimationState ring = this.ring;
        host.updateAnimation(1.0f, ring, true);
        ring.startTrim = ring.storedTrimStart;
        ring.startEnd = ring.storedTrimEnd;
        ring.startRotation = ring.storedRotation;
        // The index wraps: with 4 colors, index 3 goes to 0.
        ring.setColorIndex((ring.colorIndex + 1) % ring.colors.length);
        if (host.restartPending) {
            // The flag is cleared before cancel and start, so the restart happens only once.
            // start() calls onAnimationStart, which sets rotationOffset back to 0 for the new run.
            host.restartPending = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            if (ring.pendingReset) {
                ring.pendingReset = false;
            }
        }
        else {
            host.rotationOffset += 1.0f;
        }
    }
    
    @Override
    public final void onAnimationStart(final Animator animator) {
        this.host.rotationOffset = 0.0f;
    }
}
