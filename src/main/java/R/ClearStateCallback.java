/*
 * Forwards an Invokable call to a static CredentialProviderPlayServicesImpl helper together with
 * the cancellation signal, executor and credential callback captured at construction, returning
 * whatever the helper returns.
 */
package R;

import callbacks.Invokable;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.gms.identitycredentials.ClearCredentialStateResponse;

import credentials.api.CredentialCallback;

import java.util.concurrent.Executor;

public final class ClearStateCallback implements Invokable {

    public final CancellationSignal signal;

    public final Executor executor;

    public final CredentialCallback callback;

    public ClearStateCallback(CancellationSignal signal, Executor executor, CredentialCallback callback) {
        this.signal = signal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any non-null argument that is not a
        // ClearCredentialStateResponse; null passes through to the helper.
        ClearCredentialStateResponse clearCredentialStateResponse = (ClearCredentialStateResponse) obj;
        return CredentialProviderPlayServicesImpl.$r8$lambda$nLqf08e3fIgSrrhjRatjutfw5fE(this.signal, this.executor, this.callback, clearCredentialStateResponse);
    }
}
