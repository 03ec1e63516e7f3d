package app.ui.handlers;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** State of a suspended {@code ShareHelper.checkBlocked} call. */
public final class SuspendContinuation extends ContinuationImpl {
    public Activity L$0;
    public int label;
    public Object result;
    public final ShareHelper this$0;
    
    public SuspendContinuation(final ShareHelper shareHelper, final ContinuationImpl $completion) {
        super($completion);
        this.this$0 = shareHelper;
    }
    
    @java.lang.Override()
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        this.result = $result;
        // Setting the sign bit marks a resumption. checkBlocked then reuses this continuation and
        // its saved label instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        // The activity argument is null because the saved one is in L$0.
        return this.this$0.checkBlocked(((android.app.Activity)null), this);
    }
}
