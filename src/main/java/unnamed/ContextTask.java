package unnamed;

import android.content.Context;

/**
 * The Alipay SDK's background job started after a usage record (kind 12); the SDK's upload it ran is not part
 * of this build, so it only holds its arguments.
 */
public class ContextTask implements Runnable {
    public final Object value;
    public final Context context;
    public final int kind;

    public ContextTask(Object value, Context context, int kind, boolean flag) {
        this.value = value;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
