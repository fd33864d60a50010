/*
 * Subtype of kotlin.Function with an Object result type; declares nothing.
 */
package callbacks;

import kotlin.Function;

public interface ProgressListener extends Function<Object> {
}
