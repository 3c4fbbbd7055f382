/*
 * Posted work for a SearchView. Mode 0 focuses the view in j and shows the soft keyboard, mode 1
 * moves focus away from it and hides the keyboard, and modes 2 and 3 only call l() and j(). When z
 * is set and a window insets controller is attached to the view, the keyboard is driven through
 * that controller's state. Its kind chooses between a Window-based path and a platform
 * WindowInsetsController. Otherwise InputMethodManager is used directly.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.search.SearchView;

public final class SearchViewFocusRunnable implements Runnable {
    public final int mode;
    public final SearchView searchView;

    public SearchViewFocusRunnable(SearchView searchView, int mode) {
        this.mode = mode;
        this.searchView = searchView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                View editText = this.searchView.j;
                // The accessibility event is sent only when the focus request succeeds.
                if (editText.requestFocus()) {
                    editText.sendAccessibilityEvent(8);
                }
                if (this.searchView.z) {
                    WindowInsetsHolder insetsHolder = ViewTagStore.getWindowInsetsController(editText);
                    if (insetsHolder != null) {
                        InsetsControllerState insetsControllerState = insetsHolder.impl;
                        // Kind 0 works through the Window; any other kind works through the
                        // WindowInsetsController held in target.
                        switch (insetsControllerState.kind) {
                            case 0:
                                Window window = insetsControllerState.window;
                                // Only the IME inset type (8) is handled here
                                int type = 1;
                                // Walks single-bit types from 1 to 256 and acts on each bit
                                // present in mask 8, so only the type 8 branch runs.
                                while (type <= 256) {
                                    if ((8 & type) != 0) {
                                        if (type != 1) {
                                            if (type != 2) {
                                                if (type == 8) {
                                                    View focusTarget = (View) insetsControllerState.target;
                                                    // A target that is a text editor, or in edit mode,
                                                    // takes focus itself. Otherwise the window's current
                                                    // focus is used, with the content view as the last
                                                    // resort.
                                                    if (!focusTarget.isInEditMode() && !focusTarget.onCheckIsTextEditor()) {
                                                        focusTarget = window.getCurrentFocus();
                                                    } else {
                                                        focusTarget.requestFocus();
                                                    }
                                                    if (focusTarget == null) {
                                                        focusTarget = window.findViewById(android.R.id.content);
                                                    }
                                                    // The follow-up is posted to the target only while
                                                    // its window has focus. With no target, or no window
                                                    // focus, nothing is posted.
                                                    if (focusTarget != null && focusTarget.hasWindowFocus()) {
                                                        focusTarget.post(new ViewFocusRunnable(focusTarget, 3));
                                                    }
                                                }
                                            } else {
                                                insetsControllerState.clearSystemUiFlag(2);
                                            }
                                        } else {
                                            insetsControllerState.clearSystemUiFlag(4);
                                            window.clearFlags(1024);
                                        }
                                    }
                                    type <<= 1;
                                }
                                return;
                            default:
                                Window imeWindow = insetsControllerState.window;
                                // Without a window, or on API 32 and later, the controller shows
                                // the keyboard directly. Below 32, the InputMethodManager is
                                // queried first.
                                if (imeWindow == null || Build.VERSION.SDK_INT >= 32) {
                                    InsetsControllerCompat.showIme((WindowInsetsController) insetsControllerState.target);
                                } else {
                                    ((InputMethodManager) imeWindow.getContext().getSystemService("input_method")).isActive();
                                    InsetsControllerCompat.showIme((WindowInsetsController) insetsControllerState.target);
                                }
                                return;
                        }
                    }
                }
                // Reached only when z is false or no controller is attached, since every
                // controller branch returns.
                ContextServices.getSystemService(editText.getContext(), InputMethodManager.class).showSoftInput(editText, 1);
                return;
            case 1:
                View input = this.searchView.j;
                // Focus is cleared from the input and handed to t when t exists, before the
                // keyboard is hidden.
                input.clearFocus();
                View view = this.searchView.t;
                if (view != null) {
                    view.requestFocus();
                }
                if (this.searchView.z) {
                    WindowInsetsHolder insetsHolder = ViewTagStore.getWindowInsetsController(input);
                    if (insetsHolder != null) {
                        InsetsControllerState insetsControllerState = insetsHolder.impl;
                        switch (insetsControllerState.kind) {
                            case 0:
                                // Only the IME inset type (8) is handled here
                                int type = 1;
                                while (type <= 256) {
                                    if ((8 & type) != 0) {
                                        Window window = insetsControllerState.window;
                                        if (type != 1) {
                                            if (type != 2) {
                                                // Hides through the decor view's window token rather
                                                // than the input's own token.
                                                if (type == 8) {
                                                    ((InputMethodManager) window.getContext().getSystemService("input_method")).hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
                                                }
                                            } else {
                                                insetsControllerState.addSystemUiFlag(2);
                                            }
                                        } else {
                                            insetsControllerState.addSystemUiFlag(4);
                                        }
                                    }
                                    type <<= 1;
                                }
                                return;
                            default:
                                InsetsControllerCompat.hideIme((WindowInsetsController) insetsControllerState.target);
                                return;
                        }
                    }
                }
                // On this fallback path the manager is null-checked before hiding through the
                // input's window token.
                InputMethodManager inputMethodManager = ContextServices.getSystemService(input.getContext(), InputMethodManager.class);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                return;
            // Modes 2 and 3 hand over entirely to the search view's l() and j().
            case 2:
                this.searchView.l();
                return;
            default:
                this.searchView.j();
                return;
        }
    }
}
