/*
 * Carries an Android OAuth client ID as a Google Sign-In options extension. Builder collects the
 * ID, and toBundle stores it under KEY_ANDROID_CLIENT_ID. FallbackSignInActivity looks up
 * extension type 2 and reads the same key back.
 */
package com.google.android.gms.auth.api.fallback.signin;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;

import java.util.List;

public class SignInFallbackOptions implements GoogleSignInOptionsExtension {

    public static final String KEY_ANDROID_CLIENT_ID = "com.google.android.gms.auth.androidClientId";
    private final String zzedj;

    private SignInFallbackOptions(String androidClientId) {
        this.zzedj = androidClientId;
    }

    /**
     * The second argument is ignored, and Builder passes null for it.
     */
    public SignInFallbackOptions(String androidClientId, zza ignored) {
        this(androidClientId);
    }

    @Override
    public int getExtensionType() {
        // Type 2 is the value FallbackSignInActivity passes to zzba to find this extension.
        return 2;
    }

    @Override
    public List<Scope> getImpliedScopes() {
        // Adds no scopes of its own.
        return null;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ANDROID_CLIENT_ID, zzedj);
        return bundle;
    }

    /**
     * Builder for {@link SignInFallbackOptions} objects.
     */
    public static final class Builder {
        private String zzedj = null;

        public Builder() {
        }

        public final Builder setAndroidClientId(String androidClientId) {
            this.zzedj = androidClientId;
            return this;
        }

        public final SignInFallbackOptions build() {
            // A Builder whose client ID was never set yields a null ID, which
            // FallbackSignInActivity rejects with status 10.
            return new SignInFallbackOptions(this.zzedj, null);
        }
    }
}
