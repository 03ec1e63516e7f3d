package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards only the final text after each edit; the before/on hooks do nothing.
 */
public final class TextChangedWatcher implements TextWatcher {
    public final BookListCallbacks callback;

    public TextChangedWatcher(BookListCallbacks callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String str;
        if (s != null) {
            str = s.toString();
        } else {
            str = null;
        }
        // A null Editable becomes "", so the callback never receives null.
        if (str == null) {
            str = "";
        }
        this.callback.invoke(str);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int n, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int n) {
    }
}
