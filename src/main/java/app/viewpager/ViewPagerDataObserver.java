/*
 * Forwards every adapter data change (ranges changed, inserted, removed or moved, and whole-set
 * changes) to FragmentMaxLifecycleEnforcer.
 */
package app.viewpager;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewPagerDataObserver extends RecyclerView.AdapterDataObserver {

    public final FragmentMaxLifecycleEnforcer updater;

    public ViewPagerDataObserver(FragmentMaxLifecycleEnforcer updater) {
        this.updater = updater;
    }

    /**
     * Positions, counts and payloads are ignored, and any change triggers a full recompute.
     */
    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onChanged() {
        // Passing true skips the same-selection check, so lifecycle caps are reapplied even when
        // the current page is unchanged.
        updater.updateFragmentVisibility(true);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
