package app.ui.handlers;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** State of a suspended {@code ShareHelper.checkBlocked} call. */
public final class CheckBlockedContinuation extends ContinuationImpl {
    public Activity activity;
    public int label;
    public Object result;
    public final ShareHelper owner;
    
    public CheckBlockedContinuation(final ShareHelper shareHelper, final ContinuationImpl completion) {
        super(completion);
        this.owner = shareHelper;
    }
    
    @java.lang.Override()
    public final java.lang.Object invokeSuspend(java.lang.Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption. checkBlocked then reuses this continuation and
        // its saved label instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        // The activity argument is null because the saved one is in the activity field.
        return this.owner.checkBlocked(((android.app.Activity)null), this);
    }
}
