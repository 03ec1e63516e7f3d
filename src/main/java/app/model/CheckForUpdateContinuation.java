package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption point for SyncManager.checkForUpdate. invokeSuspend stores the incoming result and
 * re-enters checkForUpdate with
 * this object.
 */
public final class CheckForUpdateContinuation extends ContinuationImpl {
    public int savedInt;
    public Object result;
    public int label;
    public final SyncManager owner;

    public CheckForUpdateContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.owner = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        int i = this.label;
        // flag the label so the call resumes instead of starting over
        this.label = i | Integer.MIN_VALUE;
        return this.owner.checkForUpdate(0, this);
    }
}
