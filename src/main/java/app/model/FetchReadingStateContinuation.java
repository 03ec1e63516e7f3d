package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption point for SyncManager.fetchReadingState. invokeSuspend stores the incoming result and
 * re-enters fetchReadingState with
 * this object.
 */
public final class FetchReadingStateContinuation extends ContinuationImpl {
    public int savedInt;
    public Object result;
    public int label;
    public final SyncManager owner;

    public FetchReadingStateContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.owner = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        int i = this.label;
        // flag the label so the call resumes instead of starting over
        this.label = i | Integer.MIN_VALUE;
        return this.owner.fetchReadingState(0, this);
    }
}
