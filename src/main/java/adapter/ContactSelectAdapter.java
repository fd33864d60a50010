package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import model.Contact;

import java.util.ArrayList;

/**
 * Contacts to pick from (EditContactDialogFragment): filterList holds all of them, displayedList
 * those the search shows, verbose the chosen ones; selectMode is the select-all state. A tap on a
 * row adds its contact to the choice or takes it out.
 */
public final class ContactSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList filterList = new ArrayList();
    public ArrayList displayedList = new ArrayList();
    public ArrayList verbose = new ArrayList();
    public boolean selectMode;
    public Context context;

    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Contact contact = (Contact) displayedList.get(position);
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(contact.number == null || contact.number.isEmpty() ? contact.name : contact.name + "\n" + contact.number);
        row.setChecked(verbose.contains(contact));
        row.setOnClickListener(v -> {
            // The choice list may be the shown list itself (select all), so it is copied first.
            verbose = new ArrayList(verbose);
            if (!verbose.remove(contact)) {
                verbose.add(contact);
            }
            notifyItemChanged(holder.getBindingAdapterPosition());
        });
    }
}
