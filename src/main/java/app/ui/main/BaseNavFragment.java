/*
 * Base fragment that adds guarded navigation, a helper that hides a floating button while a list
 * scrolls, and saving and restoring the navigation controller state under the "nav_state" key
 * across recreation.
 */
package app.ui.main;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.navigation.NavController;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BaseNavFragment extends Fragment {
    public final void navigateTo(int i) {
        NavController k = NavHostFragment.findNavController(this);
        // Skips navigation when the target is already the current destination, so a double tap
        // does not push it twice.
        if (k.getCurrentBackStackEntry() == null || k.getCurrentBackStackEntry().getDestination().getId() != i) {
            k.navigate(i, null, null);
        }
    }

    public final void attachScrollListener(FloatingActionButton fab, RecyclerView recyclerView) {
        int[] iArr = new int[2];
        fab.getLocationInWindow(iArr);
        int top = iArr[1];
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The offset is the distance from the button's top to the screen bottom plus 30 px; a 2000
        // px screen with the button top at 1800 gives 2000 − 1800 + 30 = 230 px, enough to move it
        // fully off screen. The button must be laid out first, or its top reads 0.
        recyclerView.addOnScrollListener(new FabScrollListener(fab, displayMetrics.heightPixels - top + 30));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("nav_state", NavHostFragment.findNavController(this).saveState());
    }

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle == null || bundle.getBundle("nav_state") == null) {
            return;
        }
        NavHostFragment.findNavController(this).restoreState(bundle.getBundle("nav_state"));
    }
}
