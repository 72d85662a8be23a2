/*
 * Builds GET requests and runs them on one shared OkHttpClient, handing results back on the main
 * thread. get() returns a GetBuilder: url and addParams collect the parts, and build() turns them
 * into a RequestCall. execute then sends the request, parses the body through the GenericsCallback
 * and posts either onResponse or onError to the main looper.
 */
package com.calvitro.library.net;

import android.os.Handler;
import android.os.Looper;

import com.calvitro.library.net.callback.GenericsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * One client serves every request, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        /**
         * LinkedHashMap keeps keys in the order they were first added, so query parameters appear
         * in that order. Adding a key again replaces its value in the same place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addParams(String key, String val) {
            // A null value becomes an empty string, which gives key= in the query.
            params.put(key, val == null ? "" : val);
            return this;
        }

        public RequestCall build() {
            // HttpUrl.parse returns null for a malformed address and newBuilder then throws, so
            // url must be a full http or https address before build is called.
            HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter does the encoding itself, so callers pass raw text.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new RequestCall(new Request.Builder().url(builder.build()).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * 异步请求，回调在主线程执行
         */
        public <T> void execute(final GenericsCallback<T> callback) {
            // Bound to the main looper whatever thread calls execute, so every callback below is
            // delivered on the UI thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            // enqueue runs the call on OkHttp's own threads, and both methods below run there, not
            // on the main thread.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    postError(handler, callback, call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        // A status outside 200–299 becomes an IOException, so it reaches onError
                        // just like a network failure; a 404 gives a message ending in 404.
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response's code is : " + response.code());
                        }
                        // The whole body is read into a string on the background thread. A parse
                        // exception also lands in the catch and goes to onError.
                        final T result = callback.parseNetworkResponse(response.body().string());
                        // A null parse result is turned into an error, so onResponse never
                        // receives null.
                        if (result == null) {
                            throw new IOException("empty response");
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The id argument is always 0 in this class.
                                callback.onResponse(result, 0);
                            }
                        });
                    } catch (final Exception e) {
                        postError(handler, callback, call, e);
                    } finally {
                        // Closing in finally releases the connection on both the success and the
                        // error path. The body has already been read into a string, so closing
                        // here does not affect result.
                        response.close();
                    }
                }
            });
        }

        /**
         * Shared by both failure paths; posting keeps onError on the main thread as well.
         */
        private static void postError(Handler handler, final GenericsCallback<?> callback, final Call call, final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}
