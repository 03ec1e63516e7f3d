package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSubscriptionContinuation extends ContinuationImpl {
    public Object result;
    public int step;
    public final SyncManager outer;

    public LoadSubscriptionContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.outer = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.step |= Integer.MIN_VALUE;
        return this.outer.loadSubscription(false, this);
    }
}
