package callbacks;

/** A two-argument fold step for Expression.visit: accumulator and element in, new accumulator out. */
public interface Visitor {
    Object invoke(Object initial, Object element);
}
