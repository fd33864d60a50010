package workers;

import androidx.work.impl.WorkDatabase;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.Iterator;
import java.util.List;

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
                // Kind 0 stood for DefaultScheduler's private schedule lambda (transport runtime);
                // it cannot be called from here, so it is left out.
                return;
            case 1:
                // Kind 1 stood for a private lambda of Crashlytics' UserMetadata; left out too.
                return;
            default:
                // Default kind: payload is the runner list, and each runner cancels this request's
                // work id.
                List schedulers = (List) this.payload;
                Iterator it = schedulers.iterator();
                while (it.hasNext()) {
                    ((Scheduler) it.next()).cancel(((WorkGenerationalId) this.conditions).getWorkSpecId());
                }
                // Scheduling happens only after every runner in the list has been told to cancel.
                Schedulers.schedule((Configuration) this.priority, (WorkDatabase) this.constraints, schedulers);
                return;
        }
    }
}
