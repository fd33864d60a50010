/*
 * Wraps an item view in a RecyclerView holder with no binding logic; PLACEHOLDER_VIEW_TYPE is 0.
 */
package app.viewpager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public static final int PLACEHOLDER_VIEW_TYPE = 0;

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
