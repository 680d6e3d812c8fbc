/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.g.a;

import org.json.JSONArray;
import org.json.JSONException;

/** A transformation of a JSON array into another. */
abstract class a {
  abstract JSONArray a(JSONArray jsonArray) throws JSONException;
}
