package adapter;

/**
 * Target of ViewClickListener kind 5: a row that toggles between expanded and collapsed.
 */
public class ExpandableFilterHolder {
    public boolean expanded;

    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }
}
