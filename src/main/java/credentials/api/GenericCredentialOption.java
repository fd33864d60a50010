/*
 * Concrete credential option with no state of its own; every constructor argument goes straight to
 * BaseCredentialOption in the same order.
 */
package credentials.api;

import android.os.Bundle;

import java.util.Set;

public final class GenericCredentialOption extends BaseCredentialOption {
    public GenericCredentialOption(int i, Bundle bundle, Bundle bundle2, String str, Set set, boolean z, boolean z2) {
        super(i, bundle, bundle2, str, set, z, z2);
    }
}
