/*
 * On dialog cancel, sets the held button back to checked; SettingsCheckedListener attaches it to
 * the dialog it shows when its switch is turned off, so backing out leaves the switch on.
 */
package settings.listeners;

import android.content.DialogInterface;
import android.widget.CompoundButton;

public final class RevertCheckOnCancelListener implements DialogInterface.OnCancelListener
{
    public final CompoundButton checkBox;

    public RevertCheckOnCancelListener(CompoundButton checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        this.checkBox.setChecked(true);
    }
}
