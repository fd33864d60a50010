package holders;

/**
 * Four slots, used as view bindings: activity_main (root drawer, app bar binding, drawer,
 * navigation view) and content_main (the two buttons and their LinearLayout).
 */
public final class Tuple4 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /** content_main: (first button, kind, second button, their LinearLayout). */
    public Tuple4(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = null;
    }

    /** activity_main: (root DrawerLayout, AppBarMainBinding, DrawerLayout, NavigationView, kind). */
    public Tuple4(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
