package app.model;

/**
 * Resumption point for ApiRepository.fetch. f stores the incoming result and re-enters fetch with
 * this object.
 */
public final class SuspendingCall extends e7.c_2 {
    public int savedInt;
    public Object result;
    public int label;
    public final ApiRepository this$0;

    public SuspendingCall(ApiRepository apiRepository, e7.c_2 completion) {
        super(completion);
        this.this$0 = apiRepository;
    }

    @Override
    public final Object f(Object obj) {
        this.result = obj;
        int i = this.label;
        // flag the label so the call resumes instead of starting over
        this.label = i | 0x80000000;
        return this.this$0.fetch(0, this);
    }
}
