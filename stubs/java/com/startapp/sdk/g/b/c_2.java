/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.g.b;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

/** A trigger on one info-event category with an optional meta (type 4). */
class c_2 extends f_2 {
  final InfoEventCategory category;
  final String meta;

  c_2(InfoEventCategory category, String meta) {
    this.category = category;
    this.meta = meta;
  }
}
