/*
 * Keeps the suspended state of SyncManager.retryWithBackoff between suspensions. label holds the
 * resume point and the spilled fields hold its locals. invokeSuspend stores the incoming result
 * and re-enters retryWithBackoff with this object.
 */
package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class RetryWithBackoffContinuation extends ContinuationImpl {

    public final SyncManager owner;
    /**
     * Stores what the last resumption delivered.
     */
    public Object result;
    public int label;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public int spilledInt4;
    public Ref.LongRef spilledRef;

    public RetryWithBackoffContinuation(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the owner's state machine that it is resuming.
        this.label |= Integer.MIN_VALUE;
        return owner.retryWithBackoff(0, 0, this);
    }

}
