package app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * View holder shared by several layouts (the delay dialog, the error list dialog, the filter list,
 * the simple filter editor and the URL template dialog): a root and seven views kept in the order
 * the screen passes them, as a to g. Each screen casts them to its own widget types.
 */
public final class SevenViewBinding {
    public final ViewGroup root;
    public final View a, b, c, d, e, f, g;

    public SevenViewBinding(ViewGroup root, View a, View b, View c, View d, View e, View f, View g) {
        this.root = root;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
