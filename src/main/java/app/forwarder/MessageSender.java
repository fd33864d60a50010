/*
 * Runs one of several forwarding or observer behaviours, chosen by the channel given at
 * construction and dispatched in onNext2. Sender channels take a StatusForward and read text and
 * other fields from its JSON message. They then either add a request with response callbacks to
 * the app's shared request queue, or send an SMS and mark the status themselves. Channel 15
 * chooses SMTP, GmailSender or the app server from the email-methods option. Failures that are
 * handled here become ApiException codes stored on the status through ContactMapper.setError. Some
 * failures are first retried a bounded number of times through AppUtils.enqueueForwardWork. The
 * other channels receive lists or Boolean results from save operations and at most log them or
 * enqueue the first item.
 */
package app.forwarder;

import api.ApiUtils;

import app.filter.ContextUtils;

import subscriptions.ui.ReactiveHolder;

import model.StatusForward;

import app.ui.listeners.SmsQueue;

import androidx.lifecycle.d0_2;

import com.mitenix.smsforwarder.App;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import app.email.EmailSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.AuthenticationFailedException;
import javax.mail.Transport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.util.Log;

import utils.DeviceUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.volley.PrefManager;

import app.session.SessionHandler;

import request.TemplateRequest;

import app.email.JsonRequest;

import app.email.EmailSendResponseHandler;

import app.sender.callback.SenderResponseCallback;

import api.ApiException;

import response.ErrorCallback;

import mapper.ContactMapper;

import app.util.AppUtils;

import analytics.EventLog;

import app.notify2.GmailSender;

import app.sms.mapper.ForwardOption;

import app.sms.mapper.OptionUrlTemplate;

import config.ApiHosts;

import records.DayLimit;

import model.Contact;

import model.Filter2;

import model.EmailSend;

/**
 * onNext2, onComplete and onError override ReactiveHolder hooks. Channel 0 swallows completion and
 * errors, and every other channel passes them to the superclass.
 */
public final class MessageSender extends ReactiveHolder {
    // selects which sender or observer behaviour this instance runs
    private final int channel;

    public MessageSender(int channel) {
        super(1);
        this.channel = channel;
    }

    private void ignoreComplete() {}

    private void ignoreError(Throwable e) {}

