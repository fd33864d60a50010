package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.FeedbackBinding;

/**
 * Row of one rule group (MultiTypeAdapter mode 3); binding is set right after construction.
 */
public final class GroupHolder extends RecyclerView.ViewHolder {
    public FeedbackBinding binding;

    public GroupHolder(View view) {
        super(view);
    }
}
