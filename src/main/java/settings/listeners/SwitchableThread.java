/*
 * Thread whose run depends on the constructor: the no-argument form sets mode 0, whose run returns
 * at once, and the named form sets mode 1, which runs the given Runnable.
 */
package settings.listeners;

public final class SwitchableThread extends Thread
{
    public final int mode;

    public SwitchableThread(String name, Runnable runnable)
    {
        super(runnable, name);
        this.mode = 1;
    }

    public SwitchableThread()
    {
        super();
        this.mode = 0;
    }

    @Override
    public void run()
    {
        switch (this.mode) {
            case 0:
                return;
            default:
                // Thread.run calls the Runnable passed to the constructor.
                super.run();
                return;
        }
    }

    private final void prepare()
    {
    }
}
