package androidx.transition;

/**
 * Runs endAction each time the transition ends; cancel, pause and resume do nothing here.
 */
public final class RunOnEndTransitionListener implements Transition.TransitionListener {
    public final Runnable endAction;

    public RunOnEndTransitionListener(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        this.endAction.run();
    }

    @Override
    public final void onTransitionPause(Transition transition) {
    }

    @Override
    public final void onTransitionResume(Transition transition) {
    }

    @Override
    public final void onTransitionStart(Transition transition) {
    }
}
