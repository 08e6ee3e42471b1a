/*
 * Tracks outstanding pending results and task completions in weakly keyed synchronized maps so
 * they can be failed in bulk, and tags each entry with a boolean flag. The put methods add an
 * entry and attach a listener built from this tracker and that entry; the package-level static
 * getters expose both maps to other code. failAllPending fails only flagged entries with the
 * DISCONNECTED status, while onConnectionLost fails every entry with status code 20 and a built
 * message.
 */
package com.google.android.gms.common.api.internal;

import androidx.annotation.Nullable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResults {
    /**
     * Weak keys let an entry that nothing else references drop out without an explicit removal;
     * the value is the flag given at registration.
     */
    private final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap());
    private final Map<TaskCompletionSource<?>, Boolean> taskCompletions = Collections.synchronizedMap(new WeakHashMap());

    // Fails the tracked results; unless z is set, only entries stored with true are failed.
    private final void failPending(boolean z, Status status) {
        Map hashMap;
        Map hashMap2;
        // Each map is copied under its own lock, so the loops below and the failure callbacks they
        // trigger run without holding either lock and without concurrent modification of the live
        // maps.
        synchronized (this.pendingResults) {
            hashMap = new HashMap(this.pendingResults);
        }
        synchronized (this.taskCompletions) {
            hashMap2 = new HashMap(this.taskCompletions);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (z || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (z || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry2.getKey()).setException(new ApiException(status));
            }
        }
    }

    public final void failAllPending() {
        failPending(false, CallbackConstants.DISCONNECTED);
    }

    final void onConnectionLost(int i, @Nullable String str) {
        StringBuilder stringBuilder = new StringBuilder("The connection to Google Play services was lost");
        // For example, i == 1 with str "x" gives "The connection to Google Play services was lost
        // due to service disconnection. Last reason for disconnect: x"; any i other than 1 or 3
        // adds no cause.
        if (i == 1) {
            stringBuilder.append(" due to service disconnection.");
        } else if (i == 3) {
            stringBuilder.append(" due to dead object exception.");
        }
        if (str != null) {
            stringBuilder.append(" Last reason for disconnect: ");
            stringBuilder.append(str);
        }
        failPending(true, new Status(20, stringBuilder.toString()));
    }

    final void putPendingResult(BasePendingResult<?> basePendingResult, boolean z) {
        this.pendingResults.put(basePendingResult, Boolean.valueOf(z));
        basePendingResult.addStatusListener(new PendingResultRemover(this, basePendingResult));
    }

    final void putTaskCompletion(TaskCompletionSource<?> taskCompletionSource, boolean z) {
        this.taskCompletions.put(taskCompletionSource, Boolean.valueOf(z));
        taskCompletionSource.getTask().addOnCompleteListener(new ListenerRemover(this, taskCompletionSource));
    }

    final boolean hasPending() {
        // True when either map still holds at least one entry.
        return (this.pendingResults.isEmpty() && this.taskCompletions.isEmpty()) ? false : true;
    }

    static Map getPendingResults(PendingResults pendingResults) {
        return pendingResults.pendingResults;
    }

    static Map getTaskCompletions(PendingResults pendingResults) {
        return pendingResults.taskCompletions;
    }
}
