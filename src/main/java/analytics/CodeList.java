/*
 * Event codes that EventLog writes; a new list starts with just 10005.
 */
package analytics;

import java.util.ArrayList;

public final class CodeList extends ArrayList<Integer> {

    public CodeList() {
        this.add(Integer.valueOf(10005));
    }
}
