/*
 * Slides a floating button down by offset pixels when a list scrolls down and back to its place
 * when it scrolls up.
 */
package app.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final FloatingActionButton fab;
    public final int offset;
    /**
     * Tracks the last animated state, so repeated scroll events in the same direction do not
     * restart the animation; a dy of 0 changes nothing.
     */
    public boolean visible;

    public FabScrollListener(FloatingActionButton fab, int i) {
        this.fab = fab;
        this.offset = i;
        this.visible = true;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean z = this.visible;
        View view = this.fab;
        int i = this.offset;
        if (z && dy > 0) {
            view.animate().translationYBy(0).translationY(i).start();
            this.visible = false;
        } else if (!z && dy < 0) {
            view.animate().translationYBy(i).translationY(0).start();
            this.visible = true;
        }
    }
}
