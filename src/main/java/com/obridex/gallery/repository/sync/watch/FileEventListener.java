/*
 * Callback contract for file and directory changes; each call carries the full path that
 * FileEventObserver builds from its base folder and child name.
 */
package com.obridex.gallery.repository.sync.watch;

public interface FileEventListener {
    void onFileUpdated(String path);
    void onFileDeleted(String path);
    void onDirectoryCreated(String path);
    void onDirectoryDeleted(String path);
}
