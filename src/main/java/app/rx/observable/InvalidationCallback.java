/*
 * Binder callback interface that receives an array of invalidated names; its descriptor swaps '$'
 * for '.' at class load.
 */
package app.rx.observable;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    public static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void onInvalidated(String[] strings) throws RemoteException;
}
