/*
 * The main action a dark-room page offers: edit an image, or play or pause a video.
 */
package com.obridex.gallery.view.darkroom;

enum DarkRoomAction {
  EDIT_IMAGE, PLAY_VIDEO, PAUSE_VIDEO
}
