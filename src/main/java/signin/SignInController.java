package signin;

import credentials.api.CredentialCallback;

/** A sign-in intent flow; its callback gets the credential or the error. */
public interface SignInController {
    CredentialCallback callback();
}
