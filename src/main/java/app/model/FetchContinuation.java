package app.model;

public final class FetchContinuation extends e7.c_2 {
    public Object result;
    public int step;
    public final SyncManager outer;

    public FetchContinuation(SyncManager syncManager, e7.c_2 completion) {
        super(completion);
        this.outer = syncManager;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        this.step |= 0x80000000;
        return this.outer.loadSettings(false, this);
    }
}
