package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.R;

import items.ContactItemListener;
import listener.ItemActionListener;
import model.Contact;

import java.util.ArrayList;

/**
 * Contacts and groups as rows of name, number and a delete button. The filter editor fills
 * contacts and owner (an ItemActionListener, told of removals); the contacts screen fills items and
 * listener (a ContactItemListener, asked to confirm a delete and told of a tap to edit).
 */
public final class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList contacts, items;
    public Object owner, listener;
    public boolean editMode, enabled;
    public Context context;

    private ArrayList list() {
        return contacts != null ? contacts : items != null ? items : new ArrayList();
    }

    @Override
    public int getItemCount() {
        return list().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Contact contact = (Contact) list().get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.contact_name)).setText(contact.name);
        ((TextView) row.findViewById(R.id.contact_number)).setText(contact.number);
        row.findViewById(R.id.contact_delete).setOnClickListener(v -> {
            if (listener instanceof ContactItemListener) {
                ((ContactItemListener) listener).confirmDelete(contact);
            } else if (owner instanceof ItemActionListener) {
                ((ItemActionListener) owner).onItemRemove(contact);
            }
        });
        row.setOnClickListener(v -> {
            if (listener instanceof ContactItemListener && enabled) {
                ((ContactItemListener) listener).onEditItem(holder.getBindingAdapterPosition(), contact);
            }
        });
    }
}
