/*
 * Bridges a one-argument callback to a suspended coroutine: each invoke casts its argument to
 * String, resumes the held CancellableContinuation with it, and returns Unit.
 */
package app.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class ChannelSender implements Function1 {
    public final CancellableContinuation channel;

    public ChannelSender(CancellableContinuation channel) {
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object obj) {
        String val = (String)obj;
        this.channel.resumeWith(val);
        return Unit.INSTANCE;
    }
}
