/*
 * Reads the string under key a from each object of the input array, in order, hands the whole list
 * to e_2.l, and returns a new array whose single element is that call's result.
 */
package com.startapp.sdk.g.a;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.b.a.a.a.e_2;

import com.startapp.sdk.adsbase.j.u;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects one string field of every object in the array and returns a new array holding the
 * combined result.
 */
final class b_2 extends a {

    private final static String a = u.a(new int[]{101, -15, 2, 8, -10, 6, -2, -23, 19, 12, -8});

    @Nullable
    @Override
    public final JSONArray a(@NonNull JSONArray jsonArray) throws JSONException {
        JSONArray newArray = new JSONArray();
        List<String> stringsList = new ArrayList<>(jsonArray.length());
        // One bad element aborts the whole call: getJSONObject and getString throw JSONException
        // when an element is not an object or lacks the key. An empty input still yields a
        // one-element array.
        for(int i=0,len = jsonArray.length();i<len;i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if(jsonObject!=null){
                String value = jsonObject.getString(a);
                stringsList.add(value);
            }
        }
        newArray.put(e_2.l(stringsList));
        return newArray;
    }

}
