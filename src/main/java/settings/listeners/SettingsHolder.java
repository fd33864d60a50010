/*
 * Holds a FragmentSettings so DismissRunnable can cast a MultiCallback target to this type and
 * reach the fragment.
 */
package settings.listeners;

import com.mitenix.smsforwarder.views.settings.FragmentSettings;

public final class SettingsHolder
{
    public final FragmentSettings settings;

    public SettingsHolder(FragmentSettings settings) {
        this.settings = settings;
    }
}
