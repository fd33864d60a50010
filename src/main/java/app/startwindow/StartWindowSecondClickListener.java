/*
 * Serves three buttons on the second start window screen, chosen by kind. Kind 0 asks for a
 * battery optimization exemption. Kind 1 calls BundleFactory.openSettings. Any other value calls
 * the fragment's permissionHelper.request with a MultiCallback over the fragment.
 */
package app.startwindow;

import app.filter.MultiCallback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.start_window.StartWindowSecondFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.filter.listeners.DismissListener;
import app.support.BundleFactory;

public final class StartWindowSecondClickListener implements View.OnClickListener {
    public final int kind;

    public final StartWindowSecondFragment fragment;

    public StartWindowSecondClickListener(StartWindowSecondFragment startWindowSecondFragment, int n) {
        this.kind = n;
        this.fragment = startWindowSecondFragment;
    }

    @Override
    public final void onClick(View view) {
        StartWindowSecondFragment startWindowSecondFragment;
        switch (this.kind) {
            default: {
                startWindowSecondFragment = this.fragment;
                // The fragment itself goes into the MultiCallback handed to the request.
                startWindowSecondFragment.permissionHelper.request(new MultiCallback(startWindowSecondFragment, 20));
                return;
            }
            case 1: {
                startWindowSecondFragment = this.fragment;
                BundleFactory.openSettings(startWindowSecondFragment.requireContext());
                return;
            }
            // Kind 0 has no body and falls through to the battery code after the switch.
            case 0:
        }
        // asks the system to stop optimizing battery use for this app
        startWindowSecondFragment = this.fragment;
        Intent intent = new Intent();
        // The package name feeds both the exemption check and the package: URI that names this app
        // to the settings screen.
        String string2 = startWindowSecondFragment.requireActivity().getPackageName();
        PowerManager powerManager = (PowerManager) startWindowSecondFragment.requireActivity().getSystemService("power");
        // If the app is already exempt nothing happens, so a repeat click is silent.
        if (!powerManager.isIgnoringBatteryOptimizations(string2)) {
            intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            intent.setData(Uri.parse("package:"+string2));
            try {
                startWindowSecondFragment.startActivity(intent);
            }
            catch (ActivityNotFoundException activityNotFoundException) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(startWindowSecondFragment.requireContext());
                builder.setMessage(R.string.disable_battery_information);
                builder.setCancelable(true);
                builder.setNegativeButton(R.string.close, new DismissListener(1));
                builder.show();
            }
        }
    }
}
