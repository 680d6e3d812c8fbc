/*
 * Holds a lazily created Volley request queue and a Gson instance for callers that build network
 * requests. addRequest applies the same no-cache and retry settings to every request before
 * queueing it. handleSslError turns an SSL handshake failure into a toast message and a true
 * result.
 */
package dev.stm.tech.utils;

import android.content.Context;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import dev.stm.tech.extension.ContextExtensionsKt;

import javax.net.ssl.SSLHandshakeException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class VolleyRequester {

    @NotNull
    private final Context context;
    @NotNull
    private final Gson gson;
    /**
     * RequestQueueFactory builds the queue on the first getRequestQueue call, so no queue exists
     * before the first request.
     */
    @NotNull
    private final Lazy<RequestQueue> requestQueue;

    public VolleyRequester(@NotNull Context context, @NotNull Gson gson) {
        this.context = context;
        this.gson = gson;
        this.requestQueue = LazyKt.lazy(new RequestQueueFactory());
    }

    @NotNull
    public final RequestQueue getRequestQueue() {
        return requestQueue.getValue();
    }

    @NotNull
    public final Gson getGson() {
        return gson;
    }

    public final <T> void addRequest(@NotNull Request<T> req) {
        // 50 s timeout with a single retry
        req.setShouldCache(false).setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        getRequestQueue().add(req);
    }

    public final boolean handleSslError(@NotNull VolleyError error) {
        Throwable cause = error.getCause();
        // Returns true only when the cause is an SSL handshake failure, leaving every other error
        // for the caller to handle.
        if (cause instanceof SSLHandshakeException) {
            // The message is stored reversed and Base64-encoded
            ContextExtensionsKt.showToast(context, new String(Base64.decode(new StringBuilder("wcllGevJHcgI3bgMHcwFGIn5WamZWauNHI55WYgUGbiF2cpRGIlNXYlxGU").reverse().toString(), 2), Charsets.UTF_8), 0);
            return true;
        }
        return false;
    }

    final class RequestQueueFactory extends Lambda<RequestQueue> implements Function0<RequestQueue> {
        RequestQueueFactory() {
            super(0);
        }

        @NotNull
        public final RequestQueue invoke() {
            return Volley.newRequestQueue(context);
        }
    }
}
