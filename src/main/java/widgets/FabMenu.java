package widgets;

import android.content.Context;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button with two item buttons that show and hide with it. The host gives the
 * main button and each item a click listener that calls close(): on the main button of a closed
 * menu that opens it, and every other call closes it.
 */
public final class FabMenu {
    public final Context context;
    public final FloatingActionButton mainButton;
    public final FloatingActionButton firstItem;
    public final FloatingActionButton secondItem;
    public boolean open = false;

    public FabMenu(Context context, FloatingActionButton mainButton, FloatingActionButton firstItem, FloatingActionButton secondItem) {
        this.context = context;
        this.mainButton = mainButton;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        firstItem.setVisibility(View.GONE);
        secondItem.setVisibility(View.GONE);
    }

    public void close() {
        open = !open;
        firstItem.setVisibility(open ? View.VISIBLE : View.GONE);
        secondItem.setVisibility(open ? View.VISIBLE : View.GONE);
    }
}
