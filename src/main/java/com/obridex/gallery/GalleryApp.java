/*
 * A concrete application class that adds nothing to GalleryAppBase.
 */
package com.obridex.gallery;

public class GalleryApp extends GalleryAppBase {
}
