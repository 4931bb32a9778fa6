package com.obridex.gallery.repository.storage;

import com.obridex.gallery.model.StorageVolume;

import java.io.File;
import java.util.Set;

/**
 * Unchecked exception for a storage root that cannot be found or a path outside all roots; each
 * constructor builds its whole message up front.
 */
public class StorageRootException extends RuntimeException {

    public StorageRootException(String message, File[] mediaDirs) {
        super(buildMessage(message, mediaDirs));
    }

    public StorageRootException(Set<StorageVolume> roots, String invalidPath) {
        super("Invalid path: " + invalidPath
                +", {roots=" + roots
                + "}");
    }

    private static String buildMessage(String message, File[] mediaDirs) {
        StringBuilder builder = new StringBuilder();
        // Each media directory is appended with a trailing semicolon and null entries print as
        // null, giving for example message (files:{/a;null;}).
        builder.append(message);
        builder.append(" (files:{");
        for (File file : mediaDirs) {
            builder.append(file);
            builder.append(";");
        }
        builder.append("})");
        return builder.toString();
    }

}
