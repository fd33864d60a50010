package util;

import androidx.collection.LongSparseArray;
import androidx.room.util.RelationUtil;

import kotlin.jvm.functions.Function1;

/** Helper of the relation loaders: chunked fetches. */
public final class CommonUtils {
    private CommonUtils() {
    }

    // Runs fetch on chunks of the map small enough for SQLite's bind limit, merging the results.
    public static void fetchInChunks(LongSparseArray map, Function1 fetch) {
        RelationUtil.recursiveFetchLongSparseArray(map, true, fetch);
    }
}
