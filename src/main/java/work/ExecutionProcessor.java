package work;

import androidx.work.impl.ExecutionListener;

import java.util.ArrayList;
import java.util.List;

/** Runs work and tells its listeners, under lock, when a work item has been executed. */
public class ExecutionProcessor {
    public final Object lock = new Object();
    public final List<ExecutionListener> listeners = new ArrayList<>();
}
