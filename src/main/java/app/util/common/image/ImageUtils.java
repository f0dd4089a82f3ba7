/*
 * Loads images from content URIs and turns each one upright using its EXIF orientation. It then
 * stacks the images top to bottom into one bitmap and hands it to a callback. Everything runs on
 * the calling thread. loadBitmap decodes each image and passes it to rotateByExif, and
 * loadAndMerge collects the results for mergeVertically.
 */
package app.util.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:  图片工具、支持图片的合并、图片获取
 */
public class ImageUtils {

    public static void loadAndMerge(Context context, List<Uri> imageUris, BitmapCallback callback) {
        // With no URIs the callback is never called at all.
        if (imageUris == null || imageUris.isEmpty()) {

            return;
        }

        List<Bitmap> bitmaps = new ArrayList<>();
        for (Uri uri : imageUris) {
            Bitmap bitmap = loadBitmap(context, uri);
            // Images that fail to load are skipped. If all of them fail, the callback receives
            // null from mergeVertically.
            if (bitmap == null) {
                continue;
            }

            bitmaps.add(bitmap);
        }


        Bitmap merged = mergeVertically(bitmaps);
        callback.onBitmap(merged);
    }

    /**
     * 获取图片的旋转角度、并根据旋转角度，旋转图片
     */
    public static Bitmap loadBitmap(Context context, Uri imageUri) {
        if (imageUri == null) {
            return null;
        }

        Bitmap bitmap = null;
        // 获取输入流以便读取数据
        try (InputStream inputStream = context.getContentResolver().openInputStream(imageUri)) {
            // 解码图片文件为 Bitmap 对象
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ExifInterface exifInterface = null;

        /**
         * 加载图片的旋转角度
         */
        try (InputStream inputStream = context.getContentResolver().openInputStream(imageUri)) {

            if (inputStream != null) {
                exifInterface = new ExifInterface(inputStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // If the EXIF data cannot be read, the decoded bitmap is returned without rotation. This
        // bitmap may itself be null.
        if (exifInterface == null) {
            return bitmap;
        }

        return rotateByExif(bitmap, exifInterface);
    }


    public static Bitmap mergeVertically(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            return null;
        }

        int totalWidth = 0;
        int totalHeight = 0;

        for (Bitmap bitmap : bitmaps) {
            // The canvas is as wide as the widest image and as tall as all the images added
            // together.
            totalWidth = Math.max(totalWidth, bitmap.getWidth());
            totalHeight += bitmap.getHeight();
        }

        Bitmap stitchedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(stitchedBitmap);

        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Each image is centred horizontally. With widths 100 and 61, the narrower image is
            // drawn at x = 19.5, since the division is done in float.
            canvas.drawBitmap(bitmap, (totalWidth - width) / (float) 2, top, null);
            // The source bitmaps are drawn but not recycled, so they are still the caller's to
            // handle.
            top += height;
        }
        return stitchedBitmap;
    }

    /**
     * 根据图片旋转角度，旋转图片
     */
    public static Bitmap rotateByExif(Bitmap bitmap, ExifInterface exifInterface) {

        if (bitmap == null || exifInterface == null) {
            return bitmap;
        }
        // A missing orientation tag gives ORIENTATION_UNDEFINED, which falls to the default case
        // and leaves the bitmap unchanged.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        int degrees = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case 5:
                degrees = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
            case 4:
                degrees = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
            case 7:
                degrees = 270;
                break;

            default:
                break;
        }

        if (degrees == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // The true argument turns on filtering while the pixels are transformed.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        // The input bitmap is recycled once the rotated copy exists, so callers must use only the
        // bitmap that is returned.
        recycle(bitmap);
        return rotated;
    }

    public static void recycle(Bitmap bitmap) {

        // Calling this with null, or with a bitmap that is already recycled, does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }


}
