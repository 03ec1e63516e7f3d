package app.model;

import android.content.Context;

public final class LoadPageContinuation extends e7.c_2 {
    public Context context;
    public l7.p_2 block;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public Object result;
    public int step;
    public final SyncManager outer;

    public LoadPageContinuation(SyncManager syncManager, e7.c_2 completion) {
        super(completion);
        this.outer = syncManager;
    }

    /**
     * Saves the resumed value and sets the top bit of step, then re-enters downloadBooks with this
     * state.
     */
    @Override
    public final Object f(Object obj) {
        this.result = obj;
        this.step |= 0x80000000;
        return this.outer.downloadBooks(null, 0, 0, null, this);
    }
}
