/*
 * Holds a rule row for a RecyclerView, and ClickHandler's default action casts its holder to this
 * type; the constructor leaves binding and layout null.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.databinding.ItemRuleBinding;

public final class ActionViewHolder extends RecyclerView.ViewHolder {
    public ItemRuleBinding binding;
    public RelativeLayout layout;

    public ActionViewHolder(View view) {
        super(view);
    }
}
