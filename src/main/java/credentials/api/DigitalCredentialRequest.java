package credentials.api;

/**
 * Holds the request data for a digital credential; nothing is validated.
 */
public final class DigitalCredentialRequest {
    public final CredentialRequestData request;

    public DigitalCredentialRequest(CredentialRequestData request) {
        this.request = request;
    }
}
