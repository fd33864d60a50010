package support;

import androidx.datastore.core.CorruptionException;

/** Decides what a data store holds when its file cannot be read. */
public interface CorruptionHandler {
    Object handleCorruption(CorruptionException ex) throws CorruptionException;
}
