/*
 * Turns a Media item into the flat list of rows shown on the details screen. buildDetails picks
 * sections by media type: date and file for every type, then image size, location and camera for
 * photos and GIFs, or video info and location for videos. Each section appends its rows, with a
 * DividerItem between consecutive sections. The location section also starts an asynchronous
 * reverse geocode; when it finishes, replacement rows are pushed through a weakly held
 * RowReplaceListener rather than edited in this list, so the list's owner must apply them. All
 * formatting uses the default locale captured at construction.
 */
package com.obridex.gallery.view.details;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obridex.gallery.R;
import com.obridex.gallery.model.GpsCoordinates;
import com.obridex.gallery.model.Media;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class MediaDetailsBuilder {
    private final List<DetailItem> rows;
    private final Context context;
    private final Locale locale;
    /**
     * Weak so a pending geocode doesn't keep the listener and what it captures alive; once it has
     * been collected, lookup results are dropped.
     */
    private final WeakReference<RowReplaceListener> listenerRef;

    public MediaDetailsBuilder(Context context, RowReplaceListener listener) {
        this.context = context;
        this.rows = new ArrayList<>();
        // Captured once; number, date, dimension and size formatting all use it.
        this.locale = Locale.getDefault();
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Returns the live list, not a copy, so a later buildDetails call changes what callers hold.
     */
    public List<DetailItem> getRows() {
        return rows;
    }

    public void buildDetails(Media media) {
        rows.clear();

        List<DetailSection> sections = new ArrayList<>();
        sections.add(new DateDetails());
        sections.add(new FileDetails());

        switch (media.getType()) {
            case PHOTO:
            case GIF:
                // ExifData reads the file once here, and the size, location and camera sections
                // share that result.
                ExifData exif = new ExifData(media.getPath());
                sections.add(new ImageSizeDetails(exif));
                GpsCoordinates location = exif.getLocation();
                if (location != null) {
                    sections.add(new LocationDetails(location.getLatitude(), location.getLongitude()));
                }

                if (exif.hasExif()) {
                    sections.add(new CameraDetails(exif));
                }
                break;
            case VIDEO:
                MediaMetadata meta = new MediaMetadata(media.getPath());
                sections.add(new VideoDetails(meta));

                // Video location comes from the container metadata; a null result means no
                // location section.
                GeoLocation videoLocation = meta.getLocation();
                if (videoLocation != null) {
                    sections.add(new LocationDetails(videoLocation.getLatitude(), videoLocation.getLongitude()));
                }

                break;
            default:
                break;
        }

        // Dividers go only between sections: three sections give A, divider, B, divider, C, with
        // none at the end.
        for (int i = 0; i < sections.size(); i++) {
            DetailSection section = sections.get(i);
            section.addSection(media, rows);
            if (i < sections.size() - 1) {
                rows.add(new DividerItem());
            }
        }
    }

    /**
     * Maps the four pure-rotation EXIF orientation codes to degrees; mirrored or unknown codes
     * fall back to 0°.
     */
    private String orientationToDegrees(int orientation) {
        int rotation = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                rotation = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
        }

        return formatDegrees(rotation);
    }


    private String formatDimensions(int width, int height) {
        // E.g. 4000 and 3000 give 4000x3000.
        return String.format(locale, "%1$dx%2$d", width, height);
    }

    /**
     * Adds a text row with icon 0, used for the secondary lines under a section's first row, which
     * carries the icon.
     */
    private void addRow(String str) {
        rows.add(new DetailRow.DetailRowBuilder()
                .setText(str)
                .build());
    }

    private String formatDegrees(int rotation) {
        // The escape is the degree sign, e.g. 90 gives 90°.
        return String.format(locale, "%1$d\u00b0", rotation);
    }

    private String formatMegapixels(int width, int height) {
        // The double cast avoids int overflow on large dimensions. E.g. 4000x3000 gives 12 and
        // prints 12MP, while 300x200 gives 0.06 and keeps two decimals instead of rounding to one.
        double megapixels = (double) width * height / 1000000d;
        DecimalFormat mpFormat;
        if (megapixels < 0.1)
            mpFormat = new DecimalFormat("##.##");
        else
            mpFormat = new DecimalFormat("##.#");

        return String.format(locale, "%1$sMP", mpFormat.format(megapixels));
    }


    /**
     * Each section appends its own rows to the shared list passed in; buildDetails adds the
     * dividers between them.
     */
    private interface DetailSection {
        void addSection(Media media, List<DetailItem> rows);
    }

    private final class ImageSizeDetails implements DetailSection {
        private final ExifData exif;

        public ImageSizeDetails(ExifData exif) {
            this.exif = exif;
        }

        @Override
        public void addSection(Media media, List<DetailItem> rows) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image bounds into outWidth and outHeight without
            // allocating pixels; if decoding fails they are -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(media.getPath(), options);

            // Add dimensions row
            String dimensions = formatDimensions(options.outWidth, options.outHeight);
            rows.add(new DetailRow
                    .DetailRowBuilder()
                    .setText(dimensions)
                    .setIconRes(R.drawable.ic_photo_white_24dp)
                    .build());

            // Add megapixels row
            String megapixels = formatMegapixels(options.outWidth, options.outHeight);
            addRow(megapixels);

            // The rotation row appears only when EXIF was read, since otherwise orientation is
            // just the default 0.
            if (exif.hasExif()) {
                String rotation = orientationToDegrees(exif.getOrientation());
                addRow(rotation);
            }
        }
    }

    private final class DateDetails implements DetailSection {
        @Override
        public void addSection(Media media, List<DetailItem> rows) {
            // getDateTaken is used as epoch milliseconds.
            Date date = new Date(media.getDateTaken());
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", locale);
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
            // A weekday abbreviation, then the medium-style date and time in the captured locale.
            String formatted = String.format(locale, "%1$s %2$s, %3$s", dayFormat.format(date), dateFormat.format(date), timeFormat.format(date));
            rows.add(new DetailRow.DetailRowBuilder()
                    .setText(formatted)
                    .setIconRes(R.drawable.ic_schedule_white_24dp)
                    .build());
        }
    }

    private final class VideoDetails implements DetailSection {
        private final MediaMetadata videoInfo;

        public VideoDetails(MediaMetadata videoInfo) {
            this.videoInfo = videoInfo;
        }

        /**
         * Always h:mm:ss, even under an hour, unlike TimeFormatter; e.g. 125500 ms gives 0:02:05,
         * with the 500 ms truncated.
         */
        private String formatTimecode(int durationMillis) {
            int seconds = durationMillis / 1000;
            int hours = seconds / 3600;
            seconds -= hours * 3600;
            int minutes = seconds / 60;
            seconds -= minutes * 60;
            return String.format(locale, "%d:%02d:%02d", hours, minutes, seconds);
        }

        @Override
        public void addSection(Media media, List<DetailItem> rows) {
            String formattedResolution = formatDimensions(videoInfo.getWidth(), videoInfo.getHeight());
            rows.add(new DetailRow
                    .DetailRowBuilder()
                    .setText(formattedResolution)
                    .setIconRes(R.drawable.ic_local_movies_white_24dp)
                    .build());

            // Add megapixels row
            String megapixels = formatMegapixels(videoInfo.getWidth(), videoInfo.getHeight());
            addRow(megapixels);

            // The video's rotation is passed to formatDegrees as-is, with no orientation-code
            // mapping as for images.
            String rotation = formatDegrees(videoInfo.getRotation());
            addRow(rotation);

            String duration = formatTimecode(videoInfo.getDuration());
            addRow(duration);
        }
    }

    private final class FileDetails implements DetailSection {


        /**
         * Binary units with two decimals, e.g. 512 gives 512.00B, 1536 gives 1.50KB and 3145728
         * gives 3.00MB in a dot-decimal locale; negative sizes clamp to 0.00B, and sizes of 1024
         * MB and above still show in MB.
         */
        private String formatFileSize(long size) {
            double displaySize;
            String displayFormat;

            if (size < 1024) {
                displaySize = Math.max(size, 0);
                displayFormat = "%.2fB";
            } else if (size < 1024 * 1024) {
                displaySize = (double) size / 1024;
                displayFormat = "%.2fKB";
            } else {
                displaySize = (double) size / (1024 * 1024);
                displayFormat = "%.2fMB";
            }


            return String.format(locale, displayFormat, displaySize);
        }

        @Override
        public void addSection(Media media, List<DetailItem> rows) {
            File file = new File(media.getPath());
            // The folder row shows the parent path from Media, not one derived from the File.
            rows.add(new DetailRow.DetailRowBuilder()
                    .setText(media.getParentPath())
                    .setIconRes(R.drawable.ic_folder_white_24dp)
                    .build());

            String fileSize = formatFileSize(file.length());
            addRow(fileSize);
        }
    }

    private final class CameraDetails implements DetailSection {
        private final ExifData exif;

        public CameraDetails(ExifData exif) {
            this.exif = exif;
        }

        private String formatShutterSpeed(double exposureTime) {
            // Below one second shows the reciprocal rounded to a whole number, e.g. 0.0005 s gives
            // 1/2000. Longer times, or none recorded, show the seconds, e.g. 2.5 s gives 2.5s.
            if (exposureTime > 0 && exposureTime < 1) {
                return String.format(locale, "%1$d/%2$d", 1, (int) Math.round(1 / exposureTime));
            }
            return String.format(locale, "%1$ss", new DecimalFormat("#.#").format(exposureTime));
        }

        /**
         * Joins make and model with a space; the result is empty when both are missing, and a
         * trailing space stays when only the model is missing.
         */
        private String formatMakeAndModel(ExifData exif) {
            StringBuilder stringBuilder = new StringBuilder();
            String make = exif.getMake();
            if (!TextUtils.isEmpty(make))
                stringBuilder.append(make).append(" ");
            String model = exif.getModel();
            if (!TextUtils.isEmpty(model))
                stringBuilder.append(model);

            return stringBuilder.toString();
        }


        @Override
        public void addSection(Media media, List<DetailItem> rows) {
            // This section is added only when hasExif is true, but single tags may still be absent
            // and show as empty text or zero values.
            String cameraDesc = formatMakeAndModel(exif);
            rows.add(new DetailRow
                    .DetailRowBuilder()
                    .setText(cameraDesc)
                    .setIconRes(R.drawable.ic_camera_white_24dp)
                    .build());

            // f/##.##
            DecimalFormat apertureFormat = new DecimalFormat("f/##.##");
            addRow(apertureFormat.format(exif.getFNumber()));

            // 1/2000
            addRow(formatShutterSpeed(exif.getExposureTime()));

            // ##.00 mm
            DecimalFormat focalLengthFormat = new DecimalFormat("##.00 mm");
            addRow(focalLengthFormat.format(exif.getFocalLength()));

            // ISO400
            addRow("ISO" + Integer.toString(exif.getIso()));

            // Flash, no flash
            String flash = context.getString(exif.isFlashFired() ? R.string.media_info_flash : R.string.media_info_no_flash);
            addRow(flash);

            // 'Auto white balance', 'Manual white balance'
            String whiteBalance = context.getString(exif.isWhiteBalanceAuto()
                    ? R.string.media_info_white_balance_auto : R.string.media_info_white_balance_manual);
            addRow(whiteBalance);
        }
    }

    /**
     * Receives the row first added and its replacement; it is called on the main thread from
     * onPostExecute, at most twice per location section.
     */
    public interface RowReplaceListener {
        void replaceRow(DetailItem origRow, DetailItem newRow);
    }

    private final class LocationDetails implements DetailSection {
        private final double latitude;
        private final double longitude;
        /**
         * The placeholder row, set only when a Geocoder is present; otherwise null and never
         * replaced.
         */
        private DetailItem row;
        /**
         * Assigned in addSection after lookupAddress starts; onPostExecute runs on the main thread
         * only after addSection returns, so it is set by the time the result is used.
         */
        private LocationDetailItem mapRow;

        public LocationDetails(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        private String formatCoordinates() {

            // E.g. 48.85837 formats as 48.858; negative values keep their sign, and the decimal
            // separator follows the default locale.
            DecimalFormat coordinateFormat = new DecimalFormat("##.###");
            String lat = coordinateFormat.format(latitude);
            String lon = coordinateFormat.format(longitude);
            return String.format(locale, "%1$s, %2$s", lat, lon);
        }

        private String formatAddress(Address address) {
            StringBuilder builder = new StringBuilder();
            // getMaxAddressLineIndex is -1 when there are no lines, giving an empty string.
            int lines = address.getMaxAddressLineIndex() + 1;
            for (int i = 0; i < lines; i++) {
                String addressLine = address.getAddressLine(i);
                builder.append(addressLine);
                if (i < lines - 1) {
                    builder.append(", ");
                }
            }
            return builder.toString();
        }

        private void lookupAddress() {
            new AsyncTask<Void, Void, Address>() {
                @Override
                protected Address doInBackground(Void... params) {
                    // Runs off the main thread because getFromLocation blocks while the lookup
                    // completes.
                    Geocoder geocoder = new Geocoder(context.getApplicationContext());
                    Address addr = null;
                    try {
                        // Only the best match is requested; an IOException or an empty result
                        // yields null, so no rows are replaced.
                        List<Address> result = geocoder.getFromLocation(latitude, longitude, 1);
                        if (result != null && result.size() > 0) {
                            addr = result.get(0);
                        }
                    } catch (IOException e) {
                        // swallow
                    }
                    return addr;
                }

                @Override
                protected void onPostExecute(Address address) {
                    RowReplaceListener listener = listenerRef.get();
                    if (address != null && listener != null) {
                        String addressStr = formatAddress(address);
                        // The map row is swapped for one carrying the address, which the activity
                        // passes when opening the map; an empty address leaves the coordinates in
                        // place.
                        if (mapRow != null && !TextUtils.isEmpty(addressStr)) {
                            LocationDetailItem newRow = new LocationDetailItem(
                                    context.getString(R.string.media_info_open_map), latitude, longitude, addressStr);
                            listener.replaceRow(mapRow, newRow);
                        }
                        // The placeholder gets the address text even when it is empty.
                        if (row != null) {
                            DetailRow newRow = new DetailRow.DetailRowBuilder()
                                    .setText(addressStr)
                                    .build();
                            listener.replaceRow(row, newRow);
                        }
                    }
                }
            }.execute();
        }

        @Override
        public void addSection(Media media, List<DetailItem> rows) {

            String coordinates = formatCoordinates();
            rows.add(new DetailRow.DetailRowBuilder()
                    .setIconRes(R.drawable.ic_location_on_white_24dp)
                    .setText(coordinates).build());
            // Without a Geocoder backend, no placeholder is added and no lookup runs, so only the
            // coordinates and the map row appear.
            if (Geocoder.isPresent()) {
                // Placeholder row, replaced once the address lookup finishes.
                row = new DetailRow.DetailRowBuilder()
                        .setText("...")
                        .build();
                rows.add(row);

                lookupAddress();
            }

            // It starts out carrying the coordinates as its address, so the map can open before or
            // without a lookup.
            mapRow = new LocationDetailItem(
                    context.getString(R.string.media_info_open_map), latitude, longitude, coordinates);

            rows.add(mapRow);
        }
    }
}
