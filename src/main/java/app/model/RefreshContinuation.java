package app.model;

public final class RefreshContinuation extends e7.c_2 {
    public Object result;
    public int step;
    public final SyncManager outer;

    public RefreshContinuation(SyncManager syncManager, e7.c_2 completion) {
        super(completion);
        this.outer = syncManager;
    }

    /**
     * Saves the resumed value and sets the top bit of step, then re-enters loadConfig.
     */
    @Override
    public final Object f(Object obj) {
        this.result = obj;
        this.step |= 0x80000000;
        return this.outer.loadConfig(false, this);
    }
}
