/*
 * Describes one API as a name plus the builder that makes its client and the key that identifies
 * that client; the constructor rejects a null builder or key. Builders create clients through
 * buildClient, and the legacy entry point forwards to it. Client lists the connection, sign-in,
 * feature and service-binding calls a built client must answer. The nested ApiOptions interfaces
 * mark what options an API takes, with one shared NoOptions value for APIs that take none.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Preconditions;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class Api<O extends Api.ApiOptions> {
    private final String name;
    private final AbstractClientBuilder clientBuilder;
    private final AnyClientKey clientKey;

    /**
     * The shared type parameter C makes the builder's client type match the key's client type, so
     * a mismatched pair fails to compile.
     */
    public <C extends Client> Api(@NonNull String name, @NonNull AbstractClientBuilder<C, O> clientBuilder, @NonNull AnyClientKey<C> clientKey) {
        Preconditions.checkNotNull(clientBuilder, "Cannot construct an Api with a null ClientBuilder");
        Preconditions.checkNotNull(clientKey, "Cannot construct an Api with a null ClientKey");
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    @NonNull
    public final String getName() {
        return this.name;
    }

    @NonNull
    public final AbstractClientBuilder getClientBuilder() {
        return this.clientBuilder;
    }

    /**
     * Returns the same builder object as getClientBuilder, typed to expose only implied scopes and
     * priority.
     */
    @NonNull
    public final BaseClientBuilder getBaseClientBuilder() {
        return this.clientBuilder;
    }

    @NonNull
    public final AnyClientKey getClientKey() {
        return this.clientKey;
    }

    public static abstract class AbstractClientBuilder<T extends Client, O> extends BaseClientBuilder<T, O>{

        /**
         * The default throws UnsupportedOperationException, so every concrete builder must
         * override this method before a client can be built.
         */
        @NonNull
        public T buildClient(@NonNull Context context, @NonNull Looper looper, @NonNull ClientSettings clientSettings, @NonNull O options, @NonNull ConnectionCallbacks callbacks, @NonNull OnConnectionFailedListener listener) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }

        /**
         * Passes its arguments unchanged to buildClient, so one override of buildClient serves
         * both entry points.
         */
        @Deprecated
        @NonNull
        public T buildLegacyClient(@NonNull Context context, @NonNull Looper looper, @NonNull ClientSettings clientSettings, @NonNull O options, @NonNull GoogleApiClient.ConnectionCallbacks callbacks, @NonNull GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
            return buildClient(context, looper, clientSettings, options, callbacks, onConnectionFailedListener);
        }

    }

    /**
     * Adds no members; it narrows ClientKey to Client types, which is the key type the Api
     * constructor accepts.
     */
    public static final class AnyClientKey<C extends Client> extends ClientKey<C> {
    }

    /**
     * Extending the StatusException marker lets a Client meet the bounds of ClientKey and
     * BaseClientBuilder.
     */
    public interface Client extends StatusException{

        boolean isConnecting();

        boolean requiresSignIn();

        @NonNull
        String getName();

        void disconnect(@NonNull String reason);

        @NonNull Set<Scope> getScopes();

        boolean requiresAccount();

        int getMinApkVersion();

        void connect();

        @NonNull
        Feature[] getAvailableFeatures();

        void connect(@NonNull BaseGmsClient.ConnectionProgressReportCallbacks callbacks);

        void signOut(@NonNull BaseGmsClient.SignOutCallbacks callbacks);

        boolean providesSignIn();

        @NonNull
        Feature[] getRequiredFeatures();

        @NonNull
        Intent getSignInIntent();

        void getRemoteService(@Nullable IAccountAccessor accountAccessor, @Nullable Set<Scope> scopes);

        @Nullable
        IBinder getServiceBinder();

        @Nullable
        String getEndpointPackageName();

        boolean requiresGooglePlayServices();

        void dump(@NonNull String prefix, @Nullable FileDescriptor fd, @NonNull PrintWriter writer, @Nullable String[] args);

        boolean isConnected();

    }

    public interface StatusException {
    }

    public static class ClientKey<C extends StatusException> {
    }

    public interface ApiOptions {
        /**
         * NoOptions has a private constructor, so only code inside Api can create one; this field
         * is the single instance created here.
         */
        @NonNull
        NoOptions NULL_OPTIONS = new NoOptions();

        /**
         * Both HasOptions and NotNullOptions apply, and getAccount must return a non-null Account.
         */
        interface HasAccountOptions extends HasOptions, NotNullOptions {
            @NonNull public Account getAccount();
        }

        interface HasGoogleSignInAccountOptions extends HasOptions {
            @Nullable public GoogleSignInAccount getGoogleSignInAccount();
        }

        interface HasOptions extends ApiOptions {
        }

        interface HasOptionsAndNotNull extends HasOptions, NotNullOptions {
        }

        interface NotNullOptions extends ApiOptions {
        }

        /**
         * Implements NotNullOptions but not HasOptions, marking an API that takes no options.
         */
        public final class NoOptions implements NotNullOptions {
            private NoOptions(){
            }

        }
    }

    public static abstract class BaseClientBuilder<T extends StatusException, O>{

        /**
         * Priority levels run from low to high; PRIORITY_HIGH is Integer.MAX_VALUE, the largest
         * int.
         */
        public static final int PRIORITY_LOW = 1;
        public static final int PRIORITY_DEFAULT = 2;
        public static final int PRIORITY_HIGH = Integer.MAX_VALUE;

        @NonNull
        public List<Scope> getImpliedScopes(@Nullable O o){
            return Collections.emptyList();
        }

        /**
         * The default returns Integer.MAX_VALUE, the same value as PRIORITY_HIGH, so a builder
         * that does not override this method reports high priority.
         */
        public int getPriority(){
            return Integer.MAX_VALUE;
        }
    }
}
