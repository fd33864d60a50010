package auth;

/** Outcome of the Gmail authorization (scope gmail.send). */
public interface AuthCallback {
    void onSuccess();

    void onFailure();
}
