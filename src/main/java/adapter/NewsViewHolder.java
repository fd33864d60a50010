package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.OAuthToken;

/**
 * binding uses OAuthToken fields to hold the row's views, as mapped in ItemAdapter.
 */
public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public OAuthToken binding;

    public NewsViewHolder(View view) {
        super(view);
    }
}
