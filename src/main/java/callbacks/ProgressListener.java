package callbacks;

import functional.FunctionMarker;

/**
 * Marker type with no members; it only narrows FunctionMarker for typing.
 */
public interface ProgressListener extends FunctionMarker {
}
