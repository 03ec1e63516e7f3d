package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadConfigContinuation extends ContinuationImpl {
    public Object result;
    public int step;
    public final SyncManager outer;

    public LoadConfigContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.outer = syncManager;
    }

    /**
     * Saves the resumed value and sets the top bit of step, then re-enters loadConfig.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.step |= Integer.MIN_VALUE;
        return this.outer.loadConfig(false, this);
    }
}
