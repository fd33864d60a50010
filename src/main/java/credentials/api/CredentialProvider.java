/*
 * Contract for a credential backend: get a credential for a set of options, clear credential
 * state, and report device availability. Both operations report back through a CredentialCallback
 * on the given executor and take a cancellation signal.
 */
package credentials.api;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;

import java.util.concurrent.Executor;

public interface CredentialProvider {
    void onGetCredential(Context context, CredentialOptions credentialOptions, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback);
    void onClearCredential(ClearCredentialStateRequest credentialMethodDescriptor, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback);
    boolean isAvailableOnDevice();
}
