/*
 * Links a trigger to an Android broadcast. a(context, emitter) registers a receiver with an
 * IntentFilter built from the inherited field a, and each matching broadcast reaches the emitter
 * as a pair of this trigger and the intent. a(context) unregisters that receiver. The two calls
 * must alternate, because each throws IllegalStateException when the receiver is already set or
 * already cleared.
 */
package com.startapp.sdk.g.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.startapp.sdk.g.a_2;

import java.util.Map;

class b_2 extends e_2 {

    @Nullable
    private BroadcastReceiver b;

    public b_2(@NonNull String actionName, @NonNull Map<String, String> extras) {
        super(actionName, extras);
    }

    @Override
    public final void a(@NonNull Context context, @NonNull a_2 eventEmitter) throws Exception {
        // super.a runs before the check, so a repeated call still reaches the parent before it
        // throws.
        super.a(context, eventEmitter);
        if (b == null) {
            // trigger holds the outer object, because inside the anonymous receiver this refers to
            // the receiver itself.
            final b_2 trigger = this;
            b = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, final Intent intent) {
                    eventEmitter.a(new Pair<>(trigger, intent));
                }
            };
            context.registerReceiver(b, new IntentFilter(a));
        } else {
            throw new IllegalStateException();
        }
    }


    @Override
    public final void a(@NonNull Context context) throws Exception {
        super.a(context);
        if (b != null) {
            context.unregisterReceiver(b);
            // Clearing b allows a later a(context, emitter) to register again.
            b = null;
        } else {
            throw new IllegalStateException();
        }
    }

}
