package workers;

import androidx.work.impl.WorkDatabase;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jobs.WorkRunner;
import jobs.WorkRunners;

import keys.RequestKey;

import settings.WorkSettings;

/**
 * One Runnable for three deferred calls; kind decides how the four untyped fields are cast and
 * used.
 */
public final class ScheduledTask implements Runnable {

    public final Object payload;

    public final Object conditions;

    public final Object priority;

    public final Object constraints;

    public final int kind;

    public ScheduledTask(Object obj, Object obj2, Object obj3, Object obj4, int i2) {
        this.kind = i2;
        this.payload = obj;
        this.conditions = obj2;
        this.priority = obj3;
        this.constraints = obj4;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 passes the four fields to DefaultScheduler.b in constructor order.
                DefaultScheduler.b((DefaultScheduler) this.payload, (TransportContext) this.conditions, (TransportScheduleCallback) this.priority, (EventInternal) this.constraints);
                return;
            case 1:
                UserMetadata.c((UserMetadata) this.payload, (String) this.conditions, (Map) this.priority, (List) this.constraints);
                return;
            default:
                // Default kind: payload is the runner list, and each runner cancels this request's
                // work id.
                List schedulers = (List) this.payload;
                Iterator it = schedulers.iterator();
                while (it.hasNext()) {
                    ((WorkRunner) it.next()).cancel(((RequestKey) this.conditions).workId);
                }
                // Scheduling happens only after every runner in the list has been told to cancel.
                WorkRunners.schedule((WorkSettings) this.priority, (WorkDatabase) this.constraints, schedulers);
                return;
        }
    }
}
