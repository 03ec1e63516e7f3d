/*
 * Keeps a suspended loadLibrary call: result holds the value it resumes with, step records where
 * it stopped, and invokeSuspend sets step's top bit before re-entering loadLibrary with itself.
 */
package app.model;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadLibraryContinuation extends ContinuationImpl {
    public Object result;
    public int step;
    public final SyncManager outer;

    public LoadLibraryContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.outer = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.step |= Integer.MIN_VALUE;
        return this.outer.loadLibrary(false, this);
    }
}
