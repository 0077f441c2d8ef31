// Stand-in for the maker's request framework (not served): POSTs a bean as JSON with OkHttp to the
// content server named by the setting poster.server, and replies on the main thread.
package com.zsxf.framework.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestBase {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String path, Object bean, StringCallback callback) {
        String base = System.getProperty("poster.server", "http://127.0.0.1:8077/");
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(JSON, new Gson().toJson(bean))).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        reply(() -> callback.onResponse(body, 0));
                    } else {
                        reply(() -> callback.onError(call, new IOException("HTTP " + response.code()), 0));
                    }
                } catch (IOException e) {
                    reply(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void reply(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
