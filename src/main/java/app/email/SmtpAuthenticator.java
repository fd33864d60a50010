/*
 * Supplies fixed SMTP credentials to a JavaMail Session: getPasswordAuthentication returns the
 * stored login and password whenever the session requests authentication.
 */
package app.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class SmtpAuthenticator extends Authenticator {
    public final String username;
    public final String password;

    public SmtpAuthenticator(String login, String password) {
        super();
        this.username = login;
        this.password = password;
    }

    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password);
    }
}
