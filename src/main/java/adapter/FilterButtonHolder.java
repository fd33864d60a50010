/*
 * A BaseViewHolder that hands its four views to the base class, plus an InfoLayoutBinding field
 * that stays null until something assigns it.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;

import app.ui.InfoLayoutBinding;

public final class FilterButtonHolder extends BaseViewHolder {
    public InfoLayoutBinding binding;

    public FilterButtonHolder(View view, RelativeLayout button, RelativeLayout row, MaterialButton link, MaterialButton icon) {
        super(view, button, row, link, icon);
    }
}
