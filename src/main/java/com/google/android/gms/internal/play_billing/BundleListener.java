/*
 * Binder callback interface with one method that receives a Bundle and may throw RemoteException.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleListener extends IInterface {
    void onBundle(Bundle bundle) throws RemoteException;
}
