/*
 * Holds a news row; ItemAdapter's view type 2 creates it and fills binding with the button, the
 * checkbox, the root and three texts.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.databinding.ItemNewsBinding;

public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public ItemNewsBinding binding;

    public NewsViewHolder(View view) {
        super(view);
    }
}
