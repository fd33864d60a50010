package app.forward;

import android.widget.Toast;

import com.mitenix.smsforwarder.App;

/**
 * Runnable chosen by taskId: 0 shows a toast through the application context, and 1 and any other
 * value stand for library callbacks that do nothing.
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
                    // App.instance must already be set when this runs; duration 1 is
                    // Toast.LENGTH_LONG.
                    Toast.makeText(App.instance, 2131951937, 1).show();
                    return;
                }
            case 1:
                // The transport scheduler's completion callback (a private empty lambda of
                // AlarmManagerSchedulerBroadcastReceiver): nothing to run.
                return;
            default:
                // Crashlytics' empty completion callback (a private lambda of CrashlyticsWorker):
                // nothing to run.
                return;
        }
    }
}
