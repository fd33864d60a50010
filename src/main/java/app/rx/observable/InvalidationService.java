/*
 * Binder interface for registering and unregistering an InvalidationCallback and broadcasting
 * invalidated names. registerCallback returns an int, and the other two calls each take an int
 * argument.
 */
package app.rx.observable;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvalidationService extends IInterface {
    public static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

    void broadcastInvalidation(String[] strings, int i) throws RemoteException;

    void unregisterCallback(InvalidationCallback invalidationCallback, int i) throws RemoteException;

    int registerCallback(InvalidationCallback invalidationCallback, String str) throws RemoteException;
}
