package storage;

import java.util.concurrent.Executor;

/** The executor that database work is submitted to. */
public interface DatabaseExecutor extends Executor {
}
