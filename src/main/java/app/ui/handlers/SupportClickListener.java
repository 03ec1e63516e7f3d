/*
 * Handles the support screen's actions by mode: mode 0 closes SupportActivity, and any other mode
 * sends a support request. Sending reads the subject and message fields from the activity's
 * binding and trims both. Only when both are non-empty does it turn the sending state on and start
 * a UiActionCoroutine of kind 12 with them in the activity's lifecycle scope; otherwise it shows
 * support_fill_both and starts nothing.
 */
package app.ui.handlers;

import android.text.Editable;
import android.view.View;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.SupportActivity;

import app.binding.ActivitySupportBinding;
import app.model.UiActionCoroutine;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

    public final class SupportClickListener implements View.OnClickListener {
        public final int mode;
        public final SupportActivity activity;

        public SupportClickListener(SupportActivity support, int mode) {
            this.mode = mode;
            this.activity = support;
        }

        @Override
        public final void onClick(View v) {
            switch (mode) {
                case 0:
                    activity.finish();
                    break;

                default:
                    SupportActivity support2 = activity;

                    // binding is read again for the message field; a null at either read throws
                    // UninitializedPropertyAccessException naming binding.
                    ActivitySupportBinding binding = support2.binding;

                    if (binding != null) {
                        // The subject and the message are both trimmed, and missing text counts as
                        // empty.
                        Editable editable = binding.subject.getText();
                        String subject = null;

                        String userInput;
                        if (editable != null) {
                            userInput = editable.toString();
                            if (userInput != null) {
                                subject = StringsKt.trim(userInput).toString();
                            }
                        }

                        if (subject == null) {
                            subject = "";
                        }

                        ActivitySupportBinding bind = support2.binding;
                        if (bind != null) {
                            editable = bind.message.getText();
                            String message = null;

                            if (editable != null) {
                                userInput = editable.toString();
                                if (userInput != null) {
                                    message = StringsKt.trim(userInput).toString();
                                }
                            }

                            if (message == null) {
                                message = "";
                            }

                            // A subject of only spaces trims to empty, so "   " together with any
                            // message still shows support_fill_both.
                            if (subject.length() != 0 && message.length() != 0) {
                                // The sending state is turned on before the launch, and nothing in
                                // this listener turns it off.
                                support2.setSending(true);
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(support2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(subject, message, support2, null, 12));
                            } else {
                                // The warning is shown through the activity's showMessage, and
                                // neither field is cleared.
                                String fillBoth = support2.getString(R.string.support_fill_both);
                                Intrinsics.checkNotNullExpressionValue(fillBoth, "getString(...)");
                                support2.showMessage(fillBoth);
                            }

                            break;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
            }
        }
    }
