/*
 * Handles the first configuration fetch from onCreate. It creates a fresh ContentBinding, sets
 * zzedn so a recreated activity skips refetching, and forwards the result to start authorization.
 */
package com.google.android.gms.auth.api.fallback.signin.internal;

import net.openid.appauth.zzg;

import auth.ContentBinding;
import auth.RoomRunner;
import auth.ServiceConfigListener;

final class zza implements ServiceConfigListener {
    private FallbackSignInActivity zzedt;

    public zza(FallbackSignInActivity activity) {
        this.zzedt = activity;
    }

    @Override
    public final void zzb(RoomRunner serviceConfiguration, zzg authException) {
        zzedt.zzeds = new ContentBinding();
        zzedt.zzedn = true;
        zzedt.zza(serviceConfiguration, authException);
    }
}
