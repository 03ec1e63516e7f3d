package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public Object result;
    public int step;
    public final SyncManager outer;

    public RefreshContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.outer = syncManager;
    }

    /**
     * Saves the resumed value and sets the top bit of step, then re-enters loadConfig.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.step |= 0x80000000;
        return this.outer.loadConfig(false, this);
    }
}
