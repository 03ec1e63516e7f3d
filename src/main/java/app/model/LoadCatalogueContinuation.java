package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadCatalogueContinuation extends ContinuationImpl {
    public Object result;
    public int step;
    public final SyncManager outer;

    public LoadCatalogueContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.outer = syncManager;
    }

    /**
     * Saves the resumed value and sets the top bit of step, then re-enters loadCatalogue.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.step |= Integer.MIN_VALUE;
        return this.outer.loadCatalogue(false, this);
    }
}
