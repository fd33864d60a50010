package app.filewatch;

import android.os.FileObserver;

import callbacks.Invokable;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** One observer per watched path; every event is passed to each of its callbacks with the name. */
public final class FileWatcher extends FileObserver {
    /** Guards watchers and the callbacks of each watcher. */
    public static final Object lock = new Object();
    /** The watcher of each path. */
    public static final LinkedHashMap<String, FileWatcher> watchers = new LinkedHashMap<>();

    public final CopyOnWriteArrayList<Invokable> callbacks = new CopyOnWriteArrayList<>();

    public FileWatcher(String path) {
        super(path, FileObserver.MOVED_TO);
    }

    @Override
    public void onEvent(int event, String path) {
        for (Invokable callback : callbacks) {
            callback.invoke(path);
        }
    }
}
