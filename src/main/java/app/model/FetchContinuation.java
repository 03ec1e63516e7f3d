package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Object result;
    public int step;
    public final SyncManager outer;

    public FetchContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.outer = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.step |= 0x80000000;
        return this.outer.loadSettings(false, this);
    }
}
