/*
 * Talks to an in-app-purchase backend over HTTP to fetch the game's product list and to verify
 * Google purchases. Both requests get shared headers from newRequestBuilder and go through
 * enqueueCall. enqueueCall runs the call asynchronously with OkHttp, requires both an HTTP success
 * code and a true "status" field in the JSON body, then hands the payload to a per-call parser.
 * Results and errors are posted to the listener through one main-looper Handler. The exception is
 * a CONFIG error from verifyPurchase, which reaches the listener directly on the calling thread.
 */
package vn.obmebex.iap;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PGameIapApi {
    interface ResultListener<T> {
        void onSuccess(T value);

        void onError(PGameIapException error);
    }

    /**
     * Runs on OkHttp's callback thread, and any exception it throws is reported as
     * INVALID_RESPONSE.
     */
    private interface ResponseParser<T> {
        T parse(JSONObject response) throws Exception;
    }

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    private final PGameIapConfig config;
    private final OkHttpClient httpClient;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever OkHttp
     * worker thread finished the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    PGameIapApi(PGameIapConfig config) {
        this(config, new OkHttpClient());
    }

    PGameIapApi(PGameIapConfig config, OkHttpClient httpClient) {
        this.config = config;
        this.httpClient = httpClient;
    }

    void fetchProducts(ResultListener<List<PGameIapProduct>> listener) {
        Request request = newRequestBuilder(buildProductsUrl(config))
            .get()
            .build();

        enqueueCall(request, response -> {
            // Expects a payload like {"status":true,"data":[...]}. An empty array gives an empty
            // list, while a missing array surfaces as INVALID_RESPONSE.
            JSONArray data = response.optJSONArray("data");
            if (data == null) {
                throw new JSONException("Response missing data");
            }
            List<PGameIapProduct> products = new ArrayList<>();
            for (int index = 0; index < data.length(); index += 1) {
                products.add(new PGameIapProduct(data.getJSONObject(index)));
            }
            return products;
        }, listener);
    }

    void verifyPurchase(
        String productId,
        String purchaseToken,
        String packageName,
        String productType,
        ResultListener<PGameIapVerifiedPurchase> listener
    ) {
        // Any exception while reading config, building the context or body, or creating the
        // request is reported as CONFIG. It is delivered synchronously rather than posted to the
        // main thread.
        try {
            PGameIapPurchaseContext context = config.getPurchaseContextProvider().getPurchaseContext();
            JSONObject body = new JSONObject()
                .put("gameCode", config.getGameCode())
                .put("userId", config.getUserId())
                .put("productId", productId)
                .put("purchaseToken", purchaseToken)
                .put("packageName", packageName)
                .put("productType", productType)
                .put("context", context.toJson());

            // The purchase details travel in the JSON body, so only the base URL and a fixed path
            // form the address.
            Request request = newRequestBuilder(config.getApiBaseUrl() + "/v1/game-iap-purchases/google/verify")
                .post(RequestBody.create(body.toString(), JSON_TYPE))
                .build();

            enqueueCall(request, response -> {
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    throw new JSONException("Response missing data");
                }
                return new PGameIapVerifiedPurchase(data);
            }, listener);
        } catch (Exception error) {
            listener.onError(new PGameIapException("CONFIG", errorText(error)));
        }
    }

    private Request.Builder newRequestBuilder(String url) {
        return new Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .header("x-client-id", config.getClientId())
            .header("X-PGame-IAP-SDK", "PGameIAP-Android/1.0.4");
    }

    private <T> void enqueueCall(Request request, ResponseParser<T> parser, ResultListener<T> listener) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException error) {
                postError(
                    listener,
                    new PGameIapException("NETWORK", errorText(error))
                );
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Try-with-resources closes the response on every path, including after a parse
                // failure.
                try (Response httpResponse = response) {
                    // A missing body becomes an empty string, which JSONObject rejects. So that
                    // case, like a non-JSON error page, ends as INVALID_RESPONSE rather than
                    // SERVER.
                    String body = httpResponse.body() == null ? "" : httpResponse.body().string();
                    JSONObject payload = new JSONObject(body);
                    // Both checks must pass. A 200 with "status":false gives SERVER with the
                    // server's message. A 404 whose JSON lacks "message" gives "IAP server error
                    // 404".
                    if (!httpResponse.isSuccessful() || !payload.optBoolean("status", false)) {
                        throw new PGameIapException(
                            "SERVER",
                            payload.optString("message", "IAP server error " + httpResponse.code())
                        );
                    }

                    T value = parser.parse(payload);
                    mainHandler.post(() -> listener.onSuccess(value));
                } catch (PGameIapException error) {
                    postError(listener, error);
                } catch (Exception error) {
                    postError(
                        listener,
                        new PGameIapException("INVALID_RESPONSE", errorText(error))
                    );
                }
            }
        });
    }

    private void postError(ResultListener<?> listener, PGameIapException error) {
        mainHandler.post(() -> notifyError(listener, error));
    }

    private static String buildProductsUrl(PGameIapConfig config) {
        // HttpUrl.get throws IllegalArgumentException for an unparsable base URL, and
        // fetchProducts does not catch it. addPathSegment percent-encodes the game code, so a
        // slash in it stays inside one segment.
        return HttpUrl.get(config.getApiBaseUrl())
            .newBuilder()
            .addPathSegments("v1/game-iap-products/game")
            .addPathSegment(config.getGameCode())
            .addQueryParameter("platform", "android")
            .build()
            .toString();
    }

    private static void notifyError(ResultListener<?> listener, PGameIapException error) {
        listener.onError(error);
    }

    /**
     * Falls back to a fixed text because many exceptions carry a null message.
     */
    private static String errorText(Exception error) {
        return error.getMessage() == null ? "Unknown IAP error" : error.getMessage();
    }
}
