package androidx.transition;

import app.sms.result.CallbackHandler;

/**
 * Shared handlers built from distinct ints. applyCallback receives the listener, the transition
 * and whether it plays in reverse.
 */
public interface TransitionConstants {
    public static final CallbackHandler ENTER = new CallbackHandler(12);
    public static final CallbackHandler EXIT = new CallbackHandler(13);
    public static final CallbackHandler OVERLAY = new CallbackHandler(15);
    public static final CallbackHandler SCALE = new CallbackHandler(16);
    public static final CallbackHandler SHARED = new CallbackHandler(14);

    void applyCallback(Transition.TransitionListener transitionListener, Transition transition, boolean isReverse);
}
