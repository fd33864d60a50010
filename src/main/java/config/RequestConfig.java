package config;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers a use case runs on: the work on subscribeOn, the results on observeOn. kind 4 is
 * work that no screen waits for (the premium downgrade), so its results stay on the io threads;
 * every other kind delivers on the main thread.
 */
public final class RequestConfig {
    public final int kind;
    public final Scheduler subscribeOn;
    public final Scheduler observeOn;

    public RequestConfig(int kind) {
        this.kind = kind;
        this.subscribeOn = Schedulers.io();
        this.observeOn = kind == 4 ? Schedulers.io() : AndroidSchedulers.mainThread();
    }
}
