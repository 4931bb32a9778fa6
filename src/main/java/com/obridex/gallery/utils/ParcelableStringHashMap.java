/*
 * Wraps a String-to-String HashMap so it can be written to a Parcel. writeToParcel emits the entry
 * count, then each key followed by its value via writeValue, in HashMap iteration order. A reader
 * must therefore consume the count first and then that many key/value pairs.
 */
package com.obridex.gallery.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ParcelableStringHashMap implements Parcelable {

    public static final Parcelable.Creator<ParcelableStringHashMap> CREATOR = new ParcelableStringHashMapCreator();

    HashMap<String,String> map;

    public ParcelableStringHashMap(){
        this.map = new HashMap<>();
    }

    public ParcelableStringHashMap(int initalSize){
        this.map = new HashMap<>(initalSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(map.size());
        for(Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    public void put(String key, String value){
        map.put(key,value);
    }
}
