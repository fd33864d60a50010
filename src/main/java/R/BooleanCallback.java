/*
 * Adapts a one-argument Invokable call to a static CredentialProviderPlayServicesImpl helper. The
 * argument is cast to Boolean and passed on with the cancellation signal, executor and credential
 * callback captured at construction, and the helper's result is returned as is.
 */
package R;

import callbacks.Invokable;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import credentials.api.CredentialCallback;

import java.util.concurrent.Executor;

public final class BooleanCallback implements Invokable {

    public final CancellationSignal signal;

    public final Executor executor;

    public final CredentialCallback callback;

    public BooleanCallback(CancellationSignal signal, Executor executor, CredentialCallback callback) {
        this.signal = signal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        return CredentialProviderPlayServicesImpl.$r8$lambda$pdpGIYvPEfq_hpYnJSMZXGd3BSQ(this.signal, this.executor, this.callback, bool);
    }
}
