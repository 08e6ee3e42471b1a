/*
 * An unregistration step that finds a listener manager in the holder's manager map by its stored
 * key. Registration is a no-op. Unregistering removes the manager, runs its unregister call with
 * the holder's client and this method's task completion, then clears its registration; when no
 * manager exists, the task completes with false instead. hasListener and getRequiredFeatures read
 * the same map without removing anything.
 */
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class UnregisterListenerMethod extends RegistrationMethods {
    public final ListenerRegistry.Key pendingKey;

    public UnregisterListenerMethod(ListenerRegistry.Key key, TaskCompletionSource taskCompletion) {
        super(4, taskCompletion);
        this.pendingKey = key;
    }

    @Override
    public final void registerListener(@NonNull PendingResults pendingResults, boolean z) {
    }

    @Override
    public final void unregisterListener(ListenerHolder holder) throws RemoteException {
        // Because the manager is removed before its call runs, a second unregister for the same
        // key finds nothing and resolves false.
        ListenerManager listenerManager = (ListenerManager) holder.getManager().remove(this.pendingKey);
        if (listenerManager != null) {
            Api.Client client = holder.getListenerKey();
            TaskCompletionSource taskCompletionSource = this.taskCompletion;
            listenerManager.unregisterCall.execute(client, taskCompletionSource);
            listenerManager.registration.clear();
            return;
        }
        this.taskCompletion.setResult(Boolean.FALSE);
    }

    @Override
    public final boolean hasListener(ListenerHolder holder) {
        ListenerManager listenerManager = (ListenerManager) holder.getManager().get(this.pendingKey);
        // A manager that is present but whose registration reports not registered still yields
        // false.
        return listenerManager != null && listenerManager.registration.isRegistered();
    }

    @Override
    @Nullable
    public final Feature[] getRequiredFeatures(ListenerHolder holder) {
        ListenerManager listenerManager = (ListenerManager) holder.getManager().get(this.pendingKey);
        return listenerManager == null ? null : listenerManager.registration.getFeatures();
    }
}
