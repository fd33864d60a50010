package app.filter.actions;

import android.view.View;

/**
 * Action of an informational Snackbar: nothing to do, the Snackbar closes itself when clicked.
 */
public final class SnackbarActionListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
