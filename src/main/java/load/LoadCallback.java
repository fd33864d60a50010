package load;

/**
 * Told when a contacts load starts and when its data is ready.
 */
public interface LoadCallback {
    void onLoadStarted();

    void onDataReady();
}
