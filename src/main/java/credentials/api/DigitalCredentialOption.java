package credentials.api;

import android.os.Bundle;

import java.util.Set;

/** An option asking for a digital credential; it cannot be combined with other options. */
public abstract class DigitalCredentialOption extends BaseCredentialOption {
    protected DigitalCredentialOption(int typePriorityHint, Bundle requestData, Bundle candidateQueryData, String type,
                                      Set allowedProviders, boolean isSystemProviderRequired, boolean isAutoSelectAllowed) {
        super(typePriorityHint, requestData, candidateQueryData, type, allowedProviders, isSystemProviderRequired,
                isAutoSelectAllowed);
    }
}
