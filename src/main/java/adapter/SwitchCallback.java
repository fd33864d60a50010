/*
 * Reacts to a Boolean value delivered to onNext2: on true it calls App.sendMessage with the stored
 * rule and position, and on false it does nothing.
 */
package adapter;

import com.mitenix.smsforwarder.App;

import model.Message2;
import subscriptions.ui.ReactiveHolder;

public final class SwitchCallback extends ReactiveHolder {
    public Message2 rule;
    public int position;

    @Override // subscriptions.ui.ReactiveHolder
    public final void onNext2(Object obj) {
        if ((Boolean) obj) {
            App.instance.sendMessage(this.rule, this.position);
        }
    }

    public SwitchCallback(int mode) {
        super(mode);
    }
}
