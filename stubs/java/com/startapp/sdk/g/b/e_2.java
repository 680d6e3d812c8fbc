/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.g.b;

import android.content.Context;

import com.startapp.sdk.g.a_2;

import java.util.Map;

/**
 * A trigger on an action name with extras (type 3), started with a(context, emitter) and stopped
 * with a(context).
 */
class e_2 extends f_2 {
  final String a;
  final Map<String, String> extras;

  e_2(String actionName, Map<String, String> extras) {
    this.a = actionName;
    this.extras = extras;
  }

  public void a(Context context, a_2 eventEmitter) throws Exception {
  }

  public void a(Context context) throws Exception {
  }
}
