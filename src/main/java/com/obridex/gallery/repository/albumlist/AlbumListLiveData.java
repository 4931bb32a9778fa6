package com.obridex.gallery.repository.albumlist;

import android.arch.lifecycle.m;

import com.obridex.gallery.model.Album;

import java.util.List;

public final class AlbumListLiveData extends m<List<Album>> {}
