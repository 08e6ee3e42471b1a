package com.google.android.gms.common.api;

import static com.google.android.gms.common.internal.Preconditions.checkArgument;
import static com.google.android.gms.common.internal.Preconditions.checkNotNull;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.api.internal.ApiManager;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.ClientConnection;
import com.google.android.gms.common.api.internal.ClientFactoryImpl;
import com.google.android.gms.common.api.internal.ClientImpl;
import com.google.android.gms.common.api.internal.LifecycleHelper;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.NonGmsServiceBrokerClient;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.InlineMe;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.Collections;
import java.util.Set;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

/**
 * GoogleApi是Google Api对象的基础类，所有具体的Api对象都应该继承自GoogleApi。要实例化一个具体的Api对象，就需要传入相关的参数给GoogleApi。
 *
 * <p>方法 {@link #doRead} 和 {@link #doWrite} 将调用交给 {@link ApiManager} 执行，并以Task的形式返回结果。
 *
 * @param <O> Api的options
 */
public abstract class GoogleApi<O extends Api.ApiOptions>
    implements HasApiKey<O> {

  private final Context context;
  @Nullable
  private final String attributionTag;
  private final Api api;
  private final Api.ApiOptions options;
  private final Looper looper;
  private final ApiKey apiKey;
  @NotOnlyInitialized
  private final GoogleApiClient client;
  @NonNull
  protected final ApiManager apiManager;
  private final int id;
  private final StatusExceptionMapper mapper;

  /**
   * Settings for construction an Google Api.
   *
   * <p>Google Api的初始化配置，配置了一些必要的数据，使用Google Api的构造者模式{@link Builder}
   * @see Builder
   */
  @SdkAnnotations.Keep
  public static class Settings {
    /**
     * Built once at class initialization, this instance uses the main looper and a single
     * ApiExceptionMapper shared by every GoogleApi that uses DEFAULT_SETTINGS.
     */
    @SdkAnnotations.Keep
    @NonNull
    public static final Settings DEFAULT_SETTINGS = new Builder().build();

    @NonNull
    public final StatusExceptionMapper mapper;
    @NonNull public final Looper looper;

    @SdkAnnotations.Keep
    private Settings (
        StatusExceptionMapper mapper,
        Account account,
        Looper looper) {
      this.mapper = mapper;
      this.looper = looper;
    }

    /**
     * 用来构建Google Api设置的构造器类，可以配置StatusExceptionMapper和Looper。
     **/
    @SdkAnnotations.Keep
    public static class Builder {

        private StatusExceptionMapper mapper;
        private Looper looper;

        @SdkAnnotations.Keep
        public Builder() {}

        /** Builds the Settings object. */
        @SdkAnnotations.Keep
        @NonNull
          public Settings build() {
              // Defaults are written back into the builder fields, so calling build again on the
              // same builder reuses the same mapper and looper.
              if (mapper == null) {
                  mapper = new ApiExceptionMapper();
              }

              if (looper == null) {
                  looper = Looper.getMainLooper();
              }

              return new Settings(mapper, null, looper);
          }

        /**
         * Sets the {@link StatusExceptionMapper} for the API.
         *
         * <p>如果不给定 {@link StatusExceptionMapper}，则使用默认的{@link ApiExceptionMapper}。
         *
         * @param mapper StatusExceptionMapper 实现
         */
          @SdkAnnotations.Keep
          @NonNull
          @CanIgnoreReturnValue
        public Builder setMapper(@NonNull StatusExceptionMapper mapper) {
          checkNotNull(mapper, "StatusExceptionMapper must not be null.");
          this.mapper = mapper;
          return this;
        }


        /**
         * Set the {@link Looper} to use for incoming events.
         *
         * <p>设置在传入事件中使用的Looper,默认是主线程的Looper。
         */
          @SdkAnnotations.Keep
          @NonNull
          @CanIgnoreReturnValue
        public Builder setLooper(@NonNull Looper looper) {
          checkNotNull(looper, "Looper must not be null.");
          this.looper = looper;
          return this;
        }
        }
    }

  /**
   * Initializes context with options from a non-null Activity and api instance with the given
   * settings.
   */
  @SdkAnnotations.Keep
  @MainThread
  public GoogleApi(
          @NonNull Activity activity,
          @NonNull Api<O> api,
          @NonNull O options,
          @NonNull Settings settings) {
    this(activity, activity, api, options, settings);
  }

  /**
   * Initializes context with options from a non-null Context and api instance with the given
   * settings.
   *
   * <p>当activity不为空且在主线程调用时，会把该Api与activity的生命周期关联起来。
   */
  private GoogleApi(
          @NonNull Context context,
          @Nullable Activity activity,
          Api api,
          Api.ApiOptions options,
          Settings settings) {

    checkNotNull(context, "Null context is not permitted.");
    checkNotNull(api, "Api must not be null.");
    checkNotNull(
            settings, "Settings must not be null; use Settings.DEFAULT_SETTINGS instead.");

    // The application context is stored instead of the one passed in, so an Activity given here is
    // not kept by this field. Construction fails if getApplicationContext returns null.
    this.context =
            checkNotNull(
                    context.getApplicationContext(),
                    "The provided context did not have an application context.");

    // Context.getAttributionTag exists only from API 30. Older platforms use the overridable
    // getAttributionTag(Context), which returns null unless a subclass overrides it.
    if (Build.VERSION.SDK_INT >= 30) {
      this.attributionTag = context.getAttributionTag();
    } else {
      this.attributionTag = getAttributionTag(context);
    }

    this.api = api;
    this.options = options;
    this.looper = settings.looper;
    // The key is derived from api, options and the attribution tag, so attributionTag must be
    // assigned before this line.
    this.apiKey = ApiKey.getSharedApiKey(api, options, attributionTag);
    // ClientImpl receives this before construction has finished, which is why the field is marked
    // @NotOnlyInitialized.
    this.client = new ClientImpl(this);
    this.apiManager = ApiManager.getInstance(this.context);
    // The id is taken from the manager once, at construction, and never changes afterwards.
    this.id = apiManager.nextId();
    this.mapper = settings.mapper;

    // Lifecycle attachment happens only when an Activity was passed, it is not a
    // GoogleApiActivity, and the constructor runs on the main looper's thread. The Context
    // constructors pass a null activity, so they never attach, and a call off the main thread
    // skips attachment without any error.
    if (activity != null
            && !(activity instanceof GoogleApiActivity)
            && Looper.myLooper() == Looper.getMainLooper()) {
      LifecycleHelper.attach(activity, apiManager, apiKey);
    }

    // Registration with the manager is the last step, so the manager only ever receives an
    // instance whose fields, including id and mapper, are already assigned.
    apiManager.register(this);
  }

  /**
   * @deprecated use GoogleApi(context, api, options, new Settings.Builder().setLooper(looper).setMapper(mapper).build())
   */
  @Deprecated
  @SdkAnnotations.Keep
  @InlineMe(
          replacement = "this(context, api, options, new Settings.Builder().setLooper(looper).setMapper(mapper).build())",
          imports = "com.google.android.gms.common.api.GoogleApi.Settings")
  public GoogleApi(
          @NonNull Context context,
          @NonNull Api<O> api,
          @NonNull O options,
          @NonNull Looper looper,
          @NonNull StatusExceptionMapper mapper) {
    // Both looper and mapper must be non-null, because the builder setters throw on null.
    this(context, api, options, new Settings.Builder().setLooper(looper).setMapper(mapper).build());
  }

  /**
   * @deprecated use GoogleApi(activity, api, options, new Settings.Builder().setMapper(mapper).build())
   */
  @Deprecated
  @SdkAnnotations.Keep
  public GoogleApi(
          @NonNull Activity activity,
          @NonNull Api<O> api,
          @NonNull O options,
          @NonNull StatusExceptionMapper mapper) {
    // The activity's main looper is set explicitly rather than left to the builder's default.
    this(activity, api, options, new Settings.Builder().setMapper(mapper).setLooper(activity.getMainLooper()).build());
  }

  /**
   * Initializes context with options from a non-null Context and api instance with the given
   * settings.
   *
   * @param context The context to initialize with api instance.
   * @param api The Api specification to use with optional param.
   * @param options The api-specific options to configure the API.
   * @param settings The settings of the API.
   */
  @SdkAnnotations.Keep
  public GoogleApi(
      @NonNull Context context,
      @NonNull Api<O> api,
      @NonNull O options,
      @NonNull Settings settings) {
    this(context, null, api, options, settings);
  }


  /**
   * @deprecated use GoogleApi(context, api, options, new Settings.Builder().setMapper(mapper).build())
   */
  @Deprecated
  @SdkAnnotations.Keep
  @InlineMe(
      replacement =
          "this(context, api, options, new Settings.Builder().setMapper(mapper).build())",
      imports = "com.google.android.gms.common.api.GoogleApi.Settings")
  public GoogleApi(
      @NonNull Context context,
      @NonNull Api<O> api,
      @NonNull O options,
      @NonNull StatusExceptionMapper mapper) {
      this(context, api, options, new Settings.Builder().setMapper(mapper).build());
  }

  /**
   * The int is passed to the manager unchanged: doRead passes 0, doWrite 1 and doBestEffortWrite
   * 2. The returned Task completes only when the manager completes the source.
   */
  private final Task doTaskApiCall(
      int i, @NonNull TaskApiCall call) {
    TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
    StatusExceptionMapper statusExceptionMapper = mapper;
    apiManager.executeTaskApiCall(this, i, call, taskCompletionSource, statusExceptionMapper);

    return taskCompletionSource.getTask();
  }

  /**
   * prepareForExecution runs before the method is handed to the manager. The same object is
   * returned, so callers keep a handle to the call they submitted.
   */
  private final BaseImplementation.ApiMethodImpl doApiMethodImpl(int i, @NonNull BaseImplementation.ApiMethodImpl apiMethod) {
    apiMethod.prepareForExecution();
    apiManager.executeApiMethod(this, i, apiMethod);

    return apiMethod;
  }

  /**
   * Creates a ClientFactoryImpl with the client settings of this GoogleApi.
   */
  public final ClientFactoryImpl createClientFactory(Context context,
                                                     Handler handler) {
    return new ClientFactoryImpl(
            context,
            handler,
            createClientBuilder().build());
  }

  /**
   * Builds the Api client for the given looper; the connection receives both the connection
   * callbacks and the connection failures.
   */
  @WorkerThread
  public final Api.Client buildApiClient(
          Looper looper,
          ClientConnection connection) {

    ClientSettings clientSettings = createClientBuilder().build();
    // The Api must supply a client builder; a null builder throws here, before any client is
    // built.
    Api.AbstractClientBuilder clientBuilder = Preconditions.checkNotNull(api.getClientBuilder());
    Api.ApiOptions apiOptions = options;
    // The same connection is passed twice, so it receives both the connection callbacks and the
    // connection failures.
    Api.Client apiClient = clientBuilder.buildClient(
            context, looper, clientSettings, apiOptions, connection, connection);
    // The tag is applied only when it is non-null and the client is a BaseGmsClient or a
    // NonGmsServiceBrokerClient; other client types never receive it.
    String contextAttributionTag = getContextAttributionTag();
    if (contextAttributionTag != null && apiClient instanceof BaseGmsClient) {
        ((BaseGmsClient) apiClient).setAttributionTag(contextAttributionTag);
    }

    if (contextAttributionTag != null && apiClient instanceof NonGmsServiceBrokerClient) {
        ((NonGmsServiceBrokerClient) apiClient).setAttributionTag(contextAttributionTag);
    }

    return apiClient;
  }

    /**
     * 生成用来配置Client的ClientSettings.Builder，包含账号、scope以及调用方的类名和包名。
     */
    @SdkAnnotations.Keep
    @NonNull
    protected ClientSettings.Builder createClientBuilder() {
        ClientSettings.Builder builder = new ClientSettings.Builder();
        Account account;
        GoogleSignInAccount googleSignInAccount;
        // A non-null sign-in account takes precedence. Options that return a null sign-in account
        // fall through to the HasAccountOptions check. If neither case applies, the account is
        // null.
        if (options instanceof Api.ApiOptions.HasGoogleSignInAccountOptions &&
                (googleSignInAccount = ((Api.ApiOptions.HasGoogleSignInAccountOptions) options).getGoogleSignInAccount())
                        != null) {
            account = googleSignInAccount.getAccount();
        } else if (options instanceof Api.ApiOptions.HasAccountOptions) {
            account = ((Api.ApiOptions.HasAccountOptions) options).getAccount();
        } else {
            account = null;
        }
        //Set the account of the owner of the client should assume
        //设置客户端应该拥有的用户的账号信息
        builder.setAccount(account);

        Set scopes;
        // Scopes come only from a sign-in account, so options that provide only HasAccountOptions
        // always produce an empty scope set.
        if (options instanceof Api.ApiOptions.HasGoogleSignInAccountOptions) {
            GoogleSignInAccount signInAccount = ((Api.ApiOptions.HasGoogleSignInAccountOptions) options).getGoogleSignInAccount();
            scopes = signInAccount == null
                    ? Collections.emptySet()
                    : signInAccount.getGrantedScopes();
        } else {
            scopes = Collections.emptySet();
        }
      //Declare the set of scopes that you should request for the client
      //声明 scope的集合，这是应该为client请求的
      builder.setScopes(scopes);
      // The class name reported here belongs to the stored application context, not to the
      // Activity or Context that was passed to the constructor.
      builder.setRealClientClassName(context.getClass().getName());
      builder.setRealClientPackageName(context.getPackageName());
      return builder;
    }

  @Override
  @NonNull
  public final ApiKey<O> getApiKey() {
    return apiKey;
  }

  /**
   * Returns the attribution tag to use on platforms without {@link Context#getAttributionTag}.
   *
   * <p>默认实现总是返回null，子类可以根据需要重写此方法。
   *
   * @param context the presumed source of the tag
   * @return the {@link String} attribution tag
   */
  @Nullable
  protected String getAttributionTag(@NonNull Context context) {
    // On API 30 and above, the constructor never calls this method.
    return null;
  }

  /**
   * Returns the attribution tag of this GoogleApi.
   */
  @Deprecated
  @SdkAnnotations.Keep
  @Nullable
  protected String getContextFeatureId() {
    return attributionTag;
  }

  /**
   * Returns context associated with this GoogleApi. Provided in order to avoid the necessity of
   * protected access to this field in subclasses for efficiency.
   *
   * <p>返回与此GoogleApi关联的application context。
   *
   * @return an Android context.
   */
  @SdkAnnotations.Keep
  @NonNull
  public Context getContext() {
    return context;
  }

  /**
   * Registers a listener for callback notifications. The caller is responsible for unregistering
   * the listener when it is no longer needed.
   *
   * <p>注册一个回调通知的监听者。调用者有责任在不需要时注销。
   *
   * @param registrationMethods the register and unregister methods of the listener
   * @param <A> The type of the client.
   * @return a Task that completes when the listener is registered
   */
  @ResultIgnorabilityUnspecified
  @SdkAnnotations.Keep
  @NonNull
  public <A extends Api.AnyClient> Task<Void> registerListener(@NonNull RegistrationMethods<A, ?> registrationMethods) {

    checkNotNull(registrationMethods);
    // A null listener key on either method means the listener has already been released, so the
    // registration is rejected.
    checkNotNull(registrationMethods.register.getListenerKey(), "Listener has already been released.");

    checkNotNull(registrationMethods.unregister.getListenerKey(), "Listener has already been released.");

    RegisterListenerMethod<A, ?> registerMethod = registrationMethods.register;
      UnregisterListenerMethod unregisterMethod = registrationMethods.unregister;

      Runnable runnable = registrationMethods.runnable;
      return apiManager.registerListener(
          this, registerMethod, unregisterMethod, runnable);
  }

  /**
   * Returns the ID associated with this GoogleApi.
   *
   * @return an integer id that is unique to this GoogleApi.
   */
  public final int getId() {
    return id;
  }

  /**
   * Creates a ListenerHolder for the given listener, dispatching on the looper of this GoogleApi.
   */
  @SdkAnnotations.Keep
  @NonNull
  public <L> ListenerHolder<L> createListenerHolder(@NonNull L listener, @NonNull String listenerType) {
    // Events are dispatched on this GoogleApi's looper, which comes from Settings and is the main
    // looper by default.
    return ListenerHolders.createListenerHolder(listener, looper, listenerType);
  }

  /**
   * Performs a best-effort write operation.
   */
  @ResultIgnorabilityUnspecified
  @SdkAnnotations.Keep
  @NonNull
  public <TResult, A extends Api.AnyClient> Task<TResult> doBestEffortWrite(@NonNull TaskApiCall<A, TResult> call) {
    return doTaskApiCall(2, call);
  }

  /**
   * Unregisters the listener identified by the given key.
   *
   * <p>取消注册服务的回调通知。
   *
   * @param listenerKey key of the listener to unregister
   * @return a Task telling whether the listener was unregistered
   */
  @ResultIgnorabilityUnspecified
  @SdkAnnotations.Keep
  @NonNull
  public Task<Boolean> unregisterListener(@NonNull ListenerHolder.ListenerKey<?> listenerKey, int i) {
    checkNotNull(listenerKey, "Listener key cannot be null.");
    return apiManager.unregisterListener(this, listenerKey, i);
  }

  /**
   * Performs a best-effort write operation.
   */
  @SdkAnnotations.Keep
  @NonNull
  public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T doBestEffortWrite(@NonNull T apiMethod) {
      doApiMethodImpl(2, apiMethod);
    return apiMethod;
  }

  @SdkAnnotations.Keep
  @NonNull
  protected Task<Boolean> disconnectService() {
    return apiManager.disconnectService(this);
  }

  /**
   * Registers a listener from separate register and unregister methods, which must use the same
   * ListenerHolder.
   */
  @ResultIgnorabilityUnspecified
  @Deprecated
  @SdkAnnotations.Keep
  @NonNull
  public <A extends Api.AnyClient, T extends RegisterListenerMethod<A, ?>, U extends UnregisterListenerMethod<A, ?>> Task<Void> doRegisterEventListener(
          @NonNull T registerMethod, @NonNull U unregisterMethod) {
    checkNotNull(registerMethod);
    checkNotNull(unregisterMethod);
    checkNotNull(registerMethod.getListenerKey(), "Listener has already been released.");
    checkNotNull(unregisterMethod.getListenerKey(), "Listener has already been released.");
    // Both methods must carry listener keys that are equal under Objects.equal; otherwise the call
    // fails with an argument exception.
    checkArgument(Objects.equal(registerMethod.getListenerKey(), unregisterMethod.getListenerKey()),
            "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
    ListenerRegistrationRunnable runnable = ListenerRegistrationRunnable.INSTANCE;
    return apiManager.registerListener(this, registerMethod, unregisterMethod, runnable);
  }

  /**
   * Returns the Looper for service message processing.
   *
   * @return Looper for service message processing.
   */
  @SdkAnnotations.Keep
  @NonNull
  public Looper getLooper() {
    return looper;
  }

  /**
   * Returns the attribution tag of this GoogleApi.
   */
  @SdkAnnotations.Keep
  @Nullable
  protected String getContextAttributionTag() {
    return attributionTag;
  }

  /**
   * Performs a read operation.
   */
  @ResultIgnorabilityUnspecified
  @SdkAnnotations.Keep
  @NonNull
  public <TResult, A extends Api.AnyClient> Task<TResult> doRead(@NonNull TaskApiCall<A, TResult> call) {
    return doTaskApiCall(0, call);
  }

  /**
   * Unregisters the listener identified by the given key.
   *
   * <p>取消注册服务的回调通知。
   *
   * @param listenerKey key of the listener to unregister
   * @return a Task telling whether the listener was unregistered
   */
  @ResultIgnorabilityUnspecified
  @SdkAnnotations.Keep
  @NonNull
  public Task<Boolean> unregisterListener(@NonNull ListenerHolder.ListenerKey<?> listenerKey) {
    // This overload always passes 0 as the second argument.
    return unregisterListener(listenerKey, 0);
  }

  /**
   * Performs a write operation.
   */
  @ResultIgnorabilityUnspecified
  @SdkAnnotations.Keep
  @NonNull
  public <TResult, A extends Api.AnyClient> Task<TResult> doWrite(@NonNull TaskApiCall<A, TResult> call) {
    return doTaskApiCall(1, call);
  }

  /**
   * Returns the API options specified for this GoogleApi.
   */
  @SdkAnnotations.Keep
  @NonNull
  public O getApiOptions() {
    // The cast is unchecked. The public constructors accept options only as O, so the stored value
    // has that type.
    return (O) options;
  }

  /**
   * Performs a write operation.
   */
  @SdkAnnotations.Keep
  @NonNull
  public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T doWrite(@NonNull T apiMethod) {
      doApiMethodImpl(1, apiMethod);
      return apiMethod;
  }

  @SdkAnnotations.Keep
  @NonNull
  public GoogleApiClient asGoogleApiClient() {
    return client;
  }

  /**
   * Performs a read operation.
   */
  @SdkAnnotations.Keep
  @NonNull
  public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T doRead(@NonNull T apiMethod) {
        doApiMethodImpl(0, apiMethod);
        return apiMethod;
  }
}
