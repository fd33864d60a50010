/*
 * Builds and resends e-mail forwards. buildMessage turns SMTP settings and a JSON payload into an
 * HTML MimeMessage. dropFirstMethodAndSend removes the first entry from a request's
 * OPTION_EMAIL_METHODS list and hands the request back to sendQueue with a MessageSender;
 * EmailSendResponseHandler calls it when a method fails.
 */
package app.email;

import config.RequestConfig;

import app.sms.filter.RoomDataOperation;

import model.SmtpSettings;
import model.StatusForward;

import app.forwarder.MessageSender;

import app.sms.event.SingletonList;

import android.text.TextUtils;
import android.util.Patterns;

import com.mitenix.smsforwarder.App;

import java.util.Objects;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sms.mapper.ForwardOption;

public final class EmailSender {
    public final RoomDataOperation sendQueue;

    public EmailSender() {
        sendQueue = new RoomDataOperation(
            App.instance.getDataRepository(),
            new RequestConfig(3),
            14,
            false
        );
    }

    public static MimeMessage buildMessage(
        SmtpSettings smtpSettings,
        String dataJsonString,
        String inputAddress
    ) throws MessagingException {
        String login = smtpSettings.login;
        String password = smtpSettings.password;
        Properties props = new Properties();
        props.put("mail.smtp.host", smtpSettings.host);
        props.put("mail.smtp.port", String.valueOf(smtpSettings.port));
        props.put("mail.smtp.auth", String.valueOf(smtpSettings.auth));
        props.put("mail.smtp.socketFactory.port", String.valueOf(smtpSettings.port));
        // Connection and read timeouts are in milliseconds, so each one is 60 seconds.
        props.put("mail.smtp.connectiontimeout", "60000");
        props.put("mail.smtp.timeout", "60000");
        // With ssl set, the connection is encrypted from the start through SSLSocketFactory.
        // Otherwise it is upgraded with STARTTLS, using tlsVersion when it is set and TLS 1.2/1.3
        // when it is empty.
        if (smtpSettings.ssl) {
            props.put("mail.smtp.ssl.enable", "true");
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.ssl.protocols", "TLSv1.2 TLSv1.3");
        } else {
            props.put("mail.smtp.starttls.enable", "true");
            if (!smtpSettings.tlsVersion.isEmpty()) {
                props.put("mail.smtp.ssl.protocols", smtpSettings.tlsVersion);
            } else {
                props.put("mail.smtp.ssl.protocols", "TLSv1.2 TLSv1.3");
            }
        }

        Session session = Session.getInstance(props, new SmtpAuthenticator(login, password));

        MimeMessage msg = new MimeMessage(session);
        // From is set only when the login is itself an e-mail address; a plain user name leaves it
        // unset.
        if (Patterns.EMAIL_ADDRESS.matcher(login).matches()) {
            msg.setFrom(new InternetAddress(login));
        }
        // InternetAddress.parse accepts a comma-separated list, so inputAddress may name several
        // recipients.
        msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(inputAddress));

        String messageText = "";
        String messageSubject = "";
        try {
            JSONObject dataObject = new JSONObject(dataJsonString);
            // A missing "text" or "subject" gives an empty body or subject, while malformed JSON
            // is rethrown unchecked.
            messageText = dataObject.optString("text", "");
            messageSubject = dataObject.optString("subject", "");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        msg.setSubject(messageSubject);
        // The text is escaped before newlines become <br />, so the inserted tags survive:
        // "a<b\nc" becomes "a&lt;b<br />c".
        msg.setContent(TextUtils.htmlEncode(messageText).replaceAll("(\r\n|\n)", "<br />"), "text/html; charset=utf-8");
        return msg;
    }

    public final void dropFirstMethodAndSend(StatusForward statusForward) {
        statusForward.getClass();

        JSONArray sortMethods;
        try {
            sortMethods = new JSONArray(statusForward.findOption("OPTION_EMAIL_METHODS").value);

            int size = sortMethods.length();
            if (size > 1) {
                // An entry is removed only when more than one is present, so the last method is
                // kept: ["a","b"] becomes ["b"], and ["b"] stays ["b"].
                sortMethods.remove(0);
            }

            for (int i = 0; i < statusForward.options.size(); i++) {
                String optionName = ((ForwardOption) statusForward.options.get(i)).name;
                if (Objects.equals(optionName, "OPTION_EMAIL_METHODS")) {
                    ((ForwardOption) statusForward.options.get(i)).value = sortMethods.toString();
                }
            }
        } catch (JSONException e) {
            // On a JSON error the options stay as they were, and the request is still resent
            // below.
            e.printStackTrace();
        }

        MessageSender messageSender = new MessageSender(7);
        sendQueue.execute(messageSender, SingletonList.singleton(statusForward));
    }
}
