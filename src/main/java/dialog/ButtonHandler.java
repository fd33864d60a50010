package dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The buttons of an alert dialog with the message each one sends, the handler that closes the
 * dialog and the dialog sent with that close (the button handler of appcompat's AlertController).
 */
public final class ButtonHandler {
    public View positiveButton;
    public View negativeButton;
    public View neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
    public Handler handler;
    public Object which;
}
