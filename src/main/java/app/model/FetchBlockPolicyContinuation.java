package app.model;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation of SyncManager.fetchBlockPolicy(). */
public final class FetchBlockPolicyContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final SyncManager syncManager;

    public FetchBlockPolicyContinuation(SyncManager syncManager, Continuation continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks this as a resumption, so fetchBlockPolicy continues from its
        // saved state instead of starting again.
        this.labelBits |= Integer.MIN_VALUE;
        return this.syncManager.fetchBlockPolicy(this);
    }
}
