package app.model;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class LoadPageContinuation extends ContinuationImpl {
    public Context context;
    public Function2 block;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public Object result;
    public int step;
    public final SyncManager outer;

    public LoadPageContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.outer = syncManager;
    }

    /**
     * Saves the resumed value and sets the top bit of step, then re-enters downloadBooks with this
     * state.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.step |= 0x80000000;
        return this.outer.downloadBooks(null, 0, 0, null, this);
    }
}
