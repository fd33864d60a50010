package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.R;

import java.util.ArrayList;

import models.FixItem;

/**
 * The setup-fixes list of the notifications screen: each row shows a fix's title and message, and
 * its button runs the fix's action.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.FixHolder> {
    public final int kind;
    public ArrayList items = new ArrayList();

    public NotificationAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public FixHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fix, parent, false);
        return new FixHolder(view);
    }

    @Override
    public void onBindViewHolder(FixHolder holder, int position) {
        FixItem item = (FixItem) items.get(position);
        holder.title.setText(item.title);
        holder.message.setText(item.message);
        holder.action.setOnClickListener(item.action);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class FixHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView message;
        public final Button action;

        public FixHolder(View view) {
            super(view);
            title = view.findViewById(R.id.fix_title);
            message = view.findViewById(R.id.fix_message);
            action = view.findViewById(R.id.fix_action);
        }
    }
}
