package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of registerDevice across suspension. invokeSuspend re-enters registerDevice
 * with this same object,
 * so result and label carry over.
 */
public final class RegisterDeviceContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncManager syncManager;

    public RegisterDeviceContinuation(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncManager.registerDevice(this);
    }
}
