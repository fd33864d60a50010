package account;

/**
 * Result of an account request to the app's server (login, registration, verification, token,
 * password reset): a message or value on success, the server's message on failure.
 */
public interface AuthCallback {
    void onResult(String result);

    void onError(String message);
}
