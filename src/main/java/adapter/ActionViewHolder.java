package adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.ContactGroupHolder;

/**
 * Rule row holder. ClickHandler's default action reads its position at tap time.
 */
public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public ContactGroupHolder binding;
    public RelativeLayout layout;

    public ActionViewHolder(View view) {
        super(view);
    }
}
