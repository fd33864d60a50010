package api;

/**
 * A failed forward: the error code written back to the status, the exception behind it, its
 * text, the tag of the place that failed (source) and the HTTP status where there was one.
 */
public class ApiException {
    public int code;
    public Exception error;
    public String details;
    public String source = "";
    public int statusCode;

    public ApiException() {
    }

    public ApiException(Exception error, int code) {
        this(error, error != null ? error.getMessage() : null, code);
    }

    public ApiException(Exception error, String details, int code) {
        this.error = error;
        this.details = details;
        this.code = code;
    }

    public String getDescription() {
        return this.details;
    }
}
