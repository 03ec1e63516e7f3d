/*
 * Holds the context, book, text, last result and label of a suspended ShareHelper.shareBook call.
 * On resumption, it saves the result, sets the top bit of label and calls shareBook again with
 * null arguments and this object.
 */
package app.ui.handlers;

import android.content.Context;

import app.model.Book;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShareBookContinuation extends ContinuationImpl {
    public Context context;
    public Book book;
    public String text;
    public Object result;
    public int label;
    public final ShareHelper owner;

    public ShareBookContinuation(ShareHelper shareHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = shareHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.shareBook(null, null, this);
    }
}
