/*
 * One focus listener class that serves three kinds of target, chosen by kind. Kind 0 treats the
 * target as a ChatActivity and hides its extension panel when focus is gained. Kind 1 makes a
 * SyncHandler re-apply its current state on any focus change. Every other kind updates a
 * ChatInputState's focus flag and deactivates that state on focus loss. The target must have the
 * type that matches kind, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;

import com.tormedor.rider.activity.ChatActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ChatActivity activity = (ChatActivity) target;
                // Hide the extension panel once the input gains focus
                if (hasFocus) {
                    if (activity.extendLayout.getVisibility() == View.VISIBLE) {
                        activity.extendLayout.setVisibility(View.GONE);
                    }
                }
                return;
            }
            case 1: {
                SyncHandler handler = (SyncHandler) target;
                // Gaining and losing focus are handled alike here; hasFocus is not consulted.
                handler.updateState(handler.currentState());
                return;
            }
            default: {
                ChatInputState state = (ChatInputState) target;
                state.focused = hasFocus;
                // refresh runs after focused is updated, so it sees the new value; on focus loss,
                // setActive(false) is called before activated is cleared directly.
                state.refresh();
                if (!hasFocus) {
                    state.setActive(false);
                    state.activated = false;
                }
                return;
            }
        }
    }
}
