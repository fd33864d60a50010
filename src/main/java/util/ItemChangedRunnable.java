package util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted to the list so the row of index is redrawn after the current layout pass.
 */
public final class ItemChangedRunnable implements Runnable {
    public final int index;
    public final int kind;
    public final RecyclerView.Adapter adapter;

    public ItemChangedRunnable(int index, int kind, RecyclerView.Adapter adapter) {
        this.index = index;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyItemChanged(index);
    }
}
