/*
 * Holds no members, and the private constructor blocks instantiation.
 */
package com.google.android.gms.auth.api.fallback;

public final class R_2 {
  private R_2() {}
}
