/*
 * Holder for a settings row; MultiTypeAdapter assigns its binding right after construction.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.FailureResult;

public final class FilterHolder extends RecyclerView.ViewHolder {
    public FailureResult binding;

    public FilterHolder(final View view) {
        super(view);
    }
}
