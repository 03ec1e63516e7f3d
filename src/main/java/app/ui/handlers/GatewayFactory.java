package app.ui.handlers;

import com.calveto.ereader.R;
import com.calveto.ereader.data.RazorpayGateway;

import app.model.DeviceStore;

import kotlin.jvm.functions.Function0;

/**
 * Creates a screen's payment gateway on first use (the lazy {@code gateway} of the book detail,
 * plans and pay screens); kind tells the screens apart. The gateway carries the merchant name that
 * Razorpay shows, the app's name.
 */
public final class GatewayFactory implements Function0<RazorpayGateway> {
    public final int kind;
    public final Object host;

    public GatewayFactory(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public RazorpayGateway invoke() {
        return new RazorpayGateway(DeviceStore.appContext.getString(R.string.app_name));
    }
}
