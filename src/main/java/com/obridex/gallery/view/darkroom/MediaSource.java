/*
 * Classifies an incoming media URI, with an optional MIME type, into where it comes from and what
 * kind of media it is. For MediaStore items it also records the content URI and row id. All of
 * this is decided once in the constructor, which throws IllegalArgumentException when the URI or
 * the type cannot be resolved; the getters only return the results. The two MediaStore prefix
 * checks run before the scheme checks, so a MediaStore URI is never treated as a generic content
 * URI.
 */
package com.obridex.gallery.view.darkroom;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obridex.gallery.model.Media;
import com.obridex.gallery.model.MediaTypes;
import com.obridex.gallery.model.StoragePermissions;

/**
 * Abstracts information source out of uri
 */
final class MediaSource {

  /**
   * Compared as string prefixes, so any URI under the external image or video collection matches,
   * whatever follows.
   */
  private static final String IMAGE_URI_PREFIX = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
  private static final String VIDEO_URI_PREFIX = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();

  private final Uri uri;
  private final SourceType sourceType;

  private final Media.MediaType mediaType;
  private final String mimeType;
  private final Uri contentUri;
  private final long mediaId;

  MediaSource(Uri uri, String mimeType) {
    this.uri = uri;

    String rawUri = uri.toString();
    // Example: a URI under the images collection ending in /42 with type "image/jpeg" gives
    // MEDIA_STORE, PHOTO and media id 42. The same URI with "IMAGE/GIF" gives GIF, since that
    // comparison ignores case.
    if (rawUri.startsWith(IMAGE_URI_PREFIX)) {

      sourceType = SourceType.MEDIA_STORE;
      if ("image/gif".equalsIgnoreCase(mimeType)) {
        mediaType = Media.MediaType.GIF;
      } else {
        mediaType = Media.MediaType.PHOTO;
      }
      contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      mediaId = parseMediaId(uri);

    } else if (rawUri.startsWith(VIDEO_URI_PREFIX)) {

      sourceType = SourceType.MEDIA_STORE;
      mediaType = Media.MediaType.VIDEO;
      contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
      mediaId = parseMediaId(uri);

    } else if (uri.getScheme().equals("file")) {

      // File URIs take the media type from the path through MediaTypes, with no content URI and id
      // 0. The MIME type stays whatever was passed in, possibly null.
      sourceType = SourceType.FILE;
      mediaType = MediaTypes.getMediaType(uri.getPath());
      contentUri = null;
      mediaId = 0;

    } else if (uri.getScheme().equals("content")) {

      sourceType = SourceType.FILE_PROVIDER;

      // With no type given, the type is guessed from the extension. The field is set from the
      // resolved value at the end of the constructor.
      if (TextUtils.isEmpty(mimeType)) {
        String extension = StoragePermissions.getUriExtension(uri.toString());
        mimeType = MediaTypes.getMimeType(extension);
      }

      // An empty result from the extension lookup is rejected here. Otherwise the type prefix
      // decides: "video/mp4" gives VIDEO, while "application/pdf" throws.
      if (TextUtils.isEmpty(mimeType)) {
        throw new IllegalArgumentException("Unable to determine mime type of content");
      } else if (mimeType.equalsIgnoreCase("image/gif")) {
        mediaType = Media.MediaType.GIF;
      } else if (mimeType.startsWith("image/")) {
        mediaType = Media.MediaType.PHOTO;
      } else if (mimeType.startsWith("video/")) {
        mediaType = Media.MediaType.VIDEO;
      } else {
        throw new IllegalArgumentException("Unable to determine mime type of content: " + mimeType);
      }

      // Content URIs from other providers carry no MediaStore content URI and use id 0.
      contentUri = null;
      mediaId = 0;
    } else {
      throw new IllegalArgumentException("Unable to resolve uri: " + uri);
    }
    this.mimeType = mimeType;
  }

  /**
   * Reads the last path segment as a long. A missing or non-numeric segment, such as one ending in
   * /abc, becomes an IllegalArgumentException naming the URI, without the original exception
   * attached.
   */
  private long parseMediaId(Uri uri) {
    try {
      return Long.parseLong(uri.getLastPathSegment());
    } catch (Exception e) {
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }
  }

  public Uri getUri() {
    return uri;
  }

  public SourceType getSourceType() {
    return sourceType;
  }

  Media.MediaType getMediaType() {
    return mediaType;
  }

  public String getMimeType() {
    return mimeType;
  }

  long getMediaId() {
    return mediaId;
  }

  public enum SourceType {
    MEDIA_STORE,
    FILE_PROVIDER,
    FILE
  }
}
