package models;

import android.view.View;

/** One row of the setup-fixes list: its kind, title, message and the action its button runs. */
public final class FixItem {
    public final int kind;
    public final String title;
    public final String message;
    public final View.OnClickListener action;

    public FixItem(int kind, String title, String message, View.OnClickListener action) {
        this.kind = kind;
        this.title = title;
        this.message = message;
        this.action = action;
    }
}