    /**
     * Sends one StatusForward by email. The method code is the first element of the
     * OPTION_EMAIL_METHODS JSON array: 291 takes the SMTP branch, 292 takes the GmailSender
     * branch, and any other value, 0 included, posts to the app server. All fallbacks below share
     * one EmailSender, whose dropFirstMethodAndSend is used while the status still has more than
     * one email method.
     */
    private final void sendByEmail(Object any) {
        StatusForward status = (StatusForward)any;
        int type = 0;

        EmailSender emailSender = new EmailSender();
        try {
            // findOption can return null, and a missing option then throws NullPointerException,
            // which the catch treats like malformed JSON. optInt(0) gives 0 for an empty array or
            // a non-numeric first entry, which routes the message to the server branch.
            JSONArray jsonArray = new JSONArray(status.findOption("OPTION_EMAIL_METHODS").value);
            type = jsonArray.optInt(0);
        } catch (JSONException | NullPointerException logException) {
            logException.printStackTrace();
            // Fallback: the first active entry in the saved server order supplies the type. If no
            // entry is active, type stays 0 and the server branch runs.
            for(EmailSend e : App.instance.prefManager.getSendServerOrder()) {
                if(e.active) {
                    type = e.type;
                    break;
                }
            }
        }

        if(type == 291) {
            EventLog.log2(100020, "EmailSender: sendToSMTP() called");

            try {
                // Transport.send is synchronous, so the status is set to 1 only after the message
                // has been handed to the SMTP server without an exception.
                Transport.send(EmailSender.buildMessage(App.instance.prefManager.getSmtpSettings(), status.message, status.target));
                EventLog.log2(100020, "EmailSender: sendToSMTP() Transport.send(message) called");

                SmsQueue.getInstance().updateStatus(status, 1);
            } catch (AuthenticationFailedException e) {
                e.printStackTrace();
                if (status.hasMultipleEmailMethods()) {
                    emailSender.dropFirstMethodAndSend(status);
                } else {
                    ApiException t = new ApiException(e, 601);
                    t.source = "ES_STSMTP_TC";
                    ContactMapper.setError(status, t);
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (status.hasMultipleEmailMethods()) {
                    emailSender.dropFirstMethodAndSend(status);
                } else {

                    ApiException t = new ApiException(e, 51);
                    t.source = "ES_STSMTP_TC_JSON";
                    ContactMapper.setError(status, t);
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (status.attempts < 6) {
                    status.incrementAttempts();
                    AppUtils.enqueueForwardWork(status);
                } else {
                    if (status.hasMultipleEmailMethods()) {
                        emailSender.dropFirstMethodAndSend(status);
                    } else {

                        ApiException t = new ApiException(e, 5000);
                        t.source = "ES_STSMTP_TC";
                        ContactMapper.setError(status, t);
                        e.printStackTrace();
                    }
                }
            }

            // Reached after every SMTP outcome, success or failure, and logs the type that was
            // resolved above.
            App.instance.analyticsLogger.logForwardType(1, type);
        } else if (type == 292) {
            EventLog.log2(10007, "EmailSender: sendToGMAIL() called");

            try {

                JSONObject jsonObject = null;
                try {
                    // A message that is not JSON becomes a RuntimeException inside the outer try.
                    // The final catch (Exception) therefore handles it, so it goes through the
                    // same retry path as any other failure.
                    jsonObject = new JSONObject(status.message);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                String text = jsonObject.optString("text", "");
                String subject = jsonObject.optString("subject", "");

                // Both CRLF and LF breaks become <br /> tags, so the email body keeps its lines.
                text = text.replaceAll("(\r\n|\n)", "<br />");

                new GmailSender(App.instance).sendEmail(status.target, subject, text);

                SmsQueue.getInstance().updateStatus(status, 1);
            } catch (UserRecoverableAuthIOException e) {
                EventLog.log2(10007, "EmailSender: UserRecoverableAuthIOException " + e.getMessage());

                ApiUtils.logFailure(App.instance, "Exception", "UserRecoverableAuthIOExceptio");
                d0_2.recordException(e);
                ApiException t = new ApiException(e, 202);
                t.source = "ES_STG_TC_AUTH";
                ContactMapper.setError(status, t);
            } catch (IOException e) {
                EventLog.log2(10007, "EmailSender: IOException " + e.getMessage());
                if (status.attempts < 6) {
                    status.incrementAttempts();
                    AppUtils.enqueueForwardWork(status);
                } else {

                    if (status.hasMultipleEmailMethods()) {
                        emailSender.dropFirstMethodAndSend(status);
                    } else {
                        ApiUtils.logFailure(App.instance, "Exception", "IOException");
                        d0_2.recordException(e);
                        ApiException t = new ApiException(e, 200);
                        t.source = "ES_STG_TC_IO";
                        ContactMapper.setError(status, t);
                    }
                }
            } catch (NullPointerException e) {
                EventLog.log2(10007, "EmailSender: NullPointerException " + e.getMessage());
                if (status.hasMultipleEmailMethods()) {
                    emailSender.dropFirstMethodAndSend(status);
                } else {
                    switch (String.valueOf(e.getMessage())) {
                        case "getAccount() == null":
                            ApiUtils.logFailure(App.instance, "Exception", "NullPointerException");
                            d0_2.recordException(e);
                            ApiException t = new ApiException(e, 201);
                            t.source = "ES_STG_TC_NULL";
                            ContactMapper.setError(status, t);
                            break;
                        default:
                            ApiUtils.logFailure(App.instance, "Exception", "NullPointerException");
                            d0_2.recordException(e);
                            ApiException t1 = new ApiException(e, 200);
                            t1.source = "ES_STG_TC_NULL";
                            ContactMapper.setError(status, t1);
                            break;
                    }
                }
            } catch (Exception e) {
                EventLog.log2(10007, "EmailSender: Exception " + e.getMessage());
                if (status.attempts < 6) {
                    status.incrementAttempts();
                    AppUtils.enqueueForwardWork(status);
                } else {

                    if (status.hasMultipleEmailMethods()) {
                        emailSender.dropFirstMethodAndSend(status);
                    } else {
                        e.printStackTrace();
                        ApiUtils.logFailure(App.instance, "Exception", "Exception");
                        d0_2.recordException(e);
                        ApiException t = new ApiException(e, 200);
                        t.source = "ES_STG_TC_OTHER";
                        ContactMapper.setError(status, t);
                    }
                }
            }

            App.instance.analyticsLogger.logForwardType(1, type);
        } else {
            // The labelled block lets the daily-limit check skip building and queuing the request
            // while still reaching the analytics call after the block.
            sendToServer: {
                // without premium, sending through the server is limited to 50 messages a day
                if (App.instance.prefManager.isPremium() == false) {
                    PrefManager prefManager = App.instance.prefManager;
                    // The day limit is stored as JSON in shared preferences. An empty string or
                    // JSON that does not parse starts a new DayLimit.
                    String limitJson = ((SharedPreferences) ((SessionHandler) prefManager.prefStore).preferences).getString("PREF_LIMIT_DAY", "");
                    DayLimit limit;
                    if (limitJson.isEmpty()) {
                        limit = new DayLimit();
                    } else {
                        try {
                            limit = new DayLimit(new JSONObject(limitJson));
                        } catch (JSONException e) {
                            limit = new DayLimit();
                        }
                    }
                    prefManager.refreshDayLimit(limit);
                    // Example: a stored count of 49 still sends, while 50 sets code 56 on the
                    // status and jumps past the request.
                    if (limit.count >= 50) {
                        ApiException t = new ApiException(new Exception("Exceeding the limit for sending SMS to e-mail via the server"), 56);
                        t.source = "ES_STS_RL";
                        ContactMapper.setError(status, t);
                        break sendToServer;
                    }
                }

                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                RequestQueue queue = App.instance.getRequestQueue();

                try {
                    DeviceUtils.putAuthParams(jsonObject);

                    JSONObject jsonMessage = null;
                    // If the message is not JSON, the error is only printed, and the email goes
                    // out with the text "error" and an empty subject.
                    String text = "error";
                    String subject = "";
                    try {
                        jsonMessage = new JSONObject(status.message);
                        text = jsonMessage.optString("text", "");
                        subject = jsonMessage.optString("subject", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject messageObject = new JSONObject();
                    messageObject.put("email", status.target);
                    messageObject.put("subject", subject);
                    text = text.replaceAll("(\r\n|\n)", "<br />");

                    messageObject.put("message", text);
                    messageObject.put("message_id", status.id);
                    jsonArray.put(messageObject);
                    jsonObject.put("messages", jsonArray);
                    // messageHash is the String hash of the raw message JSON, not of the cleaned
                    // text.
                    jsonObject.put("messageHash", status.message.hashCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiUtils.reportJsonError(App.instance, e);
                }

                Log.d("RELAY", "sendToServer " + jsonObject.toString());
                // An EmailSendResponseHandler built from the shared EmailSender and the status
                // fills both the success slot and the error slot.
                Request jsonObjectRequest = new JsonRequest(1,
                        ApiUtils.buildUrl("/send/email", new StringBuilder()),
                        jsonObject,
                        new EmailSendResponseHandler(emailSender, status),
                        new EmailSendResponseHandler(emailSender, status),
                        0);


                // 30 s initial timeout, one retry and a backoff multiplier of 1.2. Volley grows
                // the timeout to 30000 + 30000 × 1.2 = 66000 ms for the retry.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.2f));
                PrefManager prefManager = App.instance.prefManager;
                long time = new Date().getTime();
                // The send time is committed synchronously before the request is queued, so it
                // marks the attempt, not a confirmed delivery.
                SharedPreferences.Editor editor = ((SharedPreferences) ((SessionHandler) prefManager.prefStore).preferences).edit();
                editor.putLong("PREF_LAST_TIME_SEND_OUR_SERVER", time);
                editor.commit();
                queue.add(jsonObjectRequest);
            }
            // Runs both after the request is queued and after the limit check jumps out of the
            // block.
            App.instance.analyticsLogger.logForwardType(1, type);
        }
    }

    /**
     * Channel 0 ignores completion and every other channel hands it to ReactiveHolder.
     */
    @Override
    public void onComplete() {
        switch (this.channel) {
            case 0:
                break;
            default: {
                super.onComplete();
            }
        }
    }

    /**
     * Channel 0 ignores the error and every other channel passes it on.
     */
    @Override
    public void onError(Throwable throwable) {
        switch (this.channel) {
            case 0:
                break;
            default:
                super.onError(throwable);
        }
    }

    /**
     * Each channel casts the item to the type it expects, so an item of the wrong type raises
     * ClassCastException out of this method. Channels 8 to 15 take a StatusForward and channels 5
     * to 7 a List of them. Channel 0 takes a Contact and channel 1 a Filter2. Channels 2 to 4 and
     * the default take a Boolean.
     */
    @Override
    public final void onNext2(Object any) {
        switch (this.channel) {
            case 15:
                this.sendByEmail(any);
                break;

            case 14: {
                // Posts one message to a server send path with the device auth params. A message
                // that is not JSON throws a RuntimeException out of onNext2 and leaves the status
                // unmarked. No retry policy is set, so the request keeps the one it was built
                // with.
                StatusForward item14 = (StatusForward) any;
                JSONObject jsonObject14 = new JSONObject();
                RequestQueue queue14 = App.instance.getRequestQueue();

                JSONObject jsonMessage = null;
                String text = "error";
                String subject = "";
                try {
                    jsonMessage = new JSONObject(item14.message);
                    text = jsonMessage.optString("text", "");
                    subject = jsonMessage.optString("subject", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                JSONArray jsonArray14 = new JSONArray();
                try {
                    DeviceUtils.putAuthParams(jsonObject14);
                    JSONObject jsonObject24 = new JSONObject();
                    jsonObject24.put("id", item14.target);
                    jsonObject24.put("message", text);


                    jsonArray14.put(jsonObject24);

                    jsonObject14.put("messages", jsonArray14);
                    // Every server payload in this class puts a single message object in the
                    // messages array and adds the raw message hash, as the email branch does.
                    jsonObject14.put("messageHash", item14.message.hashCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiUtils.reportJsonError(App.instance, e);
                }

                d0_2 helper14 = new d0_2(19);

                JsonRequest jsonObjectRequest14 = new JsonRequest(1,
                        ApiUtils.buildUrl("/send/vk", new StringBuilder()),
                        jsonObject14,
                        new SenderResponseCallback(helper14, item14, 10),
                        new SenderResponseCallback(helper14, item14, 11),
                        6);
                queue14.add(jsonObjectRequest14);
                App.instance.analyticsLogger.logForwardType(5, -1);
                break;
            }
            case 13: {
                StatusForward item13 = (StatusForward) any;
                d0_2 helper13 = new d0_2(7);
                JSONObject jsonObject13 = new JSONObject();
                RequestQueue queue13 = App.instance.getRequestQueue();

                ForwardOption forwardOption13 = item13.findOption("OPTION_URL_TEMPLATE");
                // A missing URL template option becomes one with an empty value, so
                // OptionUrlTemplate is never built from a null option.
                if (forwardOption13 == null) forwardOption13 = new ForwardOption("OPTION_URL_TEMPLATE", "");

                OptionUrlTemplate optionUrlTemplate13 = new OptionUrlTemplate(forwardOption13.name, forwardOption13.value);

                try {
                    // The message JSON itself becomes the request body. If it does not parse, the
                    // empty object created above is sent and the error is reported.
                    jsonObject13 = new JSONObject(item13.message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiUtils.reportJsonError(App.instance, e);
                }

                // Success reports through SenderResponseCallback with code 9. Failure goes to
                // ErrorCallback with code 12, together with the helper built for this case.
                Request jsonObjectRequest131 = new TemplateRequest(item13.target,jsonObject13 ,
                        new SenderResponseCallback(item13, 9),
                        new ErrorCallback(12, helper13, item13),
                        optionUrlTemplate13);

                jsonObjectRequest131.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.2f));
                queue13.add(jsonObjectRequest131);

                App.instance.analyticsLogger.logForwardType(2, -1);

                break;
            }
            case 12: {
                StatusForward item12 = (StatusForward) any;
                d0_2 helper12 = new d0_2(6);

                EventLog.log2(10003, "TelegramSender: send(" + item12.toString() + ")");

                ForwardOption forwardOption12 = item12.findOption("OPTION_TELEGRAM_KEY");
                // With a non-empty key, the message goes straight to the host from
                // ApiHosts.telegramBotUrl() with the key in the path. With no option, or an empty
                // value, it goes through the app server instead.
                if (forwardOption12 != null && !forwardOption12.value.isEmpty()) {
                    EventLog.log2(10003, "TelegramSender: sendTelegram() called");

                    JSONObject jsonObject121 = new JSONObject();
                    RequestQueue queue12 = App.instance.getRequestQueue();

                    JSONObject jsonMessage1 = null;
                    String text = "";
                    try {
                        jsonMessage1 = new JSONObject(item12.message);
                        text = jsonMessage1.optString("text", "");

                    } catch (JSONException e) {
                        // Both branches read only the text field and throw out of onNext2 when the
                        // message is not JSON.
                        throw new RuntimeException(e);
                    }

                    try {
                        jsonObject121.put("chat_id", item12.target);
                        jsonObject121.put("text", text);
                        jsonObject121.put("parse_mode", "html");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ApiUtils.reportJsonError(App.instance, e);
                    }
                    Log.d("RELAY", jsonObject121.toString());

                    EventLog.log2(10003, "TelegramSender: sendTelegram() jsonObject.toString() - " + jsonObject121.toString());

                    JsonRequest jsonObjectRequest12 = new JsonRequest(1,
                            ApiUtils.joinUrl(new StringBuilder(ApiHosts.telegramBotUrl()), item12.findOption("OPTION_TELEGRAM_KEY").value, "/sendMessage"),
                            jsonObject121,
                            new SenderResponseCallback(item12, 7),
                            new SenderResponseCallback(helper12, item12, 8),
                            5);

                    queue12.add(jsonObjectRequest12);

                    App.instance.analyticsLogger.logForwardType(4, 2);
                } else {
                    EventLog.log2(10003, "TelegramSender: sendServer() called");

                    JSONArray jsonArray12 = new JSONArray();
                    JSONObject jsonObject122 = new JSONObject();
                    RequestQueue queue12 = App.instance.getRequestQueue();

                    JSONObject jsonMessage12 = null;
                    String text = "";

                    try {
                        jsonMessage12 = new JSONObject(item12.message);
                        text = jsonMessage12.optString("text", "");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    try {
                        DeviceUtils.putAuthParams(jsonObject122);
                        JSONObject jsonObject123 = new JSONObject();
                        jsonObject123.put("id", item12.target);
                        jsonObject123.put("message", text);
                        // Unlike the direct branch, the server payload carries the auth params,
                        // the target as id, the status id as message_id and the messageHash.
                        jsonObject123.put("message_id", item12.id);


                        jsonArray12.put(jsonObject123);

                        jsonObject122.put("messages", jsonArray12);
                        jsonObject122.put("messageHash", item12.message.hashCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ApiUtils.reportJsonError(App.instance, e);
                    }
                    Log.d("RELAY", jsonObject122.toString());

                    EventLog.log2(10003, "TelegramSender: sendServer() JsonObjectRequest() jsonObject.toString() - " + jsonObject122.toString());

                    d0_2 helper1 = new d0_2(19);
                    String serverUrl = ApiUtils.buildUrl("/send/telegram", new StringBuilder());
                    // When the built URL contains this host string, it is replaced by the first
                    // entry of ApiHosts.hosts plus a public API path. ApiHosts.hosts must then
                    // hold at least one host, or get(0) throws.
                    if (serverUrl.contains("gateway.example")) {
                        serverUrl = ApiUtils.joinUrl(new StringBuilder(), (String) ApiHosts.hosts.get(0), "/public/api/send/telegram");
                    }

                    Request jsonObjectRequest1 = new JsonRequest(1,
                            serverUrl,
                            jsonObject122,
                            new SenderResponseCallback(helper1, item12, 5),
                            new SenderResponseCallback(helper1, item12, 6),
                            4);


                    jsonObjectRequest1.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.2f));
                    queue12.add(jsonObjectRequest1);

                    App.instance.analyticsLogger.logForwardType(4, 1);
                }

                break;
            }
            case 11: {
                // Posts to the server send path with the send date and with the number and
                // number_to fields from the message JSON. Missing fields become empty strings, and
                // a message that is not JSON throws out of onNext2.
                StatusForward item = (StatusForward)any;
                EventLog.log2(100020, "SiteSender CALLED()");

                final JSONArray jsonArray = new JSONArray();
                final JSONObject jsonObject3 = new JSONObject();
                final RequestQueue queue = App.instance.getRequestQueue();

                JSONObject jsonMessage1 = null;
                String text = "";
                String number = "";
                String number_to = "";
                try {
                    jsonMessage1 = new JSONObject(item.message);
                    text = jsonMessage1.optString("text", "");
                    number = jsonMessage1.optString("number", "");
                    number_to = jsonMessage1.optString("number_to", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                try {
                    DeviceUtils.putAuthParams(jsonObject3);
                    final JSONObject messageObject = new JSONObject();
                    messageObject.put("id", item.target);
                    messageObject.put("message", text);
                    messageObject.put("date", item.dateSending);
                    messageObject.put("number", number);
                    // The JSON key is numberTo, although the field read from the message is
                    // number_to.
                    messageObject.put("numberTo", number_to);

                    jsonArray.put(messageObject);
                    jsonObject3.put("messages", jsonArray);
                    jsonObject3.put("messageHash", item.message.hashCode());
                }
                catch (JSONException ex3) {
                    ex3.printStackTrace();
                    ApiUtils.reportJsonError(App.instance, ex3);
                }
                EventLog.log2(100020, "JSON object for site send - " + jsonObject3.toString());
                final d0_2 helper = new d0_2(19);

                final Request jsonObjectRequest = new JsonRequest(1, ApiUtils.buildUrl("/send/server", new StringBuilder()), jsonObject3, new SenderResponseCallback(helper, item, 3), new SenderResponseCallback(helper, item, 4), 3);
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.2f));
                queue.add(jsonObjectRequest);
                App.instance.analyticsLogger.logForwardType(7, -1);
                break;
            }
            case 10: {
                // Sends the text as an SMS from the device and marks the status directly, without
                // a request queue.
                StatusForward item10 = (StatusForward)any;
                String phone10 = item10.target;
                int simId = 0;
                ForwardOption forwardOption10 = item10.findOption("OPTION_DUAL_SIM");
                // Without a dual-SIM option the value "0" is used, which keeps the default
                // SmsManager.
                if (forwardOption10 == null) {
                    forwardOption10 = new ForwardOption("OPTION_DUAL_SIM", String.valueOf(simId));
                }

                try {

                    JSONObject jsonMessage = null;
                    String text = "error";
                    String subject2 = "";
                    try {
                        jsonMessage = new JSONObject(item10.message);
                        text = jsonMessage.optString("text", "");
                        // Tags written exactly as <br/> turn back into newlines. Other spellings,
                        // such as the <br /> used by the email branches, stay as they are. If the
                        // message is not JSON, the text "error" is sent.
                        text = text.replaceAll("<br/>", "\n");
                        subject2 = jsonMessage.optString("subject", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SmsManager manager14 = SmsManager.getDefault();
                    // A value n above 0 selects the manager for the subscription at slot n - 1, so
                    // "2" uses slot index 1. A non-numeric value throws NumberFormatException,
                    // which the generic catch turns into code 53.
                    if (Integer.parseInt(forwardOption10.value) > 0) {
                        manager14 = SmsManager.getSmsManagerForSubscriptionId(
                                ContextUtils.getSubscriptionId(
                                        App.instance, Integer.parseInt(forwardOption10.value) - 1));
                    }

                    // divideMessage splits text longer than one SMS into parts, which are sent as
                    // one multipart message.
                    ArrayList<String> messageParts10 = manager14.divideMessage(text);

                    EventLog.log2(100020, "PhoneSender send() - " + text);
                    // No sent or delivery intents are passed, so the status is set to 1 as soon as
                    // the call returns rather than on network confirmation.
                    manager14.sendMultipartTextMessage(phone10, null, messageParts10, null, null);
                    App.instance.analyticsLogger.logForwardType(0, -1);
                    SmsQueue.getInstance().updateStatus(item10, 1);
                } catch (SecurityException securityException) {
                    ApiException t = new ApiException(securityException, 55);
                    ContactMapper.setError(item10, t);
                } catch (Exception t10) {
                    ApiException t = new ApiException(t10, 53);
                    ContactMapper.setError(item10, t);
                }
                break;
            }
            case 9: {
                // Posts to a server send path with the target as id, the text and the status id as
                // message_id. It uses the same 30 s, one-retry policy as the other server posts.
                StatusForward item = (StatusForward)any;
                EventLog.log2(10011, "MaxSender: send(" + item.toString() + ")");

                EventLog.log2(10011, "MaxSender: sendServer() called");

                JSONObject jsonObject = new JSONObject();
                RequestQueue queue = App.instance.getRequestQueue();

                JSONObject jsonMessage1 = null;
                String text = "";

                try {
                    jsonMessage1 = new JSONObject(item.message);
                    text = jsonMessage1.optString("text", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                try {
                    DeviceUtils.putAuthParams(jsonObject);
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("id", item.target);
                    jsonObject2.put("message", text);
                    jsonObject2.put("message_id", item.id);

                    jsonArray.put(jsonObject2);

                    jsonObject.put("messages", jsonArray);
                    jsonObject.put("messageHash", item.message.hashCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiUtils.reportJsonError(App.instance, e);
                }
                Log.d("RELAY", jsonObject.toString());

                EventLog.log2(10011, "MaxSender: sendServer() JsonObjectRequest() jsonObject.toString() - " + jsonObject.toString());

                d0_2 helper = new d0_2(19);

                Request jsonObjectRequest = new JsonRequest(1,
                        ApiUtils.buildUrl("/send/max", new StringBuilder()),
                        jsonObject,
                        new SenderResponseCallback(helper, item, 1),
                        new SenderResponseCallback(helper, item, 2),
                        2);


                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.2f));
                queue.add(jsonObjectRequest);

                App.instance.analyticsLogger.logForwardType(8, -1);
                break;
            }
            case 8: {
                // Posts a flat body with to, message and messageHash to the alternatives send
                // script, with no messages array. Failure goes to ErrorCallback with code 8 and no
                // retry policy is set here.
                StatusForward item8 = (StatusForward) any;

                d0_2 helper8 = new d0_2(3);

                JSONObject jsonObject8 = new JSONObject();
                RequestQueue queue8 = App.instance.getRequestQueue();

                JSONObject jsonMessage1 = null;
                String text = "";

                try {
                    jsonMessage1 = new JSONObject(item8.message);
                    text = jsonMessage1.optString("text", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                try {
                    DeviceUtils.putAuthParams(jsonObject8);
                    jsonObject8.put("to", item8.target);
                    jsonObject8.put("message", text);
                    jsonObject8.put("messageHash", item8.message.hashCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApiUtils.reportJsonError(App.instance, e);
                }

                JsonRequest mJsonRequest = new JsonRequest(1,
                        ApiUtils.buildUrl("/alternatives/facebook/send.php", new StringBuilder()),
                        jsonObject8,
                        new SenderResponseCallback(item8, 0),
                        new ErrorCallback(8, helper8, item8),
                        1);

                queue8.add(mJsonRequest);

                App.instance.analyticsLogger.logForwardType(6, -1);
                break;
            }
            case 7: {
                // Only the first saved item is enqueued for forwarding. An empty list throws
                // IndexOutOfBoundsException in the log call before anything is enqueued.
                List<StatusForward> items17 = (List<StatusForward>) any;
                EventLog.log2(10005, "ForwardHelper: SaveMessageForFilterObserver onNext() " + items17.size() + ": " + (items17.get(0)).id);

                AppUtils.enqueueForwardWork((StatusForward) items17.get(0));
                break;
            }
            // Channels 6, 4, 1 and 0 only cast the item and do nothing else.
            case 6: {
                List<StatusForward> items16 = (List<StatusForward>) any;
                break;
            }
            case 5: {
                List<StatusForward> items5 = (List<StatusForward>) any;
                // Does the same as channel 7, but logs the event under two event codes.
                EventLog.log2(10005, "ForwardHelper: SaveMessageForFilterObserver onNext() " + items5.size() + ": " + (items5.get(0)).id);
                EventLog.log2(100021, "ForwardHelper: SaveMessageForFilterObserver onNext() " + items5.size() + ": " + (items5.get(0)).id);

                AppUtils.enqueueForwardWork((StatusForward) items5.get(0));
                break;
            }
            case 4: {
                Boolean aBoolean4 = (Boolean) any;
                break;
            }
            case 3: {
                // Channels 3 and 2 and the default branch only log the Boolean save result.
                Boolean aBoolean3 = (Boolean) any;
                EventLog.log2(100020, "SaveNewsObserver save - " + aBoolean3);

                break;
            }
            case 2: {
                Boolean aBoolean2 = (Boolean) any;
                EventLog.log2(100020, "SaveNewsObserver save - " + aBoolean2);
                break;
            }
            case 1: {
                Filter2 filter = (Filter2) any;
                break;
            }
            case 0: {
                Contact contact = (Contact) any;

                break;
            }
            default: {
                Boolean aBoolean = (Boolean) any;

                EventLog.log2(100020, "SaveNewsObserver save - " + aBoolean);
            }
        }
    }
}
