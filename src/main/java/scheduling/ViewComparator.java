/*
 * Picks a comparison by the mode set at construction and casts both arguments to that mode's
 * element type, so each instance must only sort one kind of element. Modes 0 to 3 pass keys to
 * ViewFinder.compareValues and mode 4 ranks views by ViewCompat.getZ. Modes 6 and 7 subtract ints,
 * and every remaining mode compares byte array lengths.
 */
package scheduling;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.filter.ViewFinder;

import java.util.Comparator;
import java.util.Map;

import sorting.IndexedItem;

public final class ViewComparator implements Comparator {

    public final int mode;

    public ViewComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = -1;
        int order = 0;
        switch (mode) {
            // Modes 0 and 1 run the same code: both compare the Integer keys of Map.Entry
            // elements.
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
                    float value = ViewCompat.getZ(view);
                    float otherValue = ViewCompat.getZ(otherView);
                    // Z of 8 vs 2 keeps -1, so first goes ahead; 2 vs 8 gives 1; equal values or
                    // NaN give 0.
                    if (!(value > otherValue)) {
                        if (value < otherValue) {
                            result = 1;
                        } else {
                            result = 0;
                        }
                    }
                    return result;
                }
            // Mode 5 ordered RecyclerView prefetch tasks (GapWorker.Task, package-private in the
            // library); it cannot be compiled here and is left out.
            case 6:
                {
                    int[] values = (int[]) first;
                    int[] otherValues = (int[]) second;
                    return values[0] - otherValues[0];
                }
            case 7:
                {
                    // Orders by IndexedItem.index ascending, e.g. index 2 vs 7 gives -5.
                    IndexedItem item = (IndexedItem) first;
                    IndexedItem otherItem = (IndexedItem) second;
                    return item.index - otherItem.index;
                }
            default:
                {
                    // Any mode not matched above lands here, so its elements must be byte arrays.
                    byte[] bytes = (byte[]) first;
                    byte[] otherBytes = (byte[]) second;
                    return bytes.length - otherBytes.length;
                }
        }
    }
}
