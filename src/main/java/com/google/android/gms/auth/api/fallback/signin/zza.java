package com.google.android.gms.auth.api.fallback.signin;

/** Marks the constructor of SignInFallbackOptions that its builder calls; carries nothing. */
final class zza {
}
