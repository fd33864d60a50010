package dispatch;

/** The runnable a looper context posts to resume a delayed continuation. */
public interface ResumeRunnable extends Runnable {
}
