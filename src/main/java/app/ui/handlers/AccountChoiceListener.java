/*
 * Handles a choice in a dialog that lists devices. The tapped index picks a DeviceInfo from
 * options, and its id is sent with the kept username and password to a LoginCoroutine launched in
 * the activity's lifecycle scope.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.model.DeviceInfo;

import com.calveto.ereader.ui.LoginActivity;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AccountChoiceListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;
    public final List options;
    public final String username;
    public final String password;

    public AccountChoiceListener(com.calveto.ereader.ui.LoginActivity activity, String username, String password, List options) {
        super();
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row index, so options must be in the same order as the rows shown.
        // Each element must be a DeviceInfo, or the cast fails.
        int deviceId = ((DeviceInfo) this.options.get(which)).id;
        LoginActivity activity = this.activity;
        // Loading state is set before the task is launched, so the UI shows the busy state while
        // LoginCoroutine runs.
        activity.setLoading(true);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginCoroutine(this.username, this.password, deviceId, activity, null));
    }
}
