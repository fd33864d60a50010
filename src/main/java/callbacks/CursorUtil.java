package callbacks;

import kotlin.jvm.functions.Function0;

/** A block run with no arguments, unless its cancellation signal is cancelled (ContextFolder). */
public interface CursorUtil extends Function0<Object> {
}
