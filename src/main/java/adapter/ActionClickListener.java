/*
 * Handles a click according to an action code fixed at construction, and casts target to the type
 * that code expects. Code 0 asks the Task2's sender to open the support page. Every other code
 * treats the click as a dialog button press: it sends a copy of the message stored for the clicked
 * button, if there is one, then always sends a message with what 1 and the handler's which value
 * through handler.handler.
 */
package adapter;

import android.os.Message;
import android.view.View;

import dialog.ButtonHandler;
import model.Task2;

/**
 * action 0 opens the support page through a Task2's sender. Any other value treats target as a dialog ButtonHandler.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Task2 listener = (Task2) this.target;
                listener.sender.openSupportPage();
                break;
            default:
                ButtonHandler handler = (ButtonHandler) this.target;
                Message messageToSend = null;

                // Определение сообщения по нажатой кнопке
                if (view == handler.positiveButton && handler.positiveMessage != null) {
                    // Message.obtain(orig) sends a copy, so the stored template stays intact for
                    // any later click.
                    messageToSend = Message.obtain(handler.positiveMessage);
                } else if (view == handler.negativeButton && handler.negativeMessage != null) {
                    messageToSend = Message.obtain(handler.negativeMessage);
                } else if (view == handler.neutralButton && handler.neutralMessage != null) {
                    messageToSend = Message.obtain(handler.neutralMessage);
                }

                // A click on a button that has no stored message, or on some other view, sends
                // nothing here but still reaches the what-1 message below.
                if (messageToSend != null) {
                    messageToSend.sendToTarget();
                }

                Message dismissMsg = handler.handler.obtainMessage(1, handler.which);
                dismissMsg.sendToTarget();
                break;
        }
    }
}
