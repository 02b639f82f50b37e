// Stands in for Fast Android Networking's AndroidNetworking (com.androidnetworking, not served here):
// only the POST path the app calls. The request goes out on the OkHttpClient it is given; the body is
// read as a JSON object and handed to the listener on the main thread, or an ANError on failure.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Each request here posts an empty body with no headers and needs no initialize call first, unlike
 * Fast Android Networking, which must be initialized with a context and sends what its builder was
 * given.
 */
public final class AndroidNetworking {
    private AndroidNetworking() {}

    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    public static final class PostRequestBuilder {
        private final String url;
        private OkHttpClient client;

        PostRequestBuilder(String url) { this.url = url; }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(client != null ? client : new OkHttpClient(), url);
        }
    }

    public static final class ANRequest {
        private final OkHttpClient client;
        private final String url;

        ANRequest(OkHttpClient client, String url) { this.client = client; this.url = url; }

        public void getAsJSONObject(JSONObjectRequestListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            Request request;
            try {
                request = new Request.Builder().url(url).post(RequestBody.create(new byte[0], null)).build();
            } catch (IllegalArgumentException e) {
                main.post(() -> listener.onError(new ANError(e.getMessage(), e)));
                return;
            }
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    main.post(() -> listener.onError(new ANError(e.getMessage(), e)));
                }

                @Override public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        String body = r.body() != null ? r.body().string() : "";
                        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + ": " + body);
                        JSONObject json = new JSONObject(body);
                        main.post(() -> listener.onResponse(json));
                    } catch (Exception e) {
                        main.post(() -> listener.onError(new ANError(e.getMessage(), e)));
                    }
                }
            });
        }
    }
}
