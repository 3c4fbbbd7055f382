package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeFailure extends ExceptionBase {

    // updates the "_resumed" field below, looked up by its name
    public static final AtomicIntegerFieldUpdater resumedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(ResumeFailure.class, "_resumed");

    private volatile int _resumed = 0;

    public ResumeFailure(ParentJob parent, Throwable cause, boolean suppressed) {
        super(cause, suppressed);
    }
}
