package sqlhelper;

import com.mitenix.smsforwarder.App;

import model.User;

/**
 * Holds the messaging token being sent to the app's server (kind 4). When the server accepts it
 * ("true"), the signed-in user keeps the token and is marked as registered for messages, so the
 * token is not sent again.
 */
public final class ValueSink {
    public final String value;
    public final int kind;

    public ValueSink(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public void deliver(String status) {
        if (!"true".equals(status)) {
            return;
        }
        User user = App.instance.getCurrentUser();
        if (user != null) {
            user.tokenCloudMessages = value;
            user.typeCloudMessages = 1;
            App.instance.setUser(user);
        }
    }
}
