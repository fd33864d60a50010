package serial;

/** Describes a serialized element: its kind (ElementKinds) and the names of its children. */
public interface ElementDescriptor {
    Object elementKind();

    String elementName(int index);
}
