/*
 * Tracks the connection of a group of API clients as a state object (disconnected, connecting or
 * connected) and forwards most calls to whichever state is current. Each transition method takes
 * the shared lock, swaps in a new state, calls dispatchPending on it and signals the condition so
 * any thread blocked in blockingConnect re-checks the state. The blocking connect methods expect
 * the caller to already hold the lock, because the condition wait releases and reacquires it.
 * Errors and updates from other threads are sent as messages to the looper-bound handler.
 */
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.errorprone.annotations.concurrent.GuardedBy;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class ConnectionManager implements ClientCallbacks,
                                                ClientListener {
    /**
     * Last result passed to setConnectionResult; blockingConnect returns it once the state is no
     * longer connecting and not connected, or code 13 if it is null.
     */
    @androidx.annotation.Nullable private ConnectionResult connectionResult;
    private final Context context;
    private final Lock lock;
    private final ConnectionOptions options;
    /**
     * Per-client-key results read by getResultFor and emptied by clearPendingResults.
     */
    final Map results;
    @androidx.annotation.Nullable final ClientSettings clientSettings;
    final Map clientKeys;
    @androidx.annotation.Nullable final Api.AbstractClientBuilder clientBuilder;
    final Lifecycle lifecycle;
    final Request request;
    private final ParcelScopeData handler;
    private final Condition condition;
    int counter;
    final Map clients;
    /**
     * Volatile because isConnected and isConnecting read it without taking the lock.
     */
    @NotOnlyInitialized
    private volatile ConnectionState state;

    public ConnectionManager(Context context,
            Lifecycle lifecycle,
            Lock lock,
            Looper looper,
            ConnectionOptions options,
            Map clients,
            @androidx.annotation.Nullable ClientSettings clientSettings,
            Map clientKeys,
            @androidx.annotation.Nullable Api.AbstractClientBuilder clientBuilder,
            ArrayList list,
            Request request) {
        results = new HashMap();
        connectionResult = null;
        this.context = context;
        this.lock = lock;
        this.request = request;
        this.options = options;
        this.clients = clients;
        this.clientSettings = clientSettings;
        this.clientKeys = clientKeys;
        this.clientBuilder = clientBuilder;
        this.lifecycle = lifecycle;

        // Each slot receives this manager while the constructor is still running, before the
        // handler, condition and state fields are assigned.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ClientSlot clientSlot = (ClientSlot) list.get(i);
            clientSlot.setManager(this);
        } 

        handler = new ParcelScopeData(this, looper);

        // Built from the same lock, so awaiting it in blockingConnect releases that lock and lets
        // the transition methods run and signal.
        condition = lock.newCondition();
        // Every manager starts disconnected; only the transition methods below replace the state.
        state = new DisconnectedState(this);
    }

    /**
     * Static accessors that give other classes the current state and lock.
     */
    static ConnectionState getState(ConnectionManager manager) {
        return manager.state;
    }

    static Lock getLock(ConnectionManager manager) {
        return manager.lock;
    }

    @Override
    @GuardedBy("lock")
    public final void dispatchPending() {
        state.dispatchAll();
    }

    @Override
    @GuardedBy("lock")
    public final ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        // The current state's queued work is dispatched before the loop checks whether it is still
        // connecting.
        dispatchPending();

        // awaitNanos returns the time left, so the budget shrinks across wakeups; for example 5
        // seconds becomes 5,000,000,000 ns, and a signal after about 2 seconds leaves about
        // 3,000,000,000 for the next wait.
        long nanos = unit.toNanos(timeout);
        while (state instanceof ConnectingState) {
            // Budget used up while still connecting: pending results are cleared (only if the
            // state reports connected) and code 14 is returned.
            if (nanos <= 0L) {
                clearPendingResults();
                return new ConnectionResult(14, null);
            }

            try {
                nanos = condition.awaitNanos(nanos);
            } catch (InterruptedException interruptedException) {
                // Restores the interrupt flag so callers can still see the interruption, then
                // returns code 15.
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, null);
            }
        }

        if (state instanceof ConnectedState) {
            return ConnectionResult.SUCCESS;
        }

        // Read into a local once so the null check and the return use the same value.
        ConnectionResult currentResult = connectionResult;
        return currentResult != null ? currentResult : new ConnectionResult(13, null);
    }

    @Override
    @GuardedBy("lock")
    public final ClientRegistry.ClientSession execute(@androidx.annotation.NonNull ClientRegistry.ClientSession session) {
        // The session is marked as begun before the state decides how to handle it.
        session.beginRequest();
        return state.execute(session);
    }

    @Override
    @GuardedBy("lock")
    public final void clearPendingResults() {
        // Results are dropped only while the state reports connected; in other states they are
        // kept for getResultFor.
        if (state.isConnected()) {
            results.clear();
        }
    }

    @Override
    @androidx.annotation.Nullable
    @GuardedBy("lock")
    public final ConnectionResult getResultFor(@androidx.annotation.NonNull Api api) {
        // Returns null when the API's key has no registered client, or its client is not connected
        // and no result is stored for it.
        Api.ClientKey clientKey = api.getClientKey();
        if (clients.containsKey(clientKey)) {
            if (((Api.Client) clients.get(clientKey)).isConnected()) {
                return ConnectionResult.SUCCESS;
            } else if (results.containsKey(clientKey)) {
                return (ConnectionResult) results.get(clientKey);
            }
        }
        return null;
    }

    /**
     * Intentionally a no-op for this manager.
     */
    @Override
    public final void onIdle() {}

    @Override
    @GuardedBy("lock")
    public final ConnectionResult blockingConnect() {
        dispatchPending();

        while (state instanceof ConnectingState) {
            try {
                condition.await();
            } catch (InterruptedException interruptedException) {
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, null);
            }
        }

        if (state instanceof ConnectedState) {
            return ConnectionResult.SUCCESS;
        }

        ConnectionResult currentResult = connectionResult;
        return currentResult != null ? currentResult : new ConnectionResult(13, null);
    }

    @Override
    public final boolean isPending(ConnectionListener listener) {
        // Always false, whatever listener is passed.
        return false;
    }

    @Override
    public final boolean isConnecting() {
        return state instanceof ConnectingState;
    }

    @Override
    public final void disconnect(int signInMode) {
        // Unlike the GuardedBy methods, this one takes the lock itself, so callers need not hold
        // it.
        lock.lock();
        try {
            state.disconnect(signInMode);
        } finally {
            lock.unlock();
        }
    }

    @Override
    @GuardedBy("lock")
    public final ClientRegistry.ClientSession reattach(@androidx.annotation.NonNull ClientRegistry.ClientSession session) {
        // Unlike execute, the state's handling returns nothing here and the same session is handed
        // back.
        session.beginRequest();
        state.reattach(session);
        return session;
    }

    /**
     * Moves to disconnected and stores the result that blockingConnect will report.
     */
    final void setConnectionResult(@androidx.annotation.Nullable ConnectionResult result) {
        lock.lock();
        try {
            connectionResult = result;
            // A fresh state object is made on each transition rather than reusing the old one.
            state = new DisconnectedState(this);
            state.dispatchPending();
            // Wakes every thread waiting in either blockingConnect so it re-evaluates the new
            // state.
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    final void startConnecting() {
        lock.lock();
        try {
            state = new ConnectingState(
                this,
                clientSettings,
                clientKeys,
                options,
                clientBuilder,
                lock,
                context
            );
            state.dispatchPending();
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    final void resetState() {
        lock.lock();
        try {
            // The lifecycle is stopped before the connected state is installed and notified.
            lifecycle.stopAll();
            state = new ConnectedState(this);
            state.dispatchPending();
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    @GuardedBy("lock")
    public final void stopConnected() {
        // Only a connected state receives onIdle; in any other state the call does nothing.
        if (state instanceof ConnectedState) {
            ((ConnectedState) state).onIdle();
        }
    }

    @Override
    public final void restoreState(@androidx.annotation.Nullable Bundle savedState) {
        lock.lock();
        try {
            state.restore(savedState);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void updateClient(@androidx.annotation.NonNull ConnectionResult result, @androidx.annotation.NonNull Api api, boolean useGeneration) {
        lock.lock();
        try {
            state.updateClient(result, api, useGeneration);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean isConnected() {
        return state instanceof ConnectedState;
    }

    @Override
    public final void dump(String prefix, @androidx.annotation.Nullable FileDescriptor fd, PrintWriter writer, @androidx.annotation.Nullable String[] args) {
        // Each client's own dump is indented two spaces deeper than the manager's lines.
        String innerPrefix = prefix + "  ";

        writer.append(prefix).append("mState=").println(state);
        
        for (Object apiKey : clientKeys.keySet()) {
            Api api = (Api) apiKey;
            writer.append(prefix).append(api.getName()).println(":");
            
            Api.Client client = (Api.Client) clients.get(api.getClientKey());
            // Throws if a key in clientKeys has no matching client in clients.
            Preconditions.checkNotNull(client).dump(innerPrefix, fd, writer, args);
        }
    }

    final void postError(RuntimeException exception) {
        // Message code 2 carries an exception and code 1 carries an update, so the handler can
        // tell the two payloads apart.
        handler.sendMessage(handler.obtainMessage(2, exception));
    }

    final void postUpdate(Update update) {
        handler.sendMessage(handler.obtainMessage(1, update));
    }
}
