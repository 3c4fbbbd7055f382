/*
 * Continuation base that keeps its coroutine context and lazily wraps itself for dispatch. On its
 * first call, intercepted() looks up the interceptor under SetStatusCallback.KEY, wraps this in a
 * DispatchedContinuation when one exists or uses this otherwise, and caches the result.
 * releaseIntercepted releases any wrapper it created and then stores
 * CompletedContinuation.INSTANCE, so later calls to intercepted return that marker instead of
 * building a new wrapper.
 */
package unnamed;

public abstract class InterceptedContinuation extends BaseContinuationImpl {
    private transient Continuation intercepted;
    private final CoroutineContext _context;

    public InterceptedContinuation(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation);
        this._context = coroutineContext;
    }

    @Override // unnamed.Continuation
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        return coroutineContext;
    }

    public final Continuation intercepted() {
        Continuation continuation = this.intercepted;
        if (continuation == null) {
            ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) getContext().get(SetStatusCallback.KEY);
            continuation = continuationInterceptor != null ? new DispatchedContinuation(continuationInterceptor, this) : this;
            this.intercepted = continuation;
        }
        return continuation;
    }

    @Override // unnamed.BaseContinuationImpl
    public void releaseIntercepted() {
        Continuation continuation = this.intercepted;
        if (continuation != null && continuation != this) {
            getContext().get(SetStatusCallback.KEY);
            ((DispatchedContinuation) continuation).release();
        }
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
