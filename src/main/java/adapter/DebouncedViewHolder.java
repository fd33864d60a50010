/*
 * Holds a message row and the lastClickTime that ClickHandler code 1 uses to drop taps less than
 * 500 ms apart.
 */
package adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.FeedbackBinding;

public final class DebouncedViewHolder extends RecyclerView.ViewHolder {
    public FeedbackBinding binding;
    public boolean checked;
    public boolean enabled;
    public LinearLayout layout;
    public long lastClickTime;

    public DebouncedViewHolder(View view) {
        super(view);
    }
}
