package json;

/** Marks a JSON path level that has no key yet (see ComplexColor.toJsonPath). */
public final class PathMarkers {
    public static final Object NONE = new Object();

    private PathMarkers() {
    }
}
