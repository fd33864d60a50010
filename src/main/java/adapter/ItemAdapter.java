/*
 * One RecyclerView adapter serves four lists, chosen by the viewType given at construction: 0
 * shows Filter2 filters, 1 ForwardGoal targets, 2 HistoryEntry news, and any other value Regex
 * replacements. This field, not the viewType argument RecyclerView passes in, picks the layout in
 * onCreateViewHolder, the binding work in onBindViewHolder and the owner that onItemEvent and
 * onItemDeleted call back into. items and owner are public fields that must be set to match it
 * before the list is shown. The listeners built during binding carry this adapter or its items, so
 * row taps come back to those callbacks.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterForward;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRegexs;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListFilters;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import app.ui.InfoLayoutBinding;
import analytics.EventLog;
import app.auth.callback.ViewClickListener;
import app.filter.MultiCallback;
import app.filter.ViewFinder;
import app.sms.mapper.ForwardGoal;
import com.mitenix.smsforwarder.databinding.ItemNewsBinding;
import com.mitenix.smsforwarder.databinding.ItemRegexBinding;
import listeners.ItemListener;
import model.Filter2;
import model.HistoryEntry;
import model.Regex;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ItemAdapter extends RecyclerView.Adapter implements ItemListener {
    /**
     * Chosen once per instance. Every switch below reads it, and any value above 2 behaves as the
     * Regex list.
     */
    public final int viewType;

    /**
     * A raw list whose elements must match viewType: Filter2 for 0, ForwardGoal for 1,
     * HistoryEntry for 2, Regex otherwise. A mismatch fails with ClassCastException when a row is
     * bound.
     */
    public ArrayList items;
    /**
     * Cast according to viewType: FragmentListFilters for 0, FragmentNewFilterForward for 1,
     * MultiCallback for 2 when the news button is wired, and FragmentNewFilterRegexs otherwise.
     */
    public Object owner;

    public ItemAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Forwards a row action to the owner according to viewType. Every type other than 0 and 1,
     * type 2 included, goes to FragmentNewFilterRegexs.onItemClick. ClickHandler code 0 reaches
     * this method with a ForwardGoal.
     */
    @Override
    public void onItemEvent(int pos, Object payload) {
        switch (this.viewType) {
            case 0:
                ((FragmentListFilters) owner).openEditFilter(pos, payload);
                break;
            case 1:
                FragmentNewFilterForward fragment = (FragmentNewFilterForward) owner;
                fragment.onItemAction(pos, payload);
                break;
            default:
                ((FragmentNewFilterRegexs) owner).onItemClick(pos, payload);
                break;
        }
    }

    /**
     * For filters and forward targets the owner decides what a deletion does; only the Regex list
     * removes the item itself.
     */
    @Override
    public void onItemDeleted(Object payload) {
        switch (this.viewType) {
            case 0:
                ((FragmentListFilters) owner).confirmDeleteFilter(payload);
                break;
            case 1:
                FragmentNewFilterForward fragment = (FragmentNewFilterForward) owner;
                fragment.onItemRemove(payload);
                break;
            default:
                Regex regex = (Regex) payload;
                // indexOf uses Regex equality. If the item is no longer in the list, for example
                // after a second delete tap, index is -1 and nothing changes.
                int index = this.items.indexOf(regex);
                if (index != -1) {
                    // Removing before notifying keeps getItemCount consistent with the change
                    // RecyclerView is told about. With items [a, b, c], deleting b removes index 1
                    // and animates only that row, then the fragment refreshes its empty state.
                    this.items.remove(index);
                    notifyItemRemoved(index);
                    ((FragmentNewFilterRegexs) owner).updateEmptyState();
                }
                break;
        }
    }

    /**
     * Assumes a Filter2 list. Counting starts at 1, so the result is true only while fewer than
     * freeLimit filters are both active and simple: with freeLimit 3, two such filters give true
     * and a third gives false. A freeLimit of 0 or 1 fails on the first such filter, and filters
     * that are inactive or not simple are not counted.
     */
    public boolean isWithinLimit(int freeLimit) {
        int simpleActiveCount = 1;
        for (Filter2 filter : (ArrayList<Filter2>) this.items) {
            if (filter.active && filter.isSimple) {
                if (simpleActiveCount >= freeLimit) return false;
                simpleActiveCount++;
            }
        }
        return true;
    }

    /**
     * Every type reports the plain list size, so items must be set before the adapter is attached.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * The viewType parameter is ignored; this class does not override getItemViewType, so
     * RecyclerView passes 0 and the layout comes from the field. Each branch inflates its layout
     * resource, looks up its required children in a fixed order, and builds the binding and holder
     * only if all of them are found.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131492970, parent, false);
                // missingId is set to each id just before its lookup, so when a child is absent
                // the thrown message names that child's resource, for example the second button if
                // only the first one exists.
                int missingId = 2131296710;
                MaterialButton button = (MaterialButton) ViewFinder.findChildViewById(2131296710, view);
                if (button != null) {
                    missingId = 2131296711;
                    MaterialButton button1 = (MaterialButton) ViewFinder.findChildViewById(2131296711, view);
                    if (button1 != null) {
                        missingId = 2131296713;
                        MaterialButton button2 = (MaterialButton) ViewFinder.findChildViewById(2131296713, view);
                        if (button2 != null) {
                            missingId = 2131296978;
                            RelativeLayout layout = (RelativeLayout) ViewFinder.findChildViewById(2131296978, view);
                            if (layout != null) {
                                missingId = 2131296979;
                                RelativeLayout layout1 = (RelativeLayout) ViewFinder.findChildViewById(2131296979, view);
                                if (layout1 != null) {
                                    missingId = 2131297076;
                                    MaterialSwitch switchView = (MaterialSwitch) ViewFinder.findChildViewById(2131297076, view);
                                    if (switchView != null) {
                                        missingId = 2131297191;
                                        TextView label = (TextView) ViewFinder.findChildViewById(2131297191, view);
                                        if (label != null) {
                                            // The root of this layout is cast to RelativeLayout
                                            // and serves as both the binding root and the holder
                                            // view.
                                            RelativeLayout root = (RelativeLayout) view;
                                            InfoLayoutBinding binding = new InfoLayoutBinding(root, button, button1, button2,
                                                    layout, layout1, switchView, label);
                                            // layout1 goes into the constructor's first layout
                                            // slot and layout into the second, the same order used
                                            // for view type 1.
                                            FilterButtonHolder fb = new FilterButtonHolder(root, layout1, layout, button, button1);
                                            fb.binding = binding;
                                            return fb;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns the id into its
                // resource name for the message.
                String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131492972, parent, false);
                int missingId = 2131296710;
                MaterialButton button = (MaterialButton) ViewFinder.findChildViewById(2131296710, view);
                if (button != null) {
                    missingId = 2131296711;
                    MaterialButton button1 = (MaterialButton) ViewFinder.findChildViewById(2131296711, view);
                    if (button1 != null) {
                        missingId = 2131296713;
                        MaterialButton button2 = (MaterialButton) ViewFinder.findChildViewById(2131296713, view);
                        if (button2 != null) {
                            missingId = 2131296717;
                            ImageView icon = (ImageView) ViewFinder.findChildViewById(2131296717, view);
                            if (icon != null) {
                                missingId = 2131296978;
                                RelativeLayout layout = (RelativeLayout) ViewFinder.findChildViewById(2131296978, view);
                                if (layout != null) {
                                    missingId = 2131296979;
                                    RelativeLayout layout1 = (RelativeLayout) ViewFinder.findChildViewById(2131296979, view);
                                    if (layout1 != null) {
                                        missingId = 2131297241;
                                        TextView label = (TextView) ViewFinder.findChildViewById(2131297241, view);
                                        if (label != null) {
                                            RelativeLayout root = (RelativeLayout) view;
                                            InfoLayoutBinding binding = new InfoLayoutBinding(root, button, button1, button2,
                                                    icon, layout, layout1, label);
                                            IconViewHolder fs = new IconViewHolder(root, layout1, layout, button, button1);
                                            fs.binding = binding;
                                            return fs;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131492975, parent, false);
                // The holder is made before the lookups; if one of them fails, the throw drops it.
                NewsViewHolder fc = new NewsViewHolder(view);
                int missingId = 2131296446;
                Button button = (Button) ViewFinder.findChildViewById(2131296446, view);
                if (button != null) {
                    missingId = 2131296697;
                    CheckBox box = (CheckBox) ViewFinder.findChildViewById(2131296697, view);
                    if (box != null) {
                        // The root itself is the ConstraintLayout whose background
                        // onBindViewHolder colors according to the item's kind.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        missingId = 2131297163;
                        TextView text1 = (TextView) ViewFinder.findChildViewById(2131297163, view);
                        if (text1 != null) {
                            missingId = 2131297164;
                            TextView text2 = (TextView) ViewFinder.findChildViewById(2131297164, view);
                            if (text2 != null) {
                                missingId = 2131297180;
                                TextView text3 = (TextView) ViewFinder.findChildViewById(2131297180, view);
                                if (text3 != null) {
                                    // accessToken holds the view button, expiresAt the checkbox,
                                    // idToken the root, refreshToken the date text, scopes the
                                    // body text and tokenType the sender text, as onBindViewHolder
                                    // uses them.
                                    ItemNewsBinding bindingComplex = new ItemNewsBinding();
                                    bindingComplex.accessToken = button;
                                    bindingComplex.expiresAt = box;
                                    bindingComplex.idToken = layout;
                                    bindingComplex.refreshToken = text1;
                                    bindingComplex.scopes = text2;
                                    bindingComplex.tokenType = text3;
                                    fc.binding = bindingComplex;
                                    return fc;
                                }
                            }
                        }
                    }
                }
                String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131492977, parent, false);
                int missingId = 2131296710;
                MaterialButton button = (MaterialButton) ViewFinder.findChildViewById(2131296710, view);
                if (button != null) {
                    missingId = 2131296715;
                    // The icon and the first layout are only checked for presence; they are not
                    // kept in the binding.
                    if ((ImageView) ViewFinder.findChildViewById(2131296715, view) != null) {
                        missingId = 2131296978;
                        if ((RelativeLayout) ViewFinder.findChildViewById(2131296978, view) != null) {
                            missingId = 2131297173;
                            TextView text1 = (TextView) ViewFinder.findChildViewById(2131297173, view);
                            if (text1 != null) {
                                missingId = 2131297242;
                                TextView text2 = (TextView) ViewFinder.findChildViewById(2131297242, view);
                                if (text2 != null) {
                                    missingId = 2131297243;
                                    TextView text3 = (TextView) ViewFinder.findChildViewById(2131297243, view);
                                    if (text3 != null) {
                                        RelativeLayout layout = (RelativeLayout) view;
                                        ItemRegexBinding bindingRef = new ItemRegexBinding(layout, button, text1, text2, text3);
                                        // The root is also stored as the holder's layout, so the
                                        // ClickHandler code 2 listener set during binding fires on
                                        // the whole row.
                                        FilterViewHolder fr = new FilterViewHolder(layout);
                                        fr.binding = bindingRef;
                                        fr.layout = layout;
                                        return fr;
                                    }
                                }
                            }
                        }
                    }
                }
                String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
        }
    }

    /**
     * Each branch sets the state it changes on every path through its conditions, so a recycled
     * holder does not keep its previous item's text, checkbox state or listeners.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                // Тип holder: FilterButtonHolder
                // Тип item: Filter2
                FilterButtonHolder viewHolderfb = (FilterButtonHolder) holder;
                Filter2 itemf = (Filter2) this.items.get(position);

                viewHolderfb.bind(itemf, this);

                // Logs the filter's id and toString on every bind, including each rebind while
                // scrolling.
                EventLog.log2(0x2712,
                        "AdapterFilters.ViewHolder: " + itemf.id + " - " + itemf.toString());
                InfoLayoutBinding bindingfb = viewHolderfb.binding;

                // Заполнение полей (TextView)
                ((TextView) bindingfb.label).setText(itemf.name);
                // Auth state is read at bind time and captured by the switch listener, so a
                // sign-in or sign-out after binding is not seen until the row is bound again.
                boolean isAuth = App.instance.getCurrentUser() != null;
                EventLog.log2(0x2712, "AdapterFilters.ViewHolder: isAuth - " + isAuth);
                boolean isActive = itemf.active;

                // Переключатель (MaterialSwitch)
                MaterialSwitch control = (MaterialSwitch) bindingfb.control;
                // A click listener is used rather than a checked-change listener, so this
                // programmatic setChecked on a recycled row triggers no handler.
                control.setChecked(isActive);
                // Each bind replaces the previous listener, so the listener always refers to the
                // current Filter2.
                control.setOnClickListener(new FilterSwitchClickListener(itemf, isAuth, this));

                // Кнопка (MaterialButton)
                ViewClickListener clickListener2 = new ViewClickListener(viewHolderfb, 7);
                ((MaterialButton) bindingfb.button).setOnClickListener(clickListener2);

                // Клик по названию (TextView)
                subscriptions.ui.ViewClickListener clickListener3 = new subscriptions.ui.ViewClickListener(3, this, itemf);
                ((TextView) bindingfb.label).setOnClickListener(clickListener3);
                break;
            case 1:
                // Тип holder: IconViewHolder
                // Тип item: ForwardGoal
                IconViewHolder viewHolderfs = (IconViewHolder) holder;
                ForwardGoal itemfsb = (ForwardGoal) this.items.get(position);

                viewHolderfs.bind(itemfsb, this);

                InfoLayoutBinding bindingfs = viewHolderfs.binding;

                // Заполнение полей (TextView)
                ((TextView) bindingfs.label).setText(itemfsb.target);

                // Кнопка (MaterialButton)
                ViewClickListener clickListener6 = new ViewClickListener(viewHolderfs, 8);
                ((MaterialButton) bindingfs.button).setOnClickListener(clickListener6);

                // Иконка типа (ImageView)
                int goalType = itemfsb.type;
                ImageView icon = (ImageView) bindingfs.control;
                // Type 3 and unknown types clear the icon, so a recycled holder does not keep
                // the previous item's image.
                switch (goalType) {
                    case 0:
                        icon.setImageResource(2131230940);
                        break;
                    case 1:
                        icon.setImageResource(2131230938);
                        break;
                    case 2:
                        icon.setImageResource(2131230934);
                        break;
                    case 4:
                        icon.setImageResource(2131230956);
                        break;
                    case 5:
                        icon.setImageResource(2131230957);
                        break;
                    case 6:
                        icon.setImageResource(2131230924);
                        break;
                    case 7:
                        icon.setImageResource(2131230918);
                        break;
                    case 8:
                        icon.setImageResource(2131230939);
                        break;
                    default:
                        icon.setImageDrawable(null);
                        break;
                }
                // A tap anywhere on the row goes through ClickHandler code 0 to onItemEvent and
                // then to FragmentNewFilterForward.onItemAction, with the row's position at tap
                // time.
                ClickHandler clickListener7 = new ClickHandler(viewHolderfs, this, itemfsb, 0);
                viewHolderfs.container.setOnClickListener(clickListener7);
                break;
            case 2:
                // Тип holder: NewsViewHolder
                // Тип item: HistoryEntry
                NewsViewHolder viewHolderfc = (NewsViewHolder) holder;
                HistoryEntry itemfe = (HistoryEntry) this.items.get(position);
                // The date is formatted on every bind with the default locale's SHORT date and
                // SHORT time styles.
                ItemNewsBinding bindingfc = viewHolderfc.binding;

                // Заполнение полей (TextView)
                ((TextView) bindingfc.refreshToken).setText(
                        DateFormat.getDateTimeInstance(
                                DateFormat.SHORT, DateFormat.SHORT).format(itemfe.sentDate));
                String sender = itemfe.address;
                ((TextView) bindingfc.tokenType).setText(sender);

                String body;
                // Only status 2 strips tags, removing each match of <[^>]*>, so "<b>Hi</b> there"
                // becomes "Hi there"; other statuses show the text unchanged.
                if (itemfe.status != 2) {
                    body = itemfe.text;
                } else {
                    body = itemfe.text.replaceAll("<[^>]*>", "");
                }
                // Есть ли в исходном тексте HTML-теги
                boolean check = Pattern.compile("<[^>]*>")
                        .matcher(itemfe.text)
                        .find();

                // Кнопка просмотра (Button)
                Button bt = (Button) bindingfc.accessToken;
                // The length is measured after any tag stripping. A 350-character body shows its
                // first 160 characters plus "..." (163 in all) with the button visible, while a
                // body of exactly 300 is shown whole. The tag check runs on the original text
                // whatever the status, so any tag makes the button visible even when the body is
                // short.
                if (body.length() > 300) {
                    body = body.substring(0, 160) + "...";
                    bt.setVisibility(View.VISIBLE);
                } else {
                    bt.setVisibility(View.GONE);
                }
                if (check) bt.setVisibility(View.VISIBLE);
                ((TextView) bindingfc.scopes).setText(body);
                int statusType = itemfe.kind;
                // Чекбокс и фон (CheckBox)
                ConstraintLayout background = (ConstraintLayout) bindingfc.idToken;
                CheckBox radiosp = (CheckBox) bindingfc.expiresAt;
                // Kind 12 shows a checked, clickable checkbox and one background color. Any other
                // kind hides the checkbox with INVISIBLE, which keeps its space, and uses the
                // other color. Both branches set all three checkbox properties.
                if (statusType != 12) {
                    radiosp.setChecked(false);
                    radiosp.setClickable(false);
                    radiosp.setVisibility(View.INVISIBLE);
                    background.setBackgroundColor(App.instance.getColor(2131099718));
                } else {
                    radiosp.setChecked(true);
                    radiosp.setClickable(true);
                    radiosp.setVisibility(View.VISIBLE);
                    background.setBackgroundColor(App.instance.getColor(2131099711));
                }
                radiosp.setOnClickListener(new ViewClickListener(itemfe, 9));
                // owner is cast to MultiCallback here at bind time. NewsClickListener sets the
                // item's kind to 11, so once this row is rebound it takes the non-12 branch above.
                bt.setOnClickListener(new NewsClickListener(itemfe, (MultiCallback) owner));
                break;
            default:
                // Тип holder: FilterViewHolder
                // Тип item: Regex
                FilterViewHolder viewHolderr = (FilterViewHolder) holder;
                Regex item = (Regex) this.items.get(position);
                ItemRegexBinding bindingr = viewHolderr.binding;

                // Заполнение полей (TextView)
                ((TextView) bindingr.text).setText(item.findingText);

                String replacement = item.replaceText;
                ((TextView) bindingr.value).setText(replacement);
                boolean isRegex = item.isReplaceAll;

                // Тип применения (TextView)
                TextView field = (TextView) bindingr.type;
                // isReplaceAll only picks which of two string resources labels the rule. A tap on
                // the row then goes through ClickHandler code 2 to
                // FragmentNewFilterRegexs.onItemClick with the absolute position.
                if (isRegex) {
                    field.setText(App.instance.getText(2131951848));
                } else {
                    field.setText(App.instance.getText(2131951849));
                }

                // Клик по элементу (RelativeLayout)
                viewHolderr.layout.setOnClickListener(new ClickHandler(viewHolderr, this, item, 2));

                // Кнопка (MaterialButton)
                subscriptions.ui.ViewClickListener rmListener = new subscriptions.ui.ViewClickListener(5, this, item);
                ((MaterialButton) bindingr.rm).setOnClickListener(rmListener);
                break;
        }
    }
}
