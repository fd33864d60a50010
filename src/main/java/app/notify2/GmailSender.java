package app.notify2;

import android.content.SharedPreferences;
import android.util.Base64;

import com.mitenix.smsforwarder.App;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import analytics.EventLog;
import app.session.SessionHandler;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail through the Gmail API as userEmail, using a credential limited to the gmail.send
 * scope.
 */
public final class GmailSender {
    public final Gmail gmailService;
    public final String appName;
    public String userEmail;

    public GmailSender(App ctx) {
        EventLog.log2(10007, "MailApi: MailApi() ");
        appName = ctx.getString(ctx.getApplicationInfo().labelRes);

        // The saved account name comes first, and only an empty or missing one falls back to the
        // last Google sign-in.
        if (((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences)
                .getString("PREF_SETTINGS_SEND_GMAIL_ACCOUNT", "") != null) {
            userEmail = ((SharedPreferences) ((SessionHandler) App.instance.prefManager.prefStore).preferences)
                    .getString("PREF_SETTINGS_SEND_GMAIL_ACCOUNT", "");
        }
        EventLog.log2(10007, "MailApi: userId " + userEmail);

        if (userEmail == null || userEmail.isEmpty()) {
            EventLog.log2(10007, "MailApi: userId == null || userId.isEmpty()");
            try {
                GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(ctx);
                // requireNonNull turns a missing sign-in into a NullPointerException, which is
                // logged, and userEmail stays as it was.
                Objects.requireNonNull(signInAccount);
                userEmail = signInAccount.getEmail();
                EventLog.log2(10007, "MailApi: userId GoogleSignIn.getLastSignedInAccount() result - " + userEmail);
            } catch (NullPointerException npe) {
                EventLog.log2(10007, npe.getLocalizedMessage());
            }

        }
        EventLog.log2(10007, "userId - " + userEmail);

        Object[] arr = {"https://www.googleapis.com/auth/gmail.send"};
        ArrayList list = new ArrayList(1);
        Object obj = arr[0];
        Objects.requireNonNull(obj);
        list.add(obj);
        List scopes = Collections.unmodifiableList(list);
        GoogleAccountCredential accCredential = GoogleAccountCredential.usingOAuth2(ctx, scopes);
        accCredential.setBackOff(new ExponentialBackOff());
        accCredential.setSelectedAccountName(userEmail);
        EventLog.log2(10007, "MailApi: createGMail() called");
        gmailService = new Gmail.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), accCredential)
                .setApplicationName(appName)
                .build();
    }

    /**
     * Blocks on the network through execute(), so it has to be called off the main thread.
     * Exceptions from building or sending the message propagate.
     */
    public final void sendEmail(String to, String subject, String body) throws IOException, javax.mail.MessagingException {
        String from = userEmail;
        EventLog.log2(10007, "MailApi: toEmailAddress " + to + "; fromEmailAddress " + from + "; subject " + subject + "; bodyText " + body);

        Properties props = new Properties();
        // The mail session only builds and serializes the MIME message. Delivery goes through the
        // Gmail API, not a javax.mail transport.
        Session session = Session.getDefaultInstance(props, null);
        MimeMessage mimeMsg = new MimeMessage(session);
        mimeMsg.setFrom(new InternetAddress(from));
        // to is a comma-separated list, and each piece becomes a separate TO recipient.
        String[] toEmailAdresses = to.split(",");
        for (String email : toEmailAdresses) {
            mimeMsg.addRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(email));
        }
        mimeMsg.setSubject(subject);
        // The body is sent as HTML in UTF-8.
        mimeMsg.setContent(body, "text/html; charset=utf-8");
        Gmail service = gmailService;
        String userId = from;
        StringBuilder builder = new StringBuilder();
        builder.append("MailApi: sendMessage() userId - ");
        builder.append(userId);
        builder.append("; service - ");

        builder.append(service);

        builder.append(".");
        EventLog.log2(10007, builder.toString());

        EventLog.log2(10007, "MailApi: createMessageWithEmail() ");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mimeMsg.writeTo(baos);

        String encodedEmail = null;
        try {
            // The Gmail API takes the whole MIME message as URL-safe base64 in the raw field, with
            // no line breaks.
            encodedEmail = Base64.encodeToString(baos.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP)
                    .replace("+", "-")
                    .replace("/", "_");
        } catch (Exception e) {
            EventLog.log2(10007, "MailApi: createMessageWithEmail() exception - " + e.getMessage());
            e.printStackTrace();
        }
        Message gmailMessage = new Message();
        gmailMessage.setRaw(encodedEmail);

        Gmail.Users.Messages messages = service.users().messages();
        Message sentMessage = messages.send(userId, gmailMessage).execute();
    }
}
