/*
 * Turns raw FileObserver events for one directory into FileEventListener calls. onEvent reads the
 * directory bit and then masks the event down to its type. It drops ignored types and empty names,
 * then maps each remaining type to a file or a directory notification. File events pass only when
 * the name's lowercased extension is in the list. Each notify method joins the base path and the
 * child name before calling the listener.
 */
package com.obridex.gallery.repository.sync.watch;

import android.os.FileObserver;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

final class FileEventObserver extends FileObserver {

    private static final String TAG = "FileEventObserver";
    private final FileEventListener listener;
    private final String basePath;
    /**
     * Compared against the lowercased extension taken after the last dot, so entries must be
     * lowercase and carry no dot to match.
     */
    private List<String> extensions;

    FileEventObserver(String path, List<String> extensions, FileEventListener listener) {
        // Subscribes to every event type; onEvent does all the filtering.
        super(path, FileObserver.ALL_EVENTS);
        this.basePath = path;
        this.listener = listener;
        this.extensions = extensions;
    }

    private String resolvePath(String fileName) {
        // Example: base /sdcard/DCIM and name a.jpg give /sdcard/DCIM/a.jpg.
        return basePath + "/" + fileName;
    }

    /**
     * Access, modify, attribute, open and self-move events never produce a notification; file
     * writes are reported only through CLOSE_WRITE.
     */
    private static boolean isIgnoredEvent(int event) {
        switch (event) {
            case ACCESS:
            case MODIFY:
            case ATTRIB:
            case OPEN:
            case MOVE_SELF:
                return true;
            default:
                return false;
        }
    }

    private static boolean matchesExtension(List<String> extensions, String fileName) {
        String ext = getExtension(fileName);
        if (TextUtils.isEmpty(ext)) {
            return false;
        }

        // Only the extension is lowercased, so a file named IMG.JPG matches a list entry jpg.
        ext = ext.toLowerCase();
        for (String e: extensions) {
            if (ext.equals(e)) {
                return true;
            }
        }
        return false;
    }

    private void notifyUpdated(String fileName) {
        String path = resolvePath(fileName);
        Log.d(TAG, "onFileUpdated() called with: path = [" + path + "]");
        listener.onFileUpdated(path);
    }

    private void notifyDeleted(String fileName) {
        String path = resolvePath(fileName);
        Log.d(TAG, "onFileDeleted() called with: path = [" + path + "]");
        listener.onFileDeleted(path);
    }

    private void notifyDirCreated(String fileName) {
        String path = resolvePath(fileName);
        Log.d(TAG, "onDirectoryCreated() called with: path = [" + path + "]");
        listener.onDirectoryCreated(path);
    }

    private void notifyDirDeleted(String fileName) {
        String path = resolvePath(fileName);
        Log.d(TAG, "onDirectoryDeleted() called with: path = [" + path + "]");
        listener.onDirectoryDeleted(path);
    }

    // The system marks events on a directory with the inotify IN_ISDIR bit.
    private static boolean isDirectoryEvent(int event) {
        // Example: an event value of 0x40000100 has this bit set, so it counts as a directory
        // event.
        return (event & 0x40000000) != 0;
    }

    private static String getExtension(String path) {
        // Uses the last dot: photo.tar.gz gives gz, while a trailing dot or a name with no dot
        // gives null.
        int index = path.lastIndexOf('.');
        if (index > -1) {
            ++index;
            if (index < path.length()) {
                return path.substring(index);
            }
        }
        return null;
    }

    /**
     * Masking leaves only the event-type bits, so the switch can match single event constants.
     * The directory bit is read before that.
     */
    @Override
    public void onEvent(int event, String path) {
        boolean dir = isDirectoryEvent(event);
        // keep only the event type bits
        event = event & FileObserver.ALL_EVENTS;

        // An empty or null name cannot be joined into a child path, so such events are dropped
        // before the switch.
        if (isIgnoredEvent(event) || TextUtils.isEmpty(path)) {
            return;
        }

        switch (event) {
            // A move out of the folder counts as a deletion, for directories and for files with a
            // matching extension alike.
            case FileObserver.MOVED_FROM:
                if (dir) {
                    notifyDirDeleted(path);
                } else if (matchesExtension(extensions, path)) {
                    notifyDeleted(path);
                }
                break;
            case FileObserver.DELETE:
                if (dir) {
                    notifyDirDeleted(path);
                } else if (matchesExtension(extensions, path)) {
                    notifyDeleted(path);
                }
                break;
            // A move into the folder and a finished write both count as an update; a directory
            // moved in produces no notification.
            case FileObserver.MOVED_TO:
            case FileObserver.CLOSE_WRITE:
                if (!dir && matchesExtension(extensions, path)) {
                    notifyUpdated(path);
                }
                break;
            // Notifies only when the directory bit is set and a name came with the event.
            case FileObserver.DELETE_SELF:
                if (dir) {
                    notifyDirDeleted(path);
                }
                break;
            // Only new directories are reported here; a new file is reported later, by its
            // CLOSE_WRITE or MOVED_TO event.
            case FileObserver.CREATE:
                if (dir) {
                    notifyDirCreated(path);
                }
                break;
        }
    }

}
