/*
 * Parcelable.Creator that rebuilds a ParcelableStringHashMap by reading the parcel in exactly the
 * writer's order.
 */
package com.obridex.gallery.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what ParcelableStringHashMap.writeToParcel wrote: the entry count, then each key
 * followed by its value.
 */
class ParcelableStringHashMapCreator implements Parcelable.Creator<ParcelableStringHashMap> {

    @Override
    public ParcelableStringHashMap createFromParcel(Parcel source) {
        int size = source.readInt();
        // Sized up front from the count; a count of 2 reads key, value, key, value.
        ParcelableStringHashMap result = new ParcelableStringHashMap(size);
        for (int i = 0; i < size; i++) {
            String key = (String) source.readValue(String.class.getClassLoader());
            // readValue returns null for a written null, so null keys and values survive the round
            // trip.
            String value = (String) source.readValue(String.class.getClassLoader());
            result.put(key, value);
        }
        return result;
    }

    @Override
    public ParcelableStringHashMap[] newArray(int size) {
        return new ParcelableStringHashMap[size];
    }
}
