/*
 * Stand-in for Google Play services' API client (GoogleApiClient), under the names the app calls.
 * Play services are not on any machine here: connecting succeeds at once and is reported on the
 * main thread, as the real client does once the service is bound.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.e;

import java.util.ArrayList;
import java.util.List;

public class f {

    private final List<b> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private f(List<b> callbacks) {
        this.callbacks = callbacks;
    }

    /** connect(): reports onConnected on the main thread. */
    public void b() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (b callback : callbacks) {
                    callback.c((Bundle) null);
                }
            }
        });
    }

    /** disconnect() */
    public void c() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** ConnectionCallbacks: c(Bundle) is onConnected, c(int) is onConnectionSuspended. */
    public interface b {
        void c(Bundle bundle);

        void c(int cause);
    }

    /** GoogleApiClient.Builder */
    public static class a_2 {

        private final List<b> callbacks = new ArrayList<>();

        public a_2(Context context) {
        }

        /** addApi(Api) */
        public a_2 a(e api) {
            return this;
        }

        /** addConnectionCallbacks(ConnectionCallbacks) */
        public a_2 a(b callback) {
            callbacks.add(callback);
            return this;
        }

        /** build() */
        public f b() {
            return new f(callbacks);
        }
    }
}
