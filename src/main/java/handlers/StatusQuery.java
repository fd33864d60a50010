package handlers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Completion callback of an actor, told the cause it stopped with. */
public interface StatusQuery extends Function1<Throwable, Unit> {
}
