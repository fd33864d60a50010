package app.forward;

import android.widget.Toast;

import com.mitenix.smsforwarder.App;
import com.mitenix.smsforwarder.utils.forwards.ForwardService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

/**
 * Runnable chosen by taskId: 0 shows a toast through the application context, and 1 and any other
 * value call static helpers.
 */
public final class DeferredTask implements Runnable {
    public final int taskId;

    public DeferredTask(int i5) {
        this.taskId = i5;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                {
                    int state = ForwardService.state;
                    // App.instance must already be set when this runs; duration 1 is
                    // Toast.LENGTH_LONG.
                    Toast.makeText(App.instance, 2131951937, 1).show();
                    return;
                }
            case 1:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
            default:
                CrashlyticsWorker.c();
                return;
        }
    }
}
