package credentials.api;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

import java.util.Set;

/**
 * A credential option built from the priority hint, the request and candidate-query data, the
 * credential type, the allowed providers and the two flags (system provider required, auto-select
 * allowed).
 */
public abstract class BaseCredentialOption extends CredentialOption {
    protected BaseCredentialOption(int typePriorityHint, Bundle requestData, Bundle candidateQueryData, String type,
                                   Set allowedProviders, boolean isSystemProviderRequired, boolean isAutoSelectAllowed) {
        super(type, requestData, candidateQueryData, isSystemProviderRequired, isAutoSelectAllowed, allowedProviders,
                typePriorityHint);
    }
}
