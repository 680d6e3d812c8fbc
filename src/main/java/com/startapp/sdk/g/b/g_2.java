/*
 * Turns a loosely typed value, such as a decoded map, into a trigger object. The numeric "type"
 * entry picks a case and "params" supplies its data. Type 1 needs a number, 2 a list of category
 * names, 4 a list whose first item is a category and whose optional second is a meta string, and 3
 * a map with a string "action" and optional "extras". Any missing, mistyped or unknown input falls
 * through to a plain f_2, so the method never returns null.
 */
package com.startapp.sdk.g.b;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class g_2 {

    public int a;
    public String b;

    /**
     * Builds an event from a map holding a numeric "type" and its "params"; anything that does not
     * match yields a plain {@link f_2}.
     */
    @AnyThread
    @NonNull
    public static f_2 a(@Nullable Object value) {
        if (!(value instanceof Map)) {
            return new f_2();
        }
        //noinspection unchecked
        Map<Object, Object> eventMap = (Map<Object, Object>) value;
        Object typeObj = eventMap.get("type");
        Object paramsObj = eventMap.get("params");
        if (typeObj instanceof Number) {
            // intValue truncates, so a type of 2.9 selects case 2, and a type of 5 reaches no case
            // and yields f_2.
            switch (((Number) typeObj).intValue()) {
                case 1:
                    if (paramsObj instanceof Number) {
                        return new a(((Number) paramsObj).intValue());
                    }
                    break;
                case 2:
                    if (paramsObj instanceof List) {
                        //noinspection unchecked
                        List<Object> list = (List<Object>) paramsObj;
                        List<InfoEventCategory> categoryList = new LinkedList<>();
                        for (Object o : list) {
                            if (o instanceof String) {
                                // Names that InfoEventCategory.a maps to null are dropped, as are
                                // non-string items. If none survive, for example params ["x"] with
                                // no match, the result is f_2 rather than an empty d_2.
                                InfoEventCategory eventCategory = InfoEventCategory.a((String) o);
                                if (eventCategory != null) {
                                    categoryList.add(eventCategory);
                                }
                            }
                        }
                        if (categoryList.size() > 0) {
                            return new d_2(categoryList);
                        }
                    }
                    break;
                case 4:
                    if (paramsObj instanceof List) {
                        //noinspection unchecked
                        List<Object> list = (List<Object>) paramsObj;
                        if (list.size() > 0) {
                            // Only the first item is parsed. String.valueOf lets a non-string item
                            // be matched by its text, and a null item becomes "null".
                            InfoEventCategory eventCategory = InfoEventCategory.a(String.valueOf(list.get(0)));
                            if (eventCategory != null) {
                                // With a single item, meta is null. Items after the second are
                                // ignored.
                                String meta = list.size() > 1 ? String.valueOf(list.get(1)) : null;
                                return new c_2(eventCategory, meta);
                            }
                        }
                    }
                    break;
                case 3:
                    if (paramsObj instanceof Map) {
                        //noinspection unchecked
                        Map<Object, Object> broadcastParams = (Map<Object, Object>) paramsObj;
                        Object actionObj = broadcastParams.get("action");
                        if (actionObj instanceof String) {
                            Map<String, String> extrasMap = new HashMap<>();
                            Object extrasObj = broadcastParams.get("extras");
                            // A missing or non-map "extras" leaves extrasMap empty, and the
                            // trigger is still built from the action alone.
                            if (extrasObj instanceof Map) {
                                //noinspection unchecked
                                for (Map.Entry<Object, Object> extraEntry : ((Map<Object, Object>) extrasObj).entrySet()) {
                                    Object entryKey = extraEntry.getKey();
                                    // Entries with non-string keys are skipped. Values of any type
                                    // are stored as their String.valueOf text, so 5 becomes "5"
                                    // and null becomes "null".
                                    if (entryKey instanceof String) {
                                        extrasMap.put((String) entryKey, String.valueOf(extraEntry.getValue()));
                                    }
                                }
                            }
                            return new b_2((String) actionObj, extrasMap);
                        }
                    }
                    break;
            }
        }
        return new f_2();
    }

}
