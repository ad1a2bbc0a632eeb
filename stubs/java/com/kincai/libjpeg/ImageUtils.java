// Stand-in for the app-local native libjpeg module (com.kincai.libjpeg), in plain Java; see README.
package com.kincai.libjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class ImageUtils {

    private static final int DEFAULT_QUALITY = 80;
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private ImageUtils() {
    }

    /** Decodes the image file and writes it again as JPEG. "1" on success, "0" otherwise. */
    public static String compressBitmap(String srcPath, String destPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return "0";
        }
        return compressBitmap(bitmap, destPath);
    }

    public static String compressBitmap(Bitmap bitmap, String destPath) {
        return compressBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), DEFAULT_QUALITY, destPath.getBytes(), true);
    }

    /**
     * Scales to w x h when the size differs and writes a JPEG of the given quality to the file named by
     * fileNameBytes. "1" on success, "0" otherwise. optimize (Huffman optimisation in libjpeg) has no
     * counterpart in Bitmap.compress.
     */
    public static String compressBitmap(Bitmap bit, int w, int h, int quality, byte[] fileNameBytes, boolean optimize) {
        if (bit == null || fileNameBytes == null) {
            return "0";
        }
        Bitmap out = (w > 0 && h > 0 && (w != bit.getWidth() || h != bit.getHeight())) ? Bitmap.createScaledBitmap(bit, w, h, true) : bit;
        File file = new File(new String(fileNameBytes));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return out.compress(Bitmap.CompressFormat.JPEG, quality, fos) ? "1" : "0";
        } catch (IOException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /** By the file extension; an existing local file without a known extension is probed by decoding its bounds. */
    public static boolean isImageByPath(String path) {
        if (path == null) {
            return false;
        }
        if (IMAGE_TYPES.contains(getFileType(path).toLowerCase(Locale.ROOT))) {
            return true;
        }
        if (!new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** The extension without the dot ("" when there is none); a URL's query and fragment are ignored. */
    public static String getFileType(String path) {
        if (path == null) {
            return "";
        }
        String p = path;
        int cut = p.indexOf('?');
        if (cut >= 0) p = p.substring(0, cut);
        cut = p.indexOf('#');
        if (cut >= 0) p = p.substring(0, cut);
        int slash = p.lastIndexOf('/');
        int dot = p.lastIndexOf('.');
        return dot > slash ? p.substring(dot + 1) : "";
    }
}
