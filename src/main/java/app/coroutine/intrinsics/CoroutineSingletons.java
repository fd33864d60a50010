package app.coroutine.intrinsics;

/** COROUTINE_SUSPENDED is returned by a suspending call that will resume its continuation later. */
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
