/*
 * Hands back the album list of an AlbumsRepository, fetched anew on each call; no copy or cache is
 * kept here.
 */
package com.obridex.gallery.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.obridex.gallery.GalleryAppBase;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.repository.media.AlbumsRepository;

import java.util.List;

public final class OrganiseViewModel extends ViewModel {

    AlbumsRepository organiseRepository;

    public OrganiseViewModel() {
        GalleryAppBase.getAppInjector().inject(this);
    }

    public List<Album> getOrganisedAlbums() {
        return organiseRepository.getAlbums();
    }
}
