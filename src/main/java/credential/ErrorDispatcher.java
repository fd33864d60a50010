/*
 * Delivers a credential retrieval error to a callback when run, so it can be posted to an executor
 * or thread. kind 1 replaces a null exception with a GetCredentialUnknownException; kind 0 and any
 * other value pass the stored exception unchanged, even when it is null.
 */
package credential;

import credentials.api.CredentialCallback;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialUnknownException;

public final class ErrorDispatcher implements Runnable {
    public final CredentialCallback callback;
    public final GetCredentialException exception;
    public final int kind;

    public ErrorDispatcher(CredentialCallback callback, GetCredentialException ex, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.exception = ex;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.callback.onError(this.exception);
                return;
            case 1:
                GetCredentialException ex = this.exception;
                if (ex == null) {
                    ex = new GetCredentialUnknownException("No provider data returned");
                }
                this.callback.onError(ex);
                return;
            default:
                this.callback.onError(this.exception);
                return;
        }
    }
}
