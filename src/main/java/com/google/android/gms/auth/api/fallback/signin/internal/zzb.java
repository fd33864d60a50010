/*
 * Handles the configuration refetch from onNewIntent when the activity has no ContentBinding. It
 * creates one and forwards the saved authorization response and the fetch's exception to the code
 * exchange; the fetched configuration itself is not passed on.
 */
package com.google.android.gms.auth.api.fallback.signin.internal;

import net.openid.appauth.zzg;

import auth.ContentBinding;
import auth.LifecycleHelper;
import auth.RoomRunner;
import auth.ServiceConfigListener;

final class zzb implements ServiceConfigListener {
    private FallbackSignInActivity zzedt;
    private LifecycleHelper zzedu;

    public zzb(FallbackSignInActivity activity, LifecycleHelper authResponse) {
        this.zzedt = activity;
        this.zzedu = authResponse;
    }

    @Override
    public final void zzb(RoomRunner serviceConfiguration, zzg authException) {
        zzedt.zzeds = new ContentBinding();

        FallbackSignInActivity.zza(zzedt, zzedu, authException);
    }
}
