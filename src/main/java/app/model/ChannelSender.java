package app.model;

import z6.Unit;

public final class ChannelSender implements l7.l_2 {
    public final w7.f_2 channel;

    public ChannelSender(w7.f_2 channel) {
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each string passed in is forwarded to channel. The result is always Unit.
        String val = (String)obj;
        this.channel.g(val);
        return Unit.INSTANCE;
    }
}
