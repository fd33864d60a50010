/*
 * Orders objects of several unrelated kinds, chosen by the mode fixed at construction. compare
 * casts both arguments to the type that mode expects, so one instance must only be given elements
 * of that type. Modes 0 to 3 pass an Integer key or a key field to ViewFinder.compareValues. Modes
 * 4 and 5 work out a sign themselves, and the remaining modes subtract ints.
 */
package scheduling;

import android.view.View;

import androidx.core.view.L_2;
import androidx.core.view.V_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.s_2;

import app.filter.ViewFinder;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import sorting.IndexedItem;

public final class ViewComparator implements Comparator {

    /**
     * Selects the comparison branch and never changes after construction.
     */
    public final int mode;

    public ViewComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Defaults shared by modes 4 and 5: result starts at -1, so any branch that leaves it
        // untouched puts first ahead of second.
        int result = -1;
        int order = 0;
        switch (mode) {
            case 0:
                return ViewFinder.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
            case 1:
                return ViewFinder.compareValues((Integer) ((Map.Entry) first).getKey(), (Integer) ((Map.Entry) second).getKey());
            case 2:
                return ViewFinder.compareValues(((OrderedEntry) first).key, ((OrderedEntry) second).key);
            case 3:
                return ViewFinder.compareValues(((OrderedRecord) first).key, ((OrderedRecord) second).key);
            case 4:
                {
                    // higher value first
                    View view = (View) first;
                    View otherView = (View) second;
                    WeakHashMap viewMap = V_2.a;
                    float value = L_2.g(view);
                    float otherValue = L_2.g(otherView);
                    // A larger first value keeps -1 and a smaller one gives 1. Equal values, and
                    // any comparison with NaN, give 0.
                    if (!(value > otherValue)) {
                        if (value < otherValue) {
                            result = 1;
                        } else {
                            result = 0;
                        }
                    }
                    return result;
                }
            case 5:
                {
                    // entries without a RecyclerView go last
                    s_2 task = (s_2) first;
                    s_2 otherTask = (s_2) second;
                    RecyclerView recyclerView = task.d;
                    // Nullity of d decides first: first.d null with second.d set yields 1, and the
                    // reverse keeps -1.
                    if ((recyclerView == null ? 1 : 0) != (otherTask.d == null ? 1 : 0)) {
                        if (recyclerView == null) {
                            result = 1;
                        }
                    } else {
                        boolean taskFlag = task.a;
                        // With equal nullity, a true a sorts first. With equal a, the larger b
                        // sorts first: b 3 vs 5 gives 2, so second goes ahead. Ties then go to the
                        // smaller c: c 4 vs 7 gives -3.
                        if (taskFlag == otherTask.a) {
                            result = otherTask.b - task.b;
                            if (result == 0) {
                                int difference = task.c - otherTask.c;
                                if (difference != 0) {
                                    order = difference;
                                }
                                return order;
                            }
                        } else if (!taskFlag) {
                            result = 1;
                        }
                    }
                    order = result;
                    return order;
                }
            case 6:
                {
                    // Only element 0 of each array is compared, e.g. {3, ...} vs {5, ...} gives
                    // -2.
                    int[] values = (int[]) first;
                    int[] otherValues = (int[]) second;
                    return values[0] - otherValues[0];
                }
            case 7:
                {
                    IndexedItem item = (IndexedItem) first;
                    IndexedItem otherItem = (IndexedItem) second;
                    return item.index - otherItem.index;
                }
            default:
                {
                    // Every mode outside 0 to 7 orders byte arrays by length, e.g. lengths 2 and 5
                    // give -3.
                    byte[] bytes = (byte[]) first;
                    byte[] otherBytes = (byte[]) second;
                    return bytes.length - otherBytes.length;
                }
        }
    }
}
