/*
 * One RecyclerView adapter serves four lists, chosen by viewType, each with its own item model,
 * holder type and layout. The untyped items, host and context fields are cast per mode, so callers
 * must set matching objects before the list is shown. Modes 0 to 2 take an ArrayList; mode 3 takes
 * a HashMap from group id to an ArrayList of rules. Mode 3 binds each group row by building a
 * nested mode-2 adapter over that group's rule list, sharing host and context, so rule clicks and
 * deletions reach the same host. In mode 0, host holds the attached RecyclerView, which
 * setItemChecked uses to post row updates.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.R;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRules;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import com.mitenix.smsforwarder.databinding.ItemRuleBinding;
import app.filter.FailureResult;
import app.filter.ViewFinder;
import app.ui.FeedbackBinding;
import callbacks.AdapterCallbacks;
import app.list.ItemActionListener;
import model.EmailSend;
import model.Message2;
import model.Rule;
import model.StatusForward;
import settings.listeners.SettingsHolder;
import subscriptions.ui.ViewClickListener;
import util.ItemChangedRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MultiTypeAdapter extends RecyclerView.Adapter implements AdapterCallbacks {
    // 0: settings items, 1: messages, 2: rules of a group, 3: rule groups keyed by group id
    public final int viewType;
    /**
     * Assigned by reference in this file, so removals made here change the same list or map the
     * caller holds.
     */
    public Object items;
    /**
     * In mode 0, the RecyclerView while attached and null otherwise; in other modes, the object
     * that receives clicks, deletions and empty-state updates.
     */
    public Object host;
    /**
     * A SettingsHolder in mode 0, handed to each row's listeners; a Context in modes 2 and 3, used
     * for strings and the nested layout manager.
     */
    public Object context;

    public MultiTypeAdapter(int v) {
        this.viewType = v;
    }

    @Override
    public void dispatchEvent(int clickId, Object item) {
        // Rule rows of a mode-2 adapter report to an ItemActionListener host; every other mode
        // casts host to FragmentNewFilterRules.
        switch (viewType) {
            case 2: {
                ((ItemActionListener) host).onItemClick(clickId, item);
                break;
            }
            default: {
                ((FragmentNewFilterRules) host).onItemClick(clickId, item);
                break;
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Mode 3 counts groups, not rules; each group's rules are counted by its own nested
        // adapter.
        switch (viewType) {
            case 0: {
                return ((ArrayList) items).size();
            }
            case 1: {
                return ((ArrayList) items).size();
            }
            case 2: {
                return ((ArrayList) items).size();
            }
            default: {
                return ((HashMap) items).size();
            }
        }
    }

    @Override
    public long getItemId(int pos) {
        // In mode 3, an item's id is its group key, found by walking the key set up to pos; for
        // example, keys iterated as 4, 7, 9 give getItemId(1) == 7. An out-of-range pos returns 0.
        // Positions follow HashMap iteration order, so they are only meaningful for the map as it
        // currently stands.
        switch (viewType) {
            case 3: {
                int index = 0;
                Iterator iterator = ((HashMap) items).keySet().iterator();
                while (iterator.hasNext()) {
                    // Unboxing requires every key to be a non-null Integer.
                    int key = (Integer) iterator.next();
                    if (index == pos) {
                        return key;
                    }
                    ++index;
                }
                return 0L;
            }
            default:
                return super.getItemId(pos);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView r) {
        // Mode 0 keeps the RecyclerView so setItemChecked can post updates;
        // onDetachedFromRecyclerView clears it again.
        switch (viewType) {
            case 0: {
                host = r;
                super.onAttachedToRecyclerView(r);
                break;
            }
            default: {
                super.onAttachedToRecyclerView(r);
                break;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (viewType) {
            case 0: {
                FilterHolder filterHolder = (FilterHolder) holder;
                EmailSend filterModel = (EmailSend) ((ArrayList) items).get(pos);

                filterHolder.getClass();

                Log.d("Forwarder", filterModel.name + " - " + filterModel.active);
                // The old listener is removed before setChecked, so restoring the model's state on
                // a recycled row does not fire CheckedChangeListener and save or revert anything.
                FailureResult binding = filterHolder.binding;
                ((TextView) binding.titleView).setText(filterModel.name);
                ((MaterialSwitch) binding.switchView).setOnCheckedChangeListener(null);
                ((MaterialSwitch) binding.switchView).setChecked(filterModel.active);
                ((MaterialSwitch) binding.switchView).setOnCheckedChangeListener(new CheckedChangeListener(0, filterModel, (SettingsHolder) context));

                ViewClickListener clickHandler = new ViewClickListener(2, context, filterModel);
                ((TextView) binding.titleView).setOnClickListener(clickHandler);

                break;
            }
            case 1: {
                DebouncedViewHolder debouncedHolder = (DebouncedViewHolder) holder;
                Message2 msg = (Message2) ((ArrayList) items).get(pos);
                FeedbackBinding fb = debouncedHolder.binding;
                ((TextView) fb.titleView).setText(msg.message);

                // The subtitle is the number, with the contact in parentheses when known; for
                // example, number 12345 with contact "Home" gives "12345 (Home)".
                StringBuilder sb = new StringBuilder();
                sb.append(msg.number);
                if (msg.contact != null) {
                    sb.append(" ("); sb.append(msg.contact); sb.append(")");
                }
                String text = sb.toString();
                ((TextView) fb.contentView).setText(text);

                debouncedHolder.layout.setOnClickListener(new ClickHandler(debouncedHolder, this, msg, 1));

                // Both flags are reset because holders are recycled. The loop then sets checked if
                // any forward has status 0, and enabled if any has a status other than 0 or 1.
                debouncedHolder.checked = false;
                debouncedHolder.enabled = false;

                int i = 0;
                while (i < ((ArrayList) msg.statusForwards).size()) {
                    int status = ((StatusForward) ((ArrayList) msg.statusForwards).get(i)).status;
                    if (status == 0) {
                        debouncedHolder.checked = true;
                    }
                    if (status != 0 && status != 1) {
                        debouncedHolder.enabled = true;
                    }
                    i++;
                }

                Button snd = (Button) fb.primaryView;
                // The button is hidden first, so a recycled row never keeps it visible from an
                // earlier bind.
                snd.setVisibility(View.GONE);
                // checked takes precedence over enabled. Statuses [0, 2] give the first background
                // with the button hidden, [1, 2] give the second background with the button shown,
                // and [1, 1] or an empty list give the third.
                if (debouncedHolder.checked) {
                    debouncedHolder.layout.setBackgroundResource(2131230897);
                } else if (debouncedHolder.enabled) {
                    debouncedHolder.layout.setBackgroundResource(2131230895);
                    snd.setVisibility(View.VISIBLE);
                } else {
                    debouncedHolder.layout.setBackgroundResource(2131230896);
                }

                snd.setOnClickListener(new ViewClickListener(4, msg, this));

                int type = msg.type;
                ImageView iv = (ImageView) fb.tertiaryView;
                // Types 430 and 435 each get their own icon; every other type shares a third.
                if (type == 430) {
                    iv.setImageResource(2131230954);
                } else if (type == 435) {
                    iv.setImageResource(2131230947);
                } else {
                    iv.setImageResource(2131230953);
                }
                break;
            }
            case 2: {
                ActionViewHolder groupHolder = (ActionViewHolder) holder;
                ArrayList rules = (ArrayList) items;
                Rule rule = (Rule) rules.get(pos);

                // the divider is hidden under the last rule
                if (pos == rules.size() - 1) {
                    ((View) groupHolder.binding.store).setVisibility(View.INVISIBLE);
                } else {
                    ((View) groupHolder.binding.store).setVisibility(View.VISIBLE);
                }
                ((TextView) groupHolder.binding.factory).setText(rule.text);
                // The including flag selects one of two label strings for the rule.
                if (rule.including) {
                    ((TextView) groupHolder.binding.extras).setText(((Context) context).getString(2131951854));
                } else {
                    ((TextView) groupHolder.binding.extras).setText(((Context) context).getString(2131951853));
                }
                ((MaterialButton) groupHolder.binding.root).setOnClickListener(new ViewClickListener(6, this, rule));

                ActionViewHolder holder2 = groupHolder;
                // The row click goes to ClickHandler in mode 3 and the button to ViewClickListener
                // in mode 6; both carry this adapter and the rule.
                holder2.layout.setOnClickListener(new ClickHandler(groupHolder, this, rule, 3));
                break;
            }
            default: {
                GroupHolder groupModelHolder = (GroupHolder) holder;
                // pos is turned into a group key through getItemId, which both fetches the group's
                // rules and, as m, tags the buttons below.
                ArrayList rules = (ArrayList) ((HashMap) items).get((int) getItemId(pos));
                int m = (int) getItemId(pos);

                groupModelHolder.getClass();

                // A new nested adapter is built on every bind over the same ArrayList stored in
                // the map, so a removal through it empties the map's group directly, which
                // removeItem in mode 3 then checks.
                MultiTypeAdapter adapter = new MultiTypeAdapter(2);
                adapter.items = rules;
                adapter.host = (FragmentNewFilterRules) host;
                adapter.context = (Context) context;

                LinearLayoutManager layoutManager = new LinearLayoutManager((Context) context);

                FeedbackBinding groupModelMenuItems = groupModelHolder.binding;
                ((RecyclerView) groupModelMenuItems.contentView).setLayoutManager(layoutManager);
                ((RecyclerView) groupModelMenuItems.contentView).setAdapter(adapter);

                // Only the last group shows the tertiary button and hides the title; for example,
                // with 3 groups, pos 2 shows the button while pos 0 and 1 show the title.
                if (pos == ((HashMap) items).size() - 1) {
                    ((MaterialButton) groupModelMenuItems.tertiaryView).setVisibility(View.VISIBLE);
                    ((TextView) groupModelMenuItems.titleView).setVisibility(View.GONE);
                } else {
                    ((MaterialButton) groupModelMenuItems.tertiaryView).setVisibility(View.GONE);
                    ((TextView) groupModelMenuItems.titleView).setVisibility(View.VISIBLE);
                }

                ((MaterialButton) groupModelMenuItems.primaryView).setOnClickListener(new PositionClickListener(this, m, 0));
                ((MaterialButton) groupModelMenuItems.tertiaryView).setOnClickListener(new PositionClickListener(this, m, 1));
                ((MaterialButton) groupModelMenuItems.secondaryView).setOnClickListener(new PositionClickListener(this, m, 2));

                // The three buttons carry the group key m, not pos, with actions 0, 1 and 2; the
                // first group hides the secondary one.
                if (pos == 0) {
                    ((MaterialButton) groupModelMenuItems.secondaryView).setVisibility(View.GONE);
                } else {
                    ((MaterialButton) groupModelMenuItems.secondaryView).setVisibility(View.VISIBLE);
                }

                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup v2, int i) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(v2.getContext()).inflate(2131492969, v2, false);
                // id always holds the child being checked, so the exception names the first
                // missing view. The view checked second is only tested for presence and is not
                // kept in the binding.
                int id = 2131296713;
                if (ViewFinder.findView(2131296713, view) != null) {
                    id = 2131296978;
                    if (ViewFinder.findView(2131296978, view) != null) {
                        id = 2131297076;
                        MaterialSwitch switchView = ViewFinder.findView(2131297076, view);
                        if (switchView != null) {
                            id = 2131297191;
                            TextView titleView = ViewFinder.findView(2131297191, view);
                            if (titleView != null) {
                                RelativeLayout layout = (RelativeLayout) view;
                                FailureResult binding = new FailureResult(layout, switchView, titleView, 5);
                                FilterHolder holder = new FilterHolder(layout);
                                holder.binding = binding;
                                return holder;
                            }
                        }
                    }
                }

                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }

            case 1: {
                // The message row (layout item_message): FeedbackBinding.inflate is the warning
                // dialogs' layout, so the row is inflated here and bound as resend button, row,
                // type icon, number text and message text.
                View row = LayoutInflater.from(v2.getContext()).inflate(R.layout.item_message, v2, false);
                // The row is both the root and the secondary slot. That slot is cast to
                // LinearLayout and used as the holder's view and click target, so the row's root
                // must be a LinearLayout.
                FeedbackBinding binding = new FeedbackBinding((ViewGroup) row, row.findViewById(R.id.resendButton), row,
                        row.findViewById(R.id.icon), row.findViewById(R.id.content), row.findViewById(R.id.title));
                LinearLayout lyt = (LinearLayout) binding.secondaryView;

                DebouncedViewHolder holder = new DebouncedViewHolder(lyt);
                holder.lastClickTime = System.currentTimeMillis();
                holder.binding = binding;
                holder.layout = lyt;

                return holder;
            }

            case 2: {
                View view = LayoutInflater.from(v2.getContext()).inflate(2131492978, v2, false);
                // Uses the same lookup chain as mode 0: the exception names the first missing
                // child, and the view checked second is only tested for presence.
                int id = 2131296710;
                MaterialButton button = ViewFinder.findView(2131296710, view);
                if (button != null) {
                    id = 2131296978;
                    if (ViewFinder.findView(2131296978, view) != null) {
                        id = 2131297242;
                        TextView titleView = ViewFinder.findView(2131297242, view);
                        if (titleView != null) {
                            id = 2131297245;
                            TextView subtitleView = ViewFinder.findView(2131297245, view);
                            if (subtitleView != null) {
                                id = 2131297287;
                                View actionView = ViewFinder.findView(2131297287, view);
                                if (actionView != null) {
                                    RelativeLayout layout = (RelativeLayout) view;
                                    ItemRuleBinding binding = new ItemRuleBinding(layout, button, titleView, subtitleView, actionView);
                                    ActionViewHolder holder = new ActionViewHolder(layout);
                                    holder.binding = binding;
                                    // This is the same root view given to the holder;
                                    // onBindViewHolder attaches the row's ClickHandler to it.
                                    holder.layout = (RelativeLayout) view;
                                    return holder;
                                }
                            }
                        }
                    }
                }

                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }

            default: {

                // Six children are required. The view checked first is only tested for presence.
                // The rest fill FeedbackBinding in the order root, primary, secondary, tertiary,
                // content, title, which is how onBindViewHolder reads them.
                View view = LayoutInflater.from(v2.getContext()).inflate(2131492973, v2, false);
                int id = 2131296382;
                LinearLayout layout = ViewFinder.findView(2131296382, view);
                if (layout != null) {
                    id = 2131296413;
                    MaterialButton button1 = ViewFinder.findView(2131296413, view);
                    if (button1 != null) {
                        id = 2131296432;
                        MaterialButton button2 = ViewFinder.findView(2131296432, view);
                        if (button2 != null) {
                            id = 2131296453;
                            MaterialButton button3 = ViewFinder.findView(2131296453, view);
                            if (button3 != null) {
                                id = 2131296967;
                                RecyclerView recycler = ViewFinder.findView(2131296967, view);
                                if (recycler != null) {
                                    id = 2131297193;
                                    TextView title = ViewFinder.findView(2131297193, view);
                                    if (title != null) {
                                        LinearLayout layout2 = (LinearLayout) view;
                                        FeedbackBinding binding = new FeedbackBinding((ViewGroup) layout2, (View) button1, (View) button2, (View) button3, (View) recycler, (View) title);
                                        GroupHolder holder = new GroupHolder(layout2);
                                        holder.binding = binding;
                                        return holder;
                                    }
                                }
                            }
                        }
                    }
                }

                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView r) {
        // Clearing host makes setItemChecked fall back to notifyItemChanged while no RecyclerView
        // is attached.
        switch (viewType) {
            case 0: {
                host = null;
                super.onDetachedFromRecyclerView(r);
                break;
            }
            default: {
                super.onDetachedFromRecyclerView(r);
                break;
            }
        }
    }

    @Override
    public void removeItem(Object item) {
        switch (viewType) {
            // Removes the first equal rule, notifies its position, and only then reports the
            // deletion to the host; a rule that is not in the list is ignored with no callback.
            case 2: {
                Rule rule = (Rule) item;
                ArrayList rules = (ArrayList) items;
                int index = rules.indexOf(rule);
                if (index != -1) {
                    rules.remove(index);
                    notifyItemRemoved(index);
                    ((ItemActionListener) host).onItemDeleted(item);
                }
                break;
            }
            default: {
                // This runs after the rule has already left its group's list. rule.groupId must
                // still be a key, because a missing key yields null and size() would throw.
                // updateEmptyState runs whether or not a group was dropped.
                Rule rule = (Rule) item;
                // an emptied group is dropped unless it is the only one
                if (((ArrayList) ((HashMap) items).get(rule.groupId)).size() == 0 && ((HashMap) items).size() > 1) {
                    ((HashMap) items).remove(rule.groupId);
                    // A full refresh is used because the position of every group after the removed
                    // one, derived from key iteration, shifts.
                    notifyDataSetChanged();
                }
                ((FragmentNewFilterRules) host).updateEmptyState();
            }
        }
    }

    /**
     * The inverse of getItemId for mode 3: it walks the keys in the same order and returns the
     * key's position; for example, keys 4, 7, 9 give positionOfKey(9) == 2. An unknown key also
     * returns 0, the same as the first group.
     */
    public int positionOfKey(int key) {
        int index = 0;
        Iterator iterator = ((HashMap) items).keySet().iterator();
        while (iterator.hasNext()) {
            int currentKey = (Integer) iterator.next();
            if (currentKey == key) {
                return index;
            }
            ++index;
        }
        return 0;
    }

    /**
     * Matches the first settings item with the given type; when none matches, it returns without
     * notifying or saving. For example, items of types 291 and 292 with type 292 stop at index 1.
     */
    public void setItemChecked(int type, boolean active) {
        int index = 0;
        ArrayList arrayList;
        while (true) {
            arrayList = (ArrayList) items;
            if (index < arrayList.size()) {
                if (((EmailSend) arrayList.get(index)).type == type) {
                    break;
                } else {
                    ++index;
                }
            } else {
                return;
            }
        }

        ((EmailSend) arrayList.get(index)).active = active;

        // While attached, the update is posted as an ItemChangedRunnable to run on a later turn of
        // the UI thread; with host null, the item is notified at once.
        RecyclerView recyclerView = (RecyclerView) host;
        if (recyclerView != null) {
            recyclerView.post(new ItemChangedRunnable(index, 1, this));
        } else {
            notifyItemChanged(index);
        }

        // The whole list is saved after every matched update, as CheckedChangeListener also does
        // when a switch changes.
        App.instance.prefManager.setEmailSendOrder2(arrayList);
    }
}
