package startup;

/**
 * Started on its own thread at the end of App.onCreate. No caller in the code shows what it did,
 * so it does nothing.
 */
public final class StartupTask implements Runnable {
    public final boolean flag;

    public StartupTask(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void run() {
    }
}
