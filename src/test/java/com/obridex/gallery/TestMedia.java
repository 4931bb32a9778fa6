/*
 * Stands in for the MediaStore provider: photo, gif and video write real bytes under the volume
 * folder, then add appends one row per file with a fresh id. query and delete both filter the row
 * list through matches, so a URI or selection finds the same rows for reading and for removal.
 * Rows hold their values in COLUMNS order, and query maps each projected column back to its index
 * there. uriOf builds the content URI a test hands to the scanner's answer, and refuseDeletes
 * turns every later delete into a SecurityException.
 */
package com.obridex.gallery;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's MediaStore as the app queries it: one row per file the test makes on the volume.
 * Files are real (small JPEG, GIF or video bytes); rows carry the columns the app reads.
 */
public class TestMedia extends TestProvider {

    /**
     * The order here is the layout of every row array: index 0 is the id, 1 the path, 2 the MIME
     * type. matches, uriOf and query read those positions directly, so reordering this array means
     * changing them too.
     */
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE};

    private final File volume;
    private final List<Object[]> rows = new ArrayList<>();
    /**
     * Ids start at 1 and are never handed out again, even after a delete, so a URI ending in a
     * removed row's id matches nothing.
     */
    private long nextId = 1;
    private boolean refuseDeletes;

    TestMedia(File volume) {
        this.volume = volume;
    }

    /** A JPEG at the volume-relative path, taken at the given time, known to the MediaStore. */
    public File photo(String path, long takenMillis) {
        return add(write(path, "jpg"), "image/jpeg", takenMillis);
    }

    public File gif(String path, long takenMillis) {
        return add(write(path, "gif"), "image/gif", takenMillis);
    }

    public File video(String path, long takenMillis) {
        File file = new File(volume, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only these twelve bytes are written, enough for the file to exist with a nonzero
            // length for the size column.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return add(file, "video/mp4", takenMillis);
    }

    /** Adds a row for a file that already exists, as the system's scanner would. */
    public File add(File file, String mime, long takenMillis) {
        long id = nextId++;
        // DATE_MODIFIED is in seconds, so a lastModified of 1500 ms becomes 1. The bucket is the
        // parent folder's name, so "DCIM/Camera/a.jpg" gives "Camera". Size is read now, so a
        // later write to the file leaves the row's size unchanged.
        rows.add(new Object[]{id, file.getPath(), mime, file.lastModified() / 1000, takenMillis,
                file.getParentFile().getName(), 0.0, 0.0, file.getName(), file.length()});
        return file;
    }

    /** The content URI of the row for this file, or null when it has none. */
    public Uri uriOf(File file) {
        // Paths are compared as the strings File.getPath gives, so the same file named by a
        // differently spelled path returns null; with duplicate rows the first one wins.
        for (Object[] row : rows) {
            if (row[1].equals(file.getPath())) {
                Uri base = ((String) row[2]).startsWith("video/")
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return ContentUris.withAppendedId(base, (Long) row[0]);
            }
        }
        return null;
    }

    private File write(String path, String format) {
        File file = new File(volume, path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, x < 32 ? Color.ORANGE.getRGB() : Color.BLUE.getRGB());
            }
        }
        try {
            ImageIO.write(image, format, file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * Decides in a fixed order: an id at the end of the URI settles it alone, then the media kind
     * must agree with the URI, and only then is a DATA selection checked.
     */
    private boolean matches(Object[] row, Uri uri, String selection, String[] args) {
        String last = uri.getLastPathSegment();
        // For example ".../images/media/3" matches only the row with id 3, whatever its kind or
        // the selection.
        if (last != null && last.matches("\\d+")) {
            return row[0].equals(Long.parseLong(last));
        }
        boolean video = ((String) row[2]).startsWith("video/");
        // A URI path containing "/video/" matches only video rows and any other path only
        // non-video rows, unless the path contains "/file", which matches both kinds.
        if (uri.getPath().contains("/video/") != video && !uri.getPath().contains("/file")) {
            return false;
        }
        // A selection naming DATA is matched against args[0] alone; any other selection is
        // ignored, so every row of the right kind matches.
        if (selection != null && selection.contains(MediaStore.MediaColumns.DATA) && args != null) {
            return row[1].equals(args[0]);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A null projection returns every column in COLUMNS order.
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            if (matches(row, uri, selection, args)) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A projected column unknown to COLUMNS gets null instead of failing the
                    // query.
                    int index = Arrays.asList(COLUMNS).indexOf(columns[i]);
                    values[i] = index < 0 ? null : row[index];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /** From now on deletes throw, as a device's MediaStore does for media the app may not change. */
    public void refuseDeletes() {
        refuseDeletes = true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (refuseDeletes) {
            // Thrown before any row is touched, so a refused delete leaves the rows as they were.
            throw new SecurityException("The media store refuses to delete " + uri);
        }
        int before = rows.size();
        // Uses the same matching as query, so deleting the images URI with no selection removes
        // every non-video row.
        rows.removeIf(row -> matches(row, uri, selection, args));
        return before - rows.size();
    }
}
