package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.R;

import java.util.ArrayList;
import java.util.List;

import model.StatusForward;

/**
 * One row per forward target of a message: the target and its status (0 waiting, 1 sent, any
 * other value failed, with the error when there is one).
 */
public final class MessageStatusAdapter extends RecyclerView.Adapter<MessageStatusAdapter.StatusHolder> {
    public final int kind;
    public List<StatusForward> items = new ArrayList<>();

    public MessageStatusAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new StatusHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        StatusForward status = items.get(position);
        holder.target.setText(status.target);
        if (status.status == 0) {
            holder.state.setText(R.string.fu_status_pending);
        } else if (status.status == 1) {
            holder.state.setText(R.string.fu_status_sent);
        } else if (status.error != null && !status.error.isEmpty()) {
            holder.state.setText(holder.state.getContext().getString(R.string.fu_status_failed) + ": " + status.error);
        } else {
            holder.state.setText(R.string.fu_status_failed);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class StatusHolder extends RecyclerView.ViewHolder {
        public final TextView target;
        public final TextView state;

        public StatusHolder(View view) {
            super(view);
            target = view.findViewById(android.R.id.text1);
            state = view.findViewById(android.R.id.text2);
        }
    }
}
