package tasks;

import com.mitenix.smsforwarder.App;

/**
 * kind 3: "Check().startCheck()", the account/premium check of the logged-in user on the app's
 * server (App start with a stored user, and after a login).
 */
public final class TaskRunnable implements Runnable {
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        App.instance.getAppHelper().checkPremiumOnServer(true);
    }
}
