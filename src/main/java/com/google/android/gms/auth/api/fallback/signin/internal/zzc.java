/*
 * Passes the token-exchange result from TokenExchangeTask to the activity, which builds the
 * account or finishes with an error.
 */
package com.google.android.gms.auth.api.fallback.signin.internal;

import net.openid.appauth.zzg;

import auth.LongArgTask;
import auth.TokenResponseListener;

final class zzc implements TokenResponseListener {
    private FallbackSignInActivity zzedt;

    public zzc(FallbackSignInActivity fallbackSignInActivity) {
        this.zzedt = fallbackSignInActivity;
    }

    @Override
    public final void zzb(LongArgTask tokenResponse, zzg authException) {
        zzedt.zza(tokenResponse, authException);
    }
}
