/*
 * Callback that reports a credential operation's untyped result or error.
 */
package credentials.api;

public interface CredentialCallback {
    void onResult(Object result);
    void onError(Object error);
}
