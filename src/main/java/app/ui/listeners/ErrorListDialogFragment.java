/*
 * Shows ErrorInfo entries one at a time in a dialog, with a counter, a title and a help button
 * chosen by status code. onCreateView binds eight views into a SevenViewBinding. onViewCreated
 * wires buttons to HelpLinkClickListener action codes and shows the entry at position.
 * showFeedbackDialog packs every entry into a JSONArray for FeedbackDialogFragment. errors,
 * errorCount and position are public and used as given, so errorCount must not exceed the size of
 * errors.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.SevenViewBinding;

import com.mitenix.smsforwarder.App;

import app.ui.main.BaseDialogFragment;
import app.errors.ErrorInfo;
import app.filter.ViewFinder;

import api.ApiUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class ErrorListDialogFragment extends BaseDialogFragment
{
    /**
     * Non-null only between onCreateView and onDestroyView. showErrorAt reads it without a check,
     * so it may only run while the view exists.
     */
    public SevenViewBinding binding;
    public ArrayList errors;
    public int errorCount;
    public int position;
    /**
     * The label button a had when the view was created. Each showErrorAt call restores it first,
     * so a label set for one code does not carry over to the next entry.
     */
    private CharSequence defaultActionLabel;


    public final void showErrorAt(int position)
    {
        ((Button) this.binding.d).setVisibility(8);
        ((Button) this.binding.a).setVisibility(View.VISIBLE);
        ((Button) this.binding.a).setText(this.defaultActionLabel);
        // Without a list, only the reset buttons are shown. Otherwise position is a zero-based
        // index displayed one-based; for example, position 2 of 5 reads 3/5.
        if (this.errors != null)
        {
            ((TextView) this.binding.g).setText(((ErrorInfo) this.errors.get(position)).title);
            ((TextView) this.binding.c).setText((position + 1) + "/" + this.errorCount);
            // Codes 58, 301, 302, 401, 501 and 10001 show button d with HelpLinkClickListener
            // actions 5, 4, 6, 7, 8 and 9 in that order. Code 304 hides button a. Codes 1006 and
            // 10001 relabel a with one string, and any code not listed relabels it with another.
            int errorCode = ((ErrorInfo) this.errors.get(position)).statusCode;
            if (errorCode == 58)
            {
                ((Button) this.binding.d).setVisibility(0);
                ((Button) this.binding.d).setOnClickListener(new HelpLinkClickListener(this, 5));
            } else if (errorCode != 304)
            {
                if (errorCode == 401)
                {
                    ((Button) this.binding.d).setVisibility(0);
                    ((Button) this.binding.d).setOnClickListener(new HelpLinkClickListener(this, 7));
                } else if (errorCode != 501)
                {
                    if (errorCode != 1006)
                    {
                        if (errorCode != 10001)
                        {
                            if (errorCode == 301)
                            {
                                ((Button) this.binding.d).setVisibility(0);
                                ((Button) this.binding.d).setOnClickListener(new HelpLinkClickListener(this, 4));
                            } else if (errorCode != 302)
                            {
                                ((Button) this.binding.a).setText(getString(2131951784));
                            } else
                            {
                                ((Button) this.binding.d).setVisibility(0);
                                ((Button) this.binding.d).setOnClickListener(new HelpLinkClickListener(this, 6));
                            }
                        } else
                        {
                            ((Button) this.binding.d).setVisibility(0);
                            ((Button) this.binding.d).setOnClickListener(new HelpLinkClickListener(this, 9));
                            ((Button) this.binding.a).setText(getString(2131951928));
                        }
                    } else
                    {
                        ((Button) this.binding.a).setText(getString(2131951928));
                    }
                } else
                {
                    ((Button) this.binding.d).setVisibility(0);
                    ((Button) this.binding.d).setOnClickListener(new HelpLinkClickListener(this, 8));
                }
            } else
            {
                ((Button) this.binding.a).setVisibility(8);
                ((Button) this.binding.a).setText(getString(2131951928));
            }
        }
    }

    /**
     * Builds one string for each entry from index 0 to errorCount-1, holding its one-based number,
     * code, title and detail. For example, index 0 with code 401 reads "Error number №1. Code -
     * 401" after two blank lines.
     */
    public final void showFeedbackDialog()
    {
        FeedbackDialogFragment dialogFragment = new FeedbackDialogFragment();
        JSONArray errorArray = new JSONArray();
        for (int index = 0; index < this.errorCount; index++)
        {
            errorArray.put("\n\nError number №" + (index + 1) + ". Code - " + ((ErrorInfo) this.errors.get(index)).statusCode + "\n" + "Text: " + ((ErrorInfo) this.errors.get(index)).title + "\n" + "StackTrace: " + ((ErrorInfo) this.errors.get(index)).detail);
        }
        dialogFragment.errors = errorArray;
        dialogFragment.show(getParentFragmentManager(), "FeedbackFragment");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Requesting feature 1 (Window.FEATURE_NO_TITLE) throws AndroidRuntimeException once the
        // window has content. That case is logged, and the view is still inflated.
        try {
            requireDialog().requestWindowFeature(1);
        } catch (AndroidRuntimeException e) {
            ApiUtils.logException(App.instance, e);
        }
        View view = inflater.inflate(2131492929, container, false);


            // id is set before each lookup, so when a lookup returns null the exception names
            // exactly that view. The LinearLayout is only checked for presence and not kept.
            int id = 2131296413;
            Button btnPosDialog = (Button) ViewFinder.findView(2131296413, view);
            if (btnPosDialog != null) {
                id = 2131296425;
                Button btnSendToCreators = (Button) ViewFinder.findView(2131296425, view);
                if (btnSendToCreators != null) {
                    id = 2131296446;
                    Button btnStatus = (Button) ViewFinder.findView(2131296446, view);
                    if (btnStatus != null) {
                        id = 2131296525;
                        if ((LinearLayout) ViewFinder.findView(2131296525, view) != null) {
                            id = 2131296718;
                            ImageButton imageView = (ImageButton) ViewFinder.findView(2131296718, view);
                            if (imageView != null) {
                                id = 2131296719;
                                ImageButton ivNext = (ImageButton) ViewFinder.findView(2131296719, view);
                                if (ivNext != null) {
                                    id = 2131297161;
                                    TextView tvError = (TextView) ViewFinder.findView(2131297161, view);
                                    if (tvError != null) {
                                        id = 2131297242;
                                        TextView tvCount = (TextView) ViewFinder.findView(2131297242, view);
                                        if (tvCount != null) {
                                            this.binding = new SevenViewBinding((ScrollView) view, btnPosDialog, btnSendToCreators, tvCount, btnStatus, ivNext, imageView, tvError);
                                            return view;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
            throw new NullPointerException(concat);
        }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the binding means the fragment no longer references the destroyed views. Any
        // showErrorAt call before the next onCreateView would fail.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ((Button) this.binding.b).setOnClickListener(new HelpLinkClickListener(this, 0));
        ((Button) this.binding.a).setOnClickListener(new HelpLinkClickListener(this, 1));
        // The label is captured before showErrorAt runs, because showErrorAt may change it and
        // later restores from this copy.
        this.defaultActionLabel = ((Button) this.binding.a).getText();
        showErrorAt(this.position);
        ((ImageButton) this.binding.e).setOnClickListener(new HelpLinkClickListener(this, 2));
        ((ImageButton) this.binding.f).setOnClickListener(new HelpLinkClickListener(this, 3));
    }
}
