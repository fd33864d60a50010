/*
 * Holds a row view and a FeedbackBinding that the constructor leaves null.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.FeedbackBinding;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public FeedbackBinding binding;

    public MessageViewHolder(View view) {
        super(view);
    }
}
