package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Snackbar action that opens this app's page in the system settings, where a permission denied
 * for good can be granted.
 */
public final class OpenSettingsClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", view.getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
