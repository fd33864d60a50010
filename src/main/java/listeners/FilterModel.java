package listeners;

/**
 * Receives the string result of a server request: the value on success, an error message otherwise.
 */
public interface FilterModel {
    void onSuccess(String value);

    void onError(String message);
}
