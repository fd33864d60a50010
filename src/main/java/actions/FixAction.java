package actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.filter.ComposedHelper;
import app.support.BundleFactory;

/**
 * Fix of the setup list: kind 0 asks the system to stop optimizing battery use for the app, any
 * other kind opens the maker's autostart screen.
 */
public final class FixAction implements View.OnClickListener {
    public final ComposedHelper helper;
    public final int kind;

    public FixAction(ComposedHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (kind == 0) {
            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            BundleFactory.openSettings(context);
        }
    }
}
