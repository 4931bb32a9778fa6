/*
 * Builds two candidate camera folders under each storage volume root, then answers whether a given
 * path names one of them exactly.
 */
package com.obridex.gallery.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for detecting type of folder, e.g. is this a Camera Folder.
 */
public class CameraFolders
{
    private final List<File> folders = new ArrayList<>();

    public CameraFolders(File[] volumes)
    {
        // A null array leaves the list empty, so isCameraFolder then returns false for every path.
        if (volumes != null)
        {
            for (File volume : volumes)
            {
                // The leading slash does not make the child absolute: File(parent, child) joins it
                // under the volume, so /storage/x gives /storage/x/DCIM/Camera.
                folders.add(new File(volume, "/DCIM/Camera"));
                folders.add(new File(volume, "/DCIM/100ANDRO"));
            }
        }
    }

    public boolean isCameraFolder(String path)
    {
        File folder = new File(path);
        for (File camera : folders)
        {
            // File.equals compares path strings, so a subfolder of Camera, or the same folder
            // written differently, does not match.
            if (folder.equals(camera))
            {
                return true;
            }
        }

        return false;
    }
}
