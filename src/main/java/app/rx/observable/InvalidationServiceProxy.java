/*
 * Client side of InvalidationService: each call packs its arguments into a Parcel and sends them
 * over the stored binder. Every call writes the interface token first, so the receiver can check
 * the descriptor. Each Parcel is recycled in a finally block, even when the transaction throws.
 */
package app.rx.observable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InvalidationServiceProxy implements InvalidationService {
    /**
     * Nothing in this class assigns remote, so it must be set before any call, or transact throws
     * NullPointerException.
     */
    public IBinder remote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // app.rx.observable.InvalidationService
    public final void broadcastInvalidation(String[] strArr, int i) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        try {
            data1.writeInterfaceToken(InvalidationService.DESCRIPTOR);
            data1.writeInt(i);
            data1.writeStringArray(strArr);
            // Code 3 with flag 1 is a one-way call with no reply parcel, so exceptions raised by
            // the service are not reported back. The int is written before the array, and the
            // receiver must read them in that order.
            this.remote.transact(3, data1, null, 1);
        } finally {
            data1.recycle();
        }
    }

    @Override // app.rx.observable.InvalidationService
    public final void unregisterCallback(InvalidationCallback invalidationCallback, int i) throws RemoteException {
        Parcel data1 = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data1.writeInterfaceToken(InvalidationService.DESCRIPTOR);
            data1.writeStrongInterface(invalidationCallback);
            data1.writeInt(i);
            this.remote.transact(2, data1, reply, 0);
            // readException rethrows any exception the service wrote into the reply.
            reply.readException();
        } finally {
            reply.recycle();
            data1.recycle();
        }
    }

    @Override // app.rx.observable.InvalidationService
    public final int registerCallback(InvalidationCallback invalidationCallback, String str) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(InvalidationService.DESCRIPTOR);
            data.writeStrongInterface(invalidationCallback);
            data.writeString(str);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            // readException runs first, so a failure on the service side surfaces as an exception
            // rather than as a returned int.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
