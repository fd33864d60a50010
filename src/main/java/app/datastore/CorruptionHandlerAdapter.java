/*
 * Adapts a DataStore corruption callback to a generic Invokable: handleCorruption passes the
 * CorruptionException to the wrapped handler and returns its result unchanged.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;

import support.CorruptionHandler;

import callbacks.Invokable;

public final class CorruptionHandlerAdapter implements CorruptionHandler {

    public final Invokable handler;

    public CorruptionHandlerAdapter(Invokable handler) {
        this.handler = handler;
    }

    @Override
    public final Object handleCorruption(CorruptionException corruptionException) {
        return handler.invoke(corruptionException);
    }
}
