/*
 * Forwards each finished text edit to a BookListCallbacks as a non-null String. The before-change
 * and on-change hooks do nothing.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangedWatcher implements TextWatcher {
    public final BookListCallbacks callback;

    public TextChangedWatcher(BookListCallbacks callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text;
        if (s != null) {
            text = s.toString();
        } else {
            text = null;
        }
        // A null Editable becomes an empty string, because the callback's String modes reject null
        // with a check.
        if (text == null) {
            text = "";
        }
        this.callback.invoke(text);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int n, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int n) {
    }
}
