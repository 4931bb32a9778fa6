/*
 * Holds a list of albums as lifecycle-aware data that callers can both set and observe.
 */
package com.obridex.gallery.repository.albumlist;

import android.arch.lifecycle.MutableLiveData;

import com.obridex.gallery.model.Album;

import java.util.List;

public final class AlbumListLiveData extends MutableLiveData<List<Album>> {}
