package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resumption point for SyncManager.fetchReadingState. invokeSuspend stores the incoming result and
 * re-enters fetchReadingState with
 * this object.
 */
public final class SuspendingCall extends ContinuationImpl {
    public int savedInt;
    public Object result;
    public int label;
    public final SyncManager this$0;

    public SuspendingCall(SyncManager apiRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = apiRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        int i = this.label;
        // flag the label so the call resumes instead of starting over
        this.label = i | 0x80000000;
        return this.this$0.fetchReadingState(0, this);
    }
}
