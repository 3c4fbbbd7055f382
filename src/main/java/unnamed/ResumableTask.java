/*
 * Resumes a continuation with a stored state when run as a queued task. run installs the
 * continuation's thread context and takes the state from takeState. It then resumes with either a
 * failure built from an ExceptionalState cause or the plain value, and finally restores the
 * context. Anything thrown on that path goes to handleFatalException, which wraps it and sends it
 * to the delegate context's exception handler.
 */
package unnamed;

import java.util.Objects;

public abstract class ResumableTask extends QueuedTask {
    public int resumeMode;

    public ResumableTask(int i) {
        super(0L, TaskContexts.DEFAULT);
        this.resumeMode = i;
    }

    /**
     * Only an ExceptionalState counts as a failure, and its cause is returned. Any other state,
     * null included, gives null.
     */
    public Throwable getExceptionalResult(Object obj) {
        ExceptionalState exceptionalState;
        if (obj instanceof ExceptionalState) {
            exceptionalState = (ExceptionalState) obj;
        } else {
            exceptionalState = null;
        }
        if (exceptionalState != null) {
            return exceptionalState.cause;
        }
        return null;
    }

    public Object getSuccessfulResult(Object obj) {
        return obj;
    }

    /**
     * When both throwables are present, the second is attached as suppressed to the first, and the
     * first is the cause that gets wrapped.
     */
    public final void handleFatalException(Throwable th, Throwable th2) {
        if (th == null && th2 == null) {
            return;
        }
        if (th != null && th2 != null) {
            CoroutineUtils.addSuppressed(th, th2);
        }
        Throwable cause = th == null ? th2 : th;
        FatalCoroutineException fatalException = new FatalCoroutineException("Fatal exception in coroutines machinery for " + this
                + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
                Objects.requireNonNull(cause));
        ExceptionHandlers.handleException(getDelegate().getContext(), fatalException);
    }

    @Override
    public final void run() {
        Object result = EmptyResult.VALUE;
        TaskContext taskContext = this.taskContext;
        try {
            DispatchedCall task = (DispatchedCall) getDelegate();
            ContinuationHandle continuation = task.continuation;
            Object threadState = task.threadState;
            ContextFoldable context = continuation.getContext();
            // The returned old state is what the finally block hands back to restoreThreadContext.
            Object oldState = CoroutineUtils.updateThreadContext(context, threadState);
            if (oldState != CoroutineUtils.NO_STATE && context.get(CoroutineMarker.KEY) != null) {
                StackFrame frame = continuation;
                do {
                    frame = frame.getCallerFrame();
                } while (frame != null);
            }
            try {
                ContextFoldable context2 = continuation.getContext();
                Object state = takeState();
                Throwable exception = getExceptionalResult(state);
                if (exception == null) {
                    int mode = this.resumeMode;
                    if ((mode == 1 || mode == 2) && context2.get(ParentJob.KEY) != null) {
                        throw new ClassCastException();
                    }
                }
                if (exception != null) {
                    continuation.resumeWith(new FailureResult(exception));
                } else {
                    continuation.resumeWith(getSuccessfulResult(state));
                }
            } finally {
                // The thread context is restored even when resuming throws.
                CoroutineUtils.restoreThreadContext(context, oldState);
            }
        } catch (Throwable th) {
            // If taskContext is null, the resulting exception becomes the second throwable passed
            // to the fatal handler.
            try {
                // null check on the task context
                taskContext.getClass();
            } catch (Throwable th2) {
                result = new FailureResult(th2);
            }
            handleFatalException(th, ResultUtils.exceptionOf(result));
            return;
        }
        try {
            taskContext.getClass();
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        // result stays EmptyResult.VALUE unless the null check threw, and in that case the failure
        // is reported.
        handleFatalException(null, ResultUtils.exceptionOf(result));
    }

    public abstract ContextProvider getDelegate();

    public abstract Object takeState();
}
