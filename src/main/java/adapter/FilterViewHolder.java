/*
 * Holds a regex row; ItemAdapter's default view type creates it and sets binding and layout, and
 * ClickHandler code 2 reads its position.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.databinding.ItemRegexBinding;

public final class FilterViewHolder extends RecyclerView.ViewHolder {
    public ItemRegexBinding binding;
    public RelativeLayout layout;

    public FilterViewHolder(View view) {
        super(view);
    }
}
