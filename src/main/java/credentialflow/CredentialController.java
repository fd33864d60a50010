package credentialflow;

import credentials.api.CredentialCallback;

/** A begin-sign-in flow; its callback gets the credential or the error. */
public interface CredentialController {
    CredentialCallback callback();
}
