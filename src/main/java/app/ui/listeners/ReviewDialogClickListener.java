/*
 * Routes clicks from the review dialog by kind. Kinds 0 to 2 show the thank-you state, kinds 3 and
 * 4 fill in stars, kind 5 closes, and any other kind acts as submit. On submit, if the fragment's
 * isRatingPending flag is set, it sends the user to the store listing. Otherwise it posts the
 * typed comment to the server, with an SmsQueue built with kind 2 receiving both the reply and any
 * error.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.dialogs.ReviewDialogFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiUtils;
import app.email.JsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import utils.DeviceUtils;
import responses.ResultListener;

public final class ReviewDialogClickListener implements View.OnClickListener {

    private final ReviewDialogFragment fragment;
    private final int kind;

    public ReviewDialogClickListener(ReviewDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                this.fragment.showThankYou();
                return;
            case 1:
                this.fragment.showThankYou();
                return;
            case 2:
                this.fragment.showThankYou();
                return;
            case 3:
                // The argument is the star count passed to updateStarIcons: kind 3 passes 4 and
                // kind 4 passes 5.
                this.fragment.updateStarIcons(4);
                return;
            case 4:
                this.fragment.updateStarIcons(5);
                return;
            case 5:
                this.fragment.dismiss();
                return;
            default:
                // With the flag set, no comment is sent. The dialog opens the app's own listing,
                // found by its package name, and then closes whether or not the listing opened.
                if (this.fragment.isRatingPending) {
                    Uri uri = Uri.parse("market://details?id=" + this.fragment.requireActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    uri = Uri.parse("market://details?id=" + this.fragment.requireActivity().getPackageName());
                    try {
                        this.fragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this.fragment.requireContext(), "unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    this.fragment.dismiss();
                    return;
                }
                Editable text = ((TextInputEditText) this.fragment.binding.commentInput).getText();
                // getText() may return null. requireNonNull turns that into an immediate
                // NullPointerException here instead of a failure at toString().
                Objects.requireNonNull(text);
                String comment = text.toString();
                SmsQueue callback = new SmsQueue(this.fragment, 2);
                String url = ApiUtils.buildUrl("/user/comment", new StringBuilder());
                JSONObject params = new JSONObject();
                RequestQueue queue = App.instance.getRequestQueue();
                try {
                    DeviceUtils.putAuthParams(params);
                    params.put("comment", comment);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiUtils.logError(App.instance, e);
                }
                // The same SmsQueue is wrapped twice, once as the success listener and once as the
                // error listener, so it is told of either outcome.
                Request request = new JsonRequest(1, url, params, new ResultListener(callback), new ResultListener(callback), 8);
                // This is a 2500 ms first timeout and one retry. With a multiplier of 1.0, the
                // retry waits 5000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0F));
                queue.add(request);
        }
    }
}
