package app.args;

/**
 * Target destination and the four transition animations of a navigation action (-1 = none).
 */
public final class NavigationSpec {
    public int targetId;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
}
