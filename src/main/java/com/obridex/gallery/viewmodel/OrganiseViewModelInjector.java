/*
 * Sets the AlbumsRepository that getOrganisedAlbums reads, which must happen before that method is
 * used.
 */
package com.obridex.gallery.viewmodel;

import com.obridex.gallery.repository.media.AlbumsRepository;

public final class OrganiseViewModelInjector {
  public static void inject(OrganiseViewModel instance, AlbumsRepository organiseRepository) {
    instance.organiseRepository = organiseRepository;
  }
}
