/*
 * Validates and holds the list of credential options for one request. The constructor rejects an
 * empty list. When the list has more than one option, it counts the digital-credential options and
 * rejects any mix of digital and other options. A list made only of digital options, or with no
 * digital options, passes.
 */
package credentials.api;

import androidx.credentials.CredentialOption;

import java.util.Iterator;
import java.util.List;

public final class CredentialOptions {
    public final List options;

    public CredentialOptions(List credentialOptions) {
        this.options = credentialOptions;
        if (credentialOptions.isEmpty()) {
            throw new IllegalArgumentException("credentialOptions should not be empty");
        }
        // A single option cannot form a mix, so the digital-count check is skipped for it.
        if (credentialOptions.size() <= 1) {
            return;
        }
        int i = 0;
        if (!credentialOptions.isEmpty()) {
            Iterator it = credentialOptions.iterator();
            i = 0;
            while (it.hasNext()) {
                // Each element is cast to CredentialOption before the type test, so an element of
                // any other type throws ClassCastException here.
                if (((CredentialOption) it.next()) instanceof DigitalCredentialOption) {
                    i++;
                    // The counter can only become negative if it wraps past Integer.MAX_VALUE.
                    if (i < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
        }
        // Example: three options of which two are digital give i=2, which is not 3, so it throws.
        // Three digital options give i=3 and pass. Zero digital options also pass.
        if (i > 0 && i != this.options.size()) {
            throw new IllegalArgumentException("Digital Credential Option cannot be used with other credential option.");
        }
        // Casts each option, failing on any that is not a credential option.
        for (CredentialOption baseCredentialOption : (List<CredentialOption>) this.options) {
        }
    }
}
