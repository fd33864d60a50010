/*
 * Bridges an Invokable call to a static CredentialProviderPlayServicesImpl helper, forwarding the
 * captured signal, executor and callback and returning the helper's result. Because Void has no
 * instances, null is the only argument that passes the cast.
 */
package R;

import callbacks.Invokable;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import credentials.api.CredentialCallback;

import java.util.concurrent.Executor;

public final class CancelableCallback implements Invokable {

    public final CancellationSignal signal;

    public final Executor executor;

    public final CredentialCallback callback;

    public CancelableCallback(CancellationSignal signal, Executor executor, CredentialCallback callback) {
        this.signal = signal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        return CredentialProviderPlayServicesImpl.$r8$lambda$CkXA6uyZF5r3Uy4uE_kF2MrG3TY(this.signal, this.executor, this.callback, (Void) obj);
    }
}
