/*
 * Holds a forward-goal row for ItemAdapter's view type 1, which passes the root, two layouts and
 * two buttons to BaseViewHolder and sets binding afterwards.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;

import app.ui.InfoLayoutBinding;

public final class IconViewHolder extends BaseViewHolder {
    public InfoLayoutBinding binding;

    public IconViewHolder(View view, RelativeLayout layout3, RelativeLayout layout, MaterialButton button0, MaterialButton button) {
        super(view, layout3, layout, button0, button);
    }
}
