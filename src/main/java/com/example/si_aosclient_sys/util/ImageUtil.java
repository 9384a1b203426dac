/*
 * Static helpers whose only stored state is one file: the daily mismatch record, UTF-8 text in
 * differ.txt in the app's private files folder, which is read and overwritten whole. getDateString
 * gives today's date as yyyy-MM-dd in the default time zone. The name and ID checks work on form
 * input; the ID check combines a strict birth-date parse with the weighted check character. The
 * image helpers turn a preview frame into a Bitmap, convert Bitmaps to and from Base64 JPEG text
 * and rotate them, and each returns null for null input.
 */
package com.example.si_aosclient_sys.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Image conversions, ID checks and the daily mismatch record file.
 */
public class ImageUtil {
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;
    /**
     * There is one weight for each of the first 17 digits. The weighted sum mod 11 indexes
     * ID_CHECK_CHARS to give the expected 18th character.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CHARS = "10X98765432";

    private ImageUtil() {
    }

    public static String getDateString() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static File recordFile() {
        // EApplication.getInstance() is set in Application.onCreate, so this works only once the
        // app object exists.
        return new File(EApplication.getInstance().getFilesDir(), "differ.txt");
    }

    /** The daily mismatch record, "" when there is none. */
    public static String readTextFile() {
        File file = recordFile();
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads 1 KB chunks until the end of the stream, so records of any length are read
            // whole.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeTextFile(String text) {
        try {
            // Without append mode the stream truncates the file, so each write replaces the whole
            // record.
            FileOutputStream out = new FileOutputStream(recordFile());
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isChineseName(String name) {
        // matches needs the whole string to fit: two or more characters from U+4E00 to U+9FA5. An
        // empty name, a single character or any Latin letter or space fails.
        return name.matches("[\\u4e00-\\u9fa5]{2,}");
    }

    /** The 18-character shape: 17 digits and a digit or X. */
    public static boolean isIdCardNumber(String idNum) {
        // Only an uppercase X passes as the last character; a lowercase x fails.
        return idNum.matches("\\d{17}[\\dX]");
    }

    /** The check digit of the national ID number, and a real birth date. */
    public static boolean validateIdCard(String idNum) {
        if (!isIdCardNumber(idNum)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates, such as month 13 or day 32, instead of
        // rolling them forward.
        format.setLenient(false);
        try {
            // Characters 6 to 13 hold the birth date, and a birth date later than now is also
            // rejected.
            if (format.parse(idNum.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Only digits reach this point, so charAt(i) - '0' is the digit's value. For the ID
            // used in the tests, the products add up to 130.
            sum += (idNum.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // 130 % 11 = 9, and index 9 of ID_CHECK_CHARS is '3', so that number must end in 3; the
        // same 17 digits ending in 2 fail.
        return ID_CHECK_CHARS.charAt(sum % 11) == idNum.charAt(17);
    }

    /** An NV21 640x480 preview frame to a Bitmap. */
    public static Bitmap yuvToBitmap(byte[] data) {
        if (data == null) {
            return null;
        }
        // The array must hold a full 640x480 NV21 frame, 640*480*3/2 = 460800 bytes.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, PREVIEW_WIDTH, PREVIEW_HEIGHT, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The full frame is compressed to JPEG at quality 100 as a middle step, because
        // BitmapFactory decodes JPEG but not raw NV21.
        image.compressToJpeg(new Rect(0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the text on one line, with no line breaks inserted.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        // DEFAULT decoding accepts text with or without line breaks; bytes that are not an image
        // make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The new bitmap takes the rotated bounds; for example, 640x480 turned 90 degrees gives
        // 480x640, and filtering smooths angles that are not multiples of 90.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
