/*
 * Holds menu visibility flags plus the page's main action, all fixed when the object is built
 * through the nested builder, since the constructor is private. The builder starts with every flag
 * false and the action null. enableAll turns on the eight menu flags, and the single setters
 * change print, play, pause and the action. build copies the builder's current values, so changing
 * the builder afterwards does not alter options already built.
 */
package com.obridex.gallery.view.darkroom;

final class DarkRoomOptions {

  private final boolean showEdit;
  private final boolean showShare;
  private final boolean showSetAs;
  private final boolean showDelete;
  private final boolean showDetails;
  private final boolean showPrint;
  private final boolean showInfo;
  private final boolean showFavorite;

  private final boolean showPlay;
  private final boolean showPause;

  /**
   * Not final, but assigned only in the constructor. It is null when the builder never set an
   * action, as for GIFs.
   */
  private DarkRoomAction action;

  private DarkRoomOptions(DarkRoomOptionsBuilder builder) {
    showEdit = builder.showEdit;
    showShare = builder.showShare;
    showSetAs = builder.showSetAs;
    showDelete = builder.showDelete;
    showDetails = builder.showDetails;
    showPrint = builder.showPrint;
    showInfo = builder.showInfo;
    showFavorite = builder.showFavorite;

    showPlay = builder.showPlay;
    showPause = builder.showPause;

    action = builder.action;
  }


  boolean isShowEdit() {
    return showEdit;
  }

  boolean isShowShare() {
    return showShare;
  }

  boolean isShowSetAs() {
    return showSetAs;
  }

  boolean isShowDelete() {
    return showDelete;
  }

  boolean isShowDetails() {
    return showDetails;
  }

  boolean isShowPrint() {
    return showPrint;
  }

  boolean isShowInfo() {
    return showInfo;
  }

  boolean isShowFavorite() {
    return showFavorite;
  }

  DarkRoomAction getAction() {
    return action;
  }

  final static class DarkRoomOptionsBuilder {

    private boolean showEdit;
    private boolean showShare;
    private boolean showSetAs;
    private boolean showDelete;
    private boolean showDetails;
    private boolean showPrint;
    private boolean showInfo;
    private boolean showFavorite;

    private boolean showPlay;
    private boolean showPause;

    private DarkRoomAction action;

    /**
     * Sets only the eight menu flags; play, pause and the action keep their values. Order matters:
     * setPrint(false) followed by enableAll ends with print shown, while enableAll followed by
     * setPrint(false) hides print.
     */
    DarkRoomOptionsBuilder enableAll() {
      showEdit = true;
      showShare = true;
      showSetAs = true;
      showDelete = true;
      showDetails = true;
      showPrint = true;
      showInfo = true;
      showFavorite = true;
      return this;
    }

    DarkRoomOptionsBuilder setAction(DarkRoomAction action) {
      this.action = action;
      return this;
    }

    DarkRoomOptionsBuilder setPrint(boolean showPrint) {
      this.showPrint = showPrint;
      return this;
    }

    DarkRoomOptionsBuilder setPlay(boolean showPlay) {
      this.showPlay = showPlay;
      return this;
    }

    DarkRoomOptionsBuilder setPause(boolean showPause) {
      this.showPause = showPause;
      return this;
    }

    DarkRoomOptions build() {
      return new DarkRoomOptions(this);
    }
  }
}
