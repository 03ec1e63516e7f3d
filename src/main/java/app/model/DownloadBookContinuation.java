/*
 * Carries one downloadBook call across suspensions: context, block and the four int fields keep
 * its values between resumes, result holds what it resumes with, and step records where it
 * stopped.
 */
package app.model;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class DownloadBookContinuation extends ContinuationImpl {
    public Context context;
    public Function2 block;
    public int spilledInt0;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public Object result;
    public int step;
    public final SyncManager outer;

    public DownloadBookContinuation(SyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.outer = syncManager;
    }

    /**
     * Saves the resumed value and sets the top bit of step, then re-enters downloadBook with this
     * state.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.step |= Integer.MIN_VALUE;
        // Passes this object, so downloadBook continues from the saved fields.
        return this.outer.downloadBook(null, 0, 0, null, this);
    }
}
