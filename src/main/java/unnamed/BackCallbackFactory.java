/*
 * Supplies one shared factory whose createCallback passes the four given functions, in order, to a
 * new BackCallbackImpl and returns it as the platform OnBackInvokedCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {

    public static final BackCallbackFactory instance = new BackCallbackFactory();

    public final OnBackInvokedCallback createCallback(
            final Function2 onBackStarted,
            final Function2 onBackProgressed,
            final Function0 onBackInvoked,
            final Function0 onBackCancelled
    ) {
        return new BackCallbackImpl(onBackStarted, onBackProgressed, onBackInvoked, onBackCancelled);
    }
}
