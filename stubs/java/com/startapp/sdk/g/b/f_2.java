/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.g.b;

/** A parsed trigger; this plain one reacts to nothing. */
public class f_2 {
}
