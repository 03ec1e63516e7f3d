package app.model;

/**
 * Keeps the state of SyncManager.retryWithBackoff between suspensions. The spilled fields hold its
 * locals across a resume.
 */
public final class SuspendCallState extends e7.c_2 {

    public final SyncManager owner;
    public Object result;
    public int label;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public int spilledInt4;
    public m7.o_2 spilledRef;

    public SuspendCallState(SyncManager syncManager, e7.c_2 continuation) {
        super(continuation);
        this.owner = syncManager;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        // The sign bit tells the owner's state machine that it is resuming.
        this.label |= Integer.MIN_VALUE;
        return owner.retryWithBackoff(0, 0, this);
    }

}
