/*
 * Routes a row click to the right screen by an action code, and each code expects a specific
 * holder, adapter and payload type, so a wrong pairing fails with ClassCastException at click
 * time. Code 0 hands a ForwardGoal to ItemAdapter.onItemEvent. Code 1 opens a message on the main
 * destination, ignoring repeat taps within 500 ms. Code 2 hands a Regex to the owning regex
 * fragment, and any other code passes a Rule on to the adapter's host.
 */
package adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRegexs;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListMessages;

import model.Message2;
import model.Regex;
import model.Rule;
import app.sms.mapper.ForwardGoal;
import app.list.ItemActionListener;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter host;
    public final Parcelable payload;

    public ClickHandler(RecyclerView.ViewHolder holder, RecyclerView.Adapter host, Parcelable payload, int action) {
        this.action = action;
        this.holder = holder;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                IconViewHolder viewHolderfs = (IconViewHolder) this.holder;
                // The position is read at click time, so it reflects moves or removals made since
                // the row was bound.
                int adapterPosition = viewHolderfs.getAdapterPosition();
                ItemAdapter caseIa = (ItemAdapter) this.host;
                ForwardGoal payloadfsb = (ForwardGoal) this.payload;
                caseIa.onItemEvent(adapterPosition, payloadfsb);
                break;
            case 1:
                DebouncedViewHolder caseMessageViewHolder = (DebouncedViewHolder) this.holder;
                // lastClickTime starts at 0, so the first tap always passes. With a last accepted
                // tap at 10000 ms, a tap at 10300 is ignored (300 < 500) and one at 10500 goes
                // through.
                long currentTime = System.currentTimeMillis();
                // Защита от двойного клика: не чаще раза в 500 мс
                if (currentTime - caseMessageViewHolder.lastClickTime >= 500L) {
                    // Only accepted taps update the time, so ignored taps do not extend the 500 ms
                    // window.
                    caseMessageViewHolder.lastClickTime = currentTime;

                    MultiTypeAdapter adapter0 = (MultiTypeAdapter) this.host;

                    // Выполняем логику перехода
                    FragmentListMessages fragment = (FragmentListMessages) adapter0.context;
                    Bundle bundle = new Bundle();
                    Message2 messageData = (Message2) this.payload;
                    bundle.putParcelable("message", messageData);
                    int destinationId = R.id.mainFragment;
                    NavHostFragment.findNavController(fragment).navigate(destinationId, bundle, null);
                }
                break;
            case 2:
                FilterViewHolder viewHolderr = (FilterViewHolder) this.holder;
                ItemAdapter adapter1 = (ItemAdapter) this.host;
                FragmentNewFilterRegexs fragment1 = (FragmentNewFilterRegexs) adapter1.owner;
                // Gives the same result as ItemAdapter.onItemEvent for the regex list, but calls
                // the fragment directly with the holder's absolute position.
                int adapterPositionr = viewHolderr.getAbsoluteAdapterPosition();
                Regex payload1r = (Regex) this.payload;
                fragment1.onItemClick(adapterPositionr, payload1r);
                break;
            // Any action other than 0-2 expects an ActionViewHolder inside a MultiTypeAdapter
            // whose host is an app.list.ItemActionListener.
            default:
                ActionViewHolder viewHolderd = (ActionViewHolder) this.holder;

                MultiTypeAdapter adapterd = (MultiTypeAdapter) this.host;

                ItemActionListener listenerd = (ItemActionListener) adapterd.host;
                int pos = viewHolderd.getAdapterPosition();
                Rule ruled = (Rule) this.payload;
                listenerd.onItemClick(pos, ruled);
                break;
        }
    }
}
