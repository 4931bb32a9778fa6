/*
 * Orders storage volumes so primary ones come before secondary ones. Volumes of the same type
 * compare equal, so a stable sort such as Collections.sort keeps their existing order.
 */
package com.obridex.gallery.model;

import java.util.Comparator;

public class StorageVolumeComparator implements Comparator
{
    public int compareVolumes(StorageVolume lhs, StorageVolume rhs)
    {
        if (lhs.getType() == rhs.getType())
        {
            return 0;
        }
        else
        {
            // Types differ here, so a PRIMARY left side gives -1 and a SECONDARY one gives 1.
            return StorageVolume.VolumeType.PRIMARY == lhs.getType() ? -1 : 1;
        }
    }


    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareVolumes((StorageVolume) lhs, (StorageVolume) rhs);
    }
}
