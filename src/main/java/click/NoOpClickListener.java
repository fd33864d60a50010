package click;

import android.view.View;

/**
 * A click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
