package app.datastore;

import androidx.datastore.core.CorruptionException;

import app.coroutine2.DatabaseMigration;

import callbacks.Invokable;

public final class CorruptionHandlerAdapter implements DatabaseMigration {

    public final Invokable handler;

    /**
     * Passes the corruption exception to the handler and returns whatever the handler produces,
     * unchanged.
     */
    public CorruptionHandlerAdapter(Invokable handler) {
        this.handler = handler;
    }

    @Override
    public final Object handle(CorruptionException corruptionException) {
        return handler.invoke(corruptionException);
    }
}
