package serial;

/** Kinds of serialized elements. */
public final class ElementKinds {
    public static final Object LIST = new Object();

    private ElementKinds() {
    }
}
