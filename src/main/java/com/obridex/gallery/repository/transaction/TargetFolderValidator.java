/*
 * Checks the target of a copy or move before anything is queued: the target must exist as a
 * directory and must not already contain any of the items at any depth. Each failure shows its own
 * toast and returns false.
 */
package com.obridex.gallery.repository.transaction;

import android.app.Activity;

import com.obridex.gallery.R;
import com.obridex.gallery.model.Album;
import com.obridex.gallery.model.Media;
import com.obridex.gallery.view.AppTracker;

import java.io.File;
import java.util.List;

final class TargetFolderValidator {

    private boolean isDirectory(String path) {
        File folder = new File(path);
        return folder.exists() && folder.isDirectory();
    }

    private boolean containsAnyMedia(List<Media> mediaList, String folderPath) {
        ChildPathChecker checker = new ChildPathChecker(folderPath);
        boolean hasChild = false;
        for (Media media : mediaList) {
            // Stops at the first item found inside. Example: target /a rejects a list that holds
            // /a/x/1.jpg, even if the other items lie elsewhere.
            if (checker.isInside(media.getPath())) {
                hasChild = true;
                break;
            }
        }
        return hasChild;
    }

    public boolean validate(Activity activity, List<Media> mediaList, Album album) {
        String targetFolderPath = album.getPath();
        boolean isDirectory = isDirectory(targetFolderPath);
        if (!isDirectory) {
            AppTracker.showToast(activity, R.string.organise_target_error_non_existent);
            return false;
        }

        boolean containsAnyMedia = containsAnyMedia(mediaList, targetFolderPath);
        if (containsAnyMedia) {
            AppTracker.showToast(activity, R.string.organise_target_error_same_message);
            return false;
        }

        return true;
    }
}
