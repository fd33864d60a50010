package app.args;

public final class ArgState {
    public final NavigationSpec spec;
    public boolean isRequired;
    public boolean isNullable;
    public boolean hasDefault;
    public int position;

    {
        // Every id, animation and position starts at -1, not 0, until something assigns it.
        NavigationSpec spec = new NavigationSpec();
        spec.targetId = -1;
        spec.enterAnim = -1;
        spec.exitAnim = -1;
        spec.popEnterAnim = -1;
        spec.popExitAnim = -1;
        this.spec = spec;
        this.position = -1;
    }
}
