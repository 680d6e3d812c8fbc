/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.g.b;

/** A trigger with a number (type 1). */
class a extends f_2 {
  final int value;

  a(int value) {
    this.value = value;
  }
}
