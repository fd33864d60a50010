/*
 * Lets the user drag settings rows up or down to reorder them, then saves the new order. onMove
 * swaps entries in the fragment's settingsItems, moves the row in the sendMethodsList adapter and
 * marks the order as changed. When the drag returns to idle, onSelectedChanged writes the list
 * through PrefManager and shows a toast.
 */
package settings.listeners;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.settings.FragmentSettings;

import java.util.Collections;

import app.volley.PrefManager;

public final class ReorderTouchCallback extends ItemTouchHelper.SimpleCallback
{
    public final FragmentSettings settings;
    /**
     * Set by any move during a drag and cleared when the order is saved, so a drag that moves
     * nothing writes no preference.
     */
    public boolean orderChanged = false;

    public ReorderTouchCallback(FragmentSettings settings) {
        // Drag directions are up and down and swipe directions are 0, so rows can be dragged but
        // not swiped away.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.settings = settings;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        int fromPosition = viewHolder.getAbsoluteAdapterPosition();
        int toPosition = target.getAbsoluteAdapterPosition();
        // Swapping the backing list in step with notifyItemMoved keeps settingsItems in the order
        // shown; for a move from 2 to 3, both the list and the adapter exchange those two rows.
        Collections.swap(this.settings.settingsItems, fromPosition, toPosition);
        ((RecyclerView) this.settings.binding.sendMethodsList).getAdapter().notifyItemMoved(fromPosition, toPosition);
        Log.d("GAWK", "onMove() - " + fromPosition + " -> " + toPosition);
        this.orderChanged = true;
        return true;
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
        // Persist the new order once the drag has ended
        if (actionState == 0 && this.orderChanged) {
            // Cleared first, so later idle transitions without new moves do not save again.
            this.orderChanged = false;
            PrefManager prefManager = App.instance.prefManager;
            prefManager.setEmailSendOrder2(this.settings.settingsItems);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.settings.requireContext(), this.settings.getString(R.string.message_sms_imported), 0).show();
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        Log.d("GAWK", "onSwiped() - " + direction);
    }
}
