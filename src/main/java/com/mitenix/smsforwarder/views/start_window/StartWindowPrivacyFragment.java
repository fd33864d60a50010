/*
 * Shows a fixed privacy-policy text and a button to move on. onCreateView only inflates
 * fragment_start_window_privacy. onViewCreated renders a hard-coded HTML string into the
 * text_policy view and attaches a ViewClickListener with index 3 to button_policy_next. Nothing is
 * kept in fields, so the fragment holds no view state between lifecycle calls and needs no
 * onDestroyView cleanup.
 */
package com.mitenix.smsforwarder.views.start_window;

import app.auth.callback.ViewClickListener;


import app.ui.main.BaseNavFragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mitenix.smsforwarder.R;

public class StartWindowPrivacyFragment extends BaseNavFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a ConstraintLayout; the caller receives it as
        // a plain View.
        return (ConstraintLayout) inflater.inflate(R.layout.fragment_start_window_privacy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain text_policy: findViewById returns null otherwise, and the next
        // call would throw a NullPointerException with no view name attached.
        TextView policyText = view.findViewById(R.id.text_policy);
        // LinkMovementMethod makes the link spans produced by Html.fromHtml respond to taps and
        // lets the text scroll; without it the links are still drawn but do nothing when tapped.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY, which separates block elements such as headings,
        // paragraphs and list items with blank lines. The text contains headings, paragraphs,
        // bulleted lists, bold runs and two anchors, one mail link and one web link. The policy
        // lives inline in this call rather than in a string resource, so it is not translated, and
        // changing its wording means editing this literal.
        policyText.setText(Html.fromHtml("<h2>Privacy Policy and data security</h2>\n<p>Cross-device synchronization or transfer of SMS \u2014 app that enable the user to sync texts (SMS) across multiple devices (such as between phone and laptop).</p>\n<p>If you choose to use my Service, then you agree to the collection and use of information in relation to this policy. The Personal Information that I collect is used for providing and improving the Service. I will not use or share your information with anyone except as described in this Privacy Policy.</p>\n<p>The terms used in this Privacy Policy have the same meanings as in our Terms and Conditions, which is accessible at SMS Forwarder unless otherwise defined in this Privacy Policy.</p>\n<h3>Information Collection and Use</h3>\n<p>For a better experience, while using our Service, I may require you to provide us with certain personally identifiable information, including but not limited to Contact list, SMS, Phone information, E-mail, First Name. The information that I request will be retained on your device and is not collected by me in any way.</p>\n<p>The app does use third party services that may collect information used to identify you.</p>\n<h5>Contacts list:</h5><p><b>What</b> Data from your phone's contact book. <b>How</b> After granting the appropriate permission to the application, upon its request. <b>Why</b> Information from the contact book is used to determine the contacts whose SMS should be forwarded by the application.</p>\n<h3>Requested permissions</h3>\n<ul><li>READ_CONTACT - to map phone numbers to emails</li>\n<li>RECEIVE_SMS - Trigger redirect after message arrival</li>\n<li>RECEIVE_WAP_PUSH - Trigger redirect after WAP message arrival</li>\n<li>SEND_SMS - To redirect to another phone</li></ul>\n<h3>Privacy and data security</h3>\n<h4>Information That You Provide</h4>\n<p>Your incoming and outgoing SMS</p>\n<h4>How we access data</h4>\n<p>In case the data is necessary for the application to work that you need, we request dynamic permission to grant Android permissions. We will have access to this data as long as these permissions are granted to us. You can always manage app permissions in your phone settings.</p>\n<h4>How we use this data</h4>\n<p>The data is necessary for the implementation of the functions described on the application page.</p>\n<p>In some cases of using our application, namely:</p>\n<ul>\n<li>Sending SMS to e-mail using our server</li>\n<li>Sending SMS to Telegram, ICQ, Vkontakte, Facebook</li>\n</ul>\n<p>Your SMS data will be sent via an encrypted HTTPS secure channel to the server, so that it initiates the sending of SMS information to the locations you specified.</p>\n<p>After that, the data on SMS, the purpose of sending (e-mail, chat ID in Telegram, etc.) will be deleted. We do not store this data after the function has been executed.</p>\n<h4>Who has access to this data</h4>\n<p>Only the main developer of the application, you can contact him at any time by e-mail <a href=\"mailto:support@mail.example\">support@mail.example</a></p><h3>Log Data</h3>\n<p>I want to inform you that whenever you use my Service, in a case of an error in the app I collect data and information (through third party products) on your phone called Log Data. This Log Data may include information such as your device Internet Protocol (\u201cIP\u201d) address, device name, operating system version, the configuration of the app when utilizing my Service, the time and date of your use of the Service, and other statistics.</p>\n<p>By accepting the privacy policy you agree to it.</p>\n<p><h3>SMS Log data on server</h3></p> \n<p>\nIn the case when you use our server to send SMS (other transfer methods work directly, without going through our server):\n<ul>\n<li>By e-mail through our server</li>\n<li>Telegram (without using your own bot)</li>\n<li>ICQ</li>\n<li>Vkontakte</li>\n</ul>\n</p>\n<p>Data about SMS passes through our server and is temporarily entered into the database and stored there (SMS older than 3 days are deleted permanently).</p>\n<p>The data is stored on a secure and closed server, to which only the developer has access. But remember that no method of transmission over the internet, or method of electronic storage is 100% secure and reliable, and I cannot guarantee its absolute security.</p><p>Full Privacy Policy - <a href='https://privacy.example/privacy_policy.php'>https://privacy.example/privacy_policy.php</a></p>", 0));

        ((Button) view.findViewById(R.id.button_policy_next)).setOnClickListener(new ViewClickListener(this, 3));
    }
}
