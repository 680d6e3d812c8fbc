/*
 * Stand-in for an internal part of the StartApp SDK (com.startapp), which no Maven registry serves:
 * what the SDK pieces copied under src/main/java/com/startapp/sdk/g call.
 */
package com.startapp.sdk.g.b;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.List;

/** A trigger on several info-event categories (type 2). */
class d_2 extends f_2 {
  final List<InfoEventCategory> categories;

  d_2(List<InfoEventCategory> categories) {
    this.categories = categories;
  }
}
