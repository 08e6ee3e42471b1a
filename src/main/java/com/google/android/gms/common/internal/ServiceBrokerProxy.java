/*
 * Client-side binder proxy that marshals a getService request into a Parcel and sends it to the
 * remote broker, waiting for the reply.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import androidx.annotation.Nullable;

final class ServiceBrokerProxy implements IGmsServiceBroker {
    private final android.os.IBinder binder;

    ServiceBrokerProxy(IBinder binder) { this.binder = binder; }

    @Override
    public final void getService(IGmsCallbacks callbacks, @Nullable GetServiceRequest args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The remote side checks this token before reading the callbacks binder and the
            // request.
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            data.writeStrongBinder(callbacks == null ? null : callbacks.asBinder());

            // Presence flag followed by the request itself
            if (args != null) {
                data.writeInt(1);
                ParcelUtil.writeToParcel(args, data, 0);
            } else {
                data.writeInt(0);
            }

            // Transaction code 46 selects getService on the remote side, and flags 0 make the call
            // block until the reply arrives.
            this.binder.transact(46, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            // The finally block releases both pooled parcels even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final android.os.IBinder asBinder() { return this.binder; }
}
