/*
 * Sends requests through one shared OkHttpClient with a 10-second connect timeout and 20-second
 * read and write timeouts. post and okHttpGet only build the request; enqueue runs it
 * asynchronously and hands the outcome to MyStringCallback. The id argument passed to the callback
 * is 0 in every path.
 */
package mellelio.lxf.com.Utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import mellelio.lxf.com.callback.MyStringCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP over OkHttp. The callback always runs on the main thread: onResponse with the body of a
 * 2xx reply, onError for a failure or any other status.
 */
public class newHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for all calls, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Posts json as the request body.
     */
    public static void post(String url, String json, MyStringCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json == null ? "" : json))
                .build();
        enqueue(request, callback);
    }

    public static void okHttpGet(String url, MyStringCallback callback) {
        Request request = new Request.Builder().url(url).get().build();
        enqueue(request, callback);
    }

    private static void enqueue(Request request, final MyStringCallback callback) {
        // Bound to the main looper whatever the calling thread is, so requests can be started from
        // any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                final int code = response.code();
                // isSuccessful is true for codes 200 to 299; both values are read before the body
                // is consumed.
                final boolean ok = response.isSuccessful();
                try {
                    // string() reads the whole body into memory; a null body counts as empty.
                    body = response.body() == null ? "" : response.body().string();
                } catch (final IOException e) {
                    // A body-read failure goes through onFailure, so the caller gets a single
                    // onError. The return keeps onResponse from also being delivered, and the
                    // finally still closes the response.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onResponse(body, 0);
                        } else {
                            // A non-2xx reply becomes an IOException whose message is "HTTP", the
                            // code and the body, for example "HTTP 500" followed by the body text.
                            callback.onError(call, new IOException("HTTP " + code + " " + body), 0);
                        }
                    }
                });
            }
        });
    }
}
