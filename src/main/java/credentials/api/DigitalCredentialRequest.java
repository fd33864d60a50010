/*
 * Immutable wrapper around a single Credential that is fixed at construction.
 */
package credentials.api;

import androidx.credentials.Credential;

public final class DigitalCredentialRequest {
    public final Credential request;

    public DigitalCredentialRequest(Credential request) {
        this.request = request;
    }
}
