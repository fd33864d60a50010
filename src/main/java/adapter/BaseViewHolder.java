package adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import listeners.ItemListener;

/**
 * Expandable list row: the expand button shows or hides the action panel, whose buttons edit
 * (listener.onItemEvent) or delete (listener.onItemDeleted) the bound item.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout panel;
    public final RelativeLayout container;
    public final MaterialButton deleteButton;
    public final MaterialButton editButton;
    public boolean expanded;

    public BaseViewHolder(View view, RelativeLayout panel, RelativeLayout container, MaterialButton deleteButton, MaterialButton editButton) {
        super(view);
        this.panel = panel;
        this.container = container;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
    }

    public void bind(Object item, ItemListener listener) {
        collapse();
        editButton.setOnClickListener(v -> listener.onItemEvent(getAbsoluteAdapterPosition(), item));
        deleteButton.setOnClickListener(v -> listener.onItemDeleted(item));
    }

    public void expand() {
        expanded = true;
        panel.setVisibility(View.VISIBLE);
    }

    public void collapse() {
        expanded = false;
        panel.setVisibility(View.GONE);
    }
}
