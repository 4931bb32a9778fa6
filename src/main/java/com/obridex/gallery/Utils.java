package com.obridex.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    private Utils() {
    }

    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.US);
    /**
     * Includes "." so any name with a dot, even a file extension, is rejected.
     */
    private static final String[] illegalFileNameChars = {
            "|", "\\", "/", "?", "*", "<", ">", "\"", "'", ":", "+", "[", "]", ",", ".", "="
    };

    public static double roundHalfUp(double value, int scale) {
        // Negative scales are rejected.
        if (scale < 0) {
            throw new IllegalArgumentException();
        }

        // BigDecimal.valueOf reads the double's shortest decimal form, so 2.675 at scale 2 gives
        // 2.68, not the 2.67 its exact binary value would round to.
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(scale, RoundingMode.HALF_UP);

        return bd.doubleValue();
    }

    /**
     * Used to get a version code of this application.
     * @param context any context, that can access package manager.
     * @return raw version code value
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package info cannot be read.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0)
                    .versionCode;
        } catch (Exception ignored) { }
        return versionCode;
    }

    /**
     * Method open any asset text files and read it into string
     * @param context any context
     * @param fileName asset file name for reading
     * @return null if error, string if success
     */
    public static String readAssetText(Context context, String fileName) {
        InputStreamReader is = null;
        // The reader uses the platform default charset. Close failures are ignored.
        try {
            is = new InputStreamReader(context.getAssets().open(fileName));
            StringBuilder sb = new StringBuilder();
            char[] buff = new char[512];
            int read;
            while ((read = is.read(buff)) != -1) {
                sb.append(buff, 0, read);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Method for hashing a string object
     * @param text plain text
     * @return SHA-1 hash code as hex string, null if error
     */
    public static String sha1Hex(String text) {

        String result = null;
        try {

            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();

            for(byte b : bytes) {
                // %02x on a negative byte adds 256, so -1 becomes "ff". A SHA-1 digest yields 40
                // lowercase hex digits.
                sb.append(String.format("%02x", b));
            }

            result = sb.toString();


        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e(Utils.class.getSimpleName(), "sha1Hash: ", e);
        }

        return result;
    }

    /**
     * Cuts the text at the last occurrence of a substring and appends a replacement
     * @param text building text
     * @param target search substring
     * @param replacement finish substring
     * @return text up to the last occurrence followed by replacement, or text if not found
     */
    public static String replaceLast(String text, String target, String replacement) {
        // Matches a literal substring, not a pattern, and drops everything after it: ("a.b.c",
        // ".", "!") gives "a.b!".
        int pos = text.lastIndexOf(target);
        if (pos >-1) {
            return text.substring(0, pos)+replacement;
        }
        else {
            return text;
        }
    }

    static void sendEmail(Context context, String[] emailAddresses, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // SENDTO with a mailto: scheme limits the choices to email apps.
        emailIntent.setData(Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddresses);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Nothing happens when no email app is installed.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(emailIntent);
        }
    }

    /**
     * Checks Album Name to be valid, based on filesystem restrictions
     *
     * @param name New album name to be checked.
     * @return True, if album name is valid; false otherwise.
     */
    public static boolean isValidFileName(CharSequence name) {
        // Null and empty names are invalid.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        String nameString = name.toString();
        for (String illegalChar : illegalFileNameChars) {
            if (nameString.contains(illegalChar)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isDebugBuild(Context context) {
        final String packageName = context.getPackageName();
        return packageName != null && packageName.endsWith(".debug");
    }

    /**
     * Queries the active network info and reports whether it is connected.
     * @param context context
     * @return true if an active network is connected
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
    /**
     * Retrieves the real size of the default display
     * @param context context
     */
    public static Point getScreenSize(Context context) {
        Point res = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The real size includes the system bars, unlike getSize.
        display.getRealSize(res);
        return res;
    }
}
