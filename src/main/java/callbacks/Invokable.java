package callbacks;

import kotlin.jvm.functions.Function1;

/** A one-argument callback; being a Function1, it can be handed to Room's performBlocking. */
public interface Invokable extends Function1<Object, Object> {
}
