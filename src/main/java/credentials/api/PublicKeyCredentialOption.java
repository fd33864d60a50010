/*
 * Credential option for a public-key request built from a JSON string. It fixes the type string
 * and both boolean flags for the base class. It throws IllegalArgumentException if the request
 * JSON is empty or cannot be parsed.
 */
package credentials.api;

import android.os.Bundle;

import java.util.Set;

import org.json.JSONObject;

public final class PublicKeyCredentialOption extends BaseCredentialOption {
    public final String requestJson;

    public PublicKeyCredentialOption(String str, Set set, Bundle bundle, Bundle bundle2, int i) {
        // The flags are always false and true for this type; the caller supplies only the int, the
        // two bundles and the set.
        super(i, bundle, bundle2, "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", set, false, true);
        this.requestJson = str;
        if (str.length() == 0) {
            throw new IllegalArgumentException("requestJson must not be empty, and must be a valid JSON");
        }
        try {
            // Parsing serves only as a validity check; the parsed object is discarded.
            new JSONObject(str);
        } catch (Exception e) {
            throw new IllegalArgumentException("requestJson must not be empty, and must be a valid JSON");
        }
    }
}
