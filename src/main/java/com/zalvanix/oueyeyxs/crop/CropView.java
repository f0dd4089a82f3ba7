/*
 * Decodes an image file, scales it to fit the view with a margin for the handles, centres it, and
 * lets the user drag four edge-midpoint handles to resize a crop rectangle kept inside the image.
 * The result comes out as one bitmap or as nine tiles. Image and crop bounds are in view pixels,
 * and crop extraction subtracts imageLeft/imageTop to reach bitmap pixels. setImgUris reads
 * viewWidth/viewHeight, so it needs a measure pass first. The crop getters and onDraw need
 * scaledBitmap, which recycle sets back to null.
 */
package com.zalvanix.oueyeyxs.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.location.tracking.DensityUtils;

public class CropView extends View {
    public Paint borderPaint;
    public Paint gridPaint;
    public Paint handlePaint;

    public int handleSize;
    /**
     * Only onDraw reads this, drawing the two-by-two set of guide lines inside the crop box when
     * it is 9; neither crop getter checks it.
     */
    public int cropType = 1; // 9:九宫格，其他:单张
    /**
     * Stays 0 when the press misses every handle zone, so the following ACTION_MOVE events change
     * nothing.
     */
    public int touchMode = 0; // 0:initial,1:position of top,2:position of bottom,3:position of left,4:position of right.

    public int viewWidth;
    public int viewHeight;

    public Bitmap sourceBitmap;
    public Bitmap scaledBitmap;
    public Bitmap croppedBitmap;

    public int touchDownX;
    public int touchDownY;

    /**
     * Bounds of the centred scaled bitmap in view coordinates, set in setImgUris; dragged crop
     * edges are kept within them.
     */
    public int imageLeft;
    public int imageTop;
    public int imageRight;
    public int imageBottom;
    /**
     * Crop rectangle in view coordinates; starts equal to the image bounds and changes only
     * through handle drags.
     */
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;

    public ArrayList<Bitmap> cropBitmaps;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public final void initPaints() {
        // Border paint
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#2574FD"));
        borderPaint.setStrokeWidth(DensityUtils.dp(getContext(),2));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        // Grid paint
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#FFFFFF"));
        gridPaint.setStrokeWidth(DensityUtils.dp(getContext(),1));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        // Handle paint
        handlePaint = new Paint();
        handlePaint.setColor(Color.parseColor("#2574FD"));
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        // One value used four ways: handle diameter, margin subtracted on each side when scaling,
        // unit for the touch zones, and minimum gap between opposite crop edges.
        handleSize = DensityUtils.dp(getContext(),10);
    }


    /**
     * Cuts the crop into a 3x3 grid in row-major order, top-left first. Tile size uses integer
     * division, so leftover pixels are dropped: a 301x240 crop whose left edge is 10 px into the
     * image gives 100x80 tiles at bitmap x offsets 10, 110 and 210.
     */
    public ArrayList<Bitmap> getCrop9Bitmap(){
        cropBitmaps = new ArrayList<>();
        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft, cropTop - imageTop, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));
        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft + (cropRight - cropLeft) * 1 / 3, cropTop - imageTop, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));
        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft + (cropRight - cropLeft) * 1 / 3 * 2, cropTop - imageTop, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));

        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft, cropTop - imageTop + (cropBottom - cropTop) * 1 / 3, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));
        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft + (cropRight - cropLeft) * 1 / 3, cropTop - imageTop + (cropBottom - cropTop) * 1 / 3, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));
        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft + (cropRight - cropLeft) * 1 / 3 * 2, cropTop - imageTop + (cropBottom - cropTop) * 1 / 3, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));

        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft, cropTop - imageTop + (cropBottom - cropTop) * 1 / 3 * 2, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));
        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft + (cropRight - cropLeft) * 1 / 3, cropTop - imageTop + (cropBottom - cropTop) * 1 / 3 * 2, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));
        cropBitmaps.add(Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft + (cropRight - cropLeft) * 1 / 3 * 2, cropTop - imageTop + (cropBottom - cropTop) * 1 / 3 * 2, (cropRight - cropLeft) * 1 / 3, (cropBottom - cropTop) * 1 / 3));
        return cropBitmaps;
    }

    public Bitmap getCropBitmap() {
        // Subtracting the image origin turns view coordinates into bitmap coordinates: with
        // imageLeft 40 and cropLeft 90 the cut starts at bitmap x 50.
        croppedBitmap = Bitmap.createBitmap(scaledBitmap, cropLeft - imageLeft, cropTop - imageTop, cropRight - cropLeft, cropBottom - cropTop);
        return croppedBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (scaledBitmap != null) {
            // This position works out to the same imageLeft/imageTop that setImgUris computed, so
            // the crop box lines up with the drawn pixels.
            canvas.drawBitmap(scaledBitmap, viewWidth / 2 - scaledBitmap.getWidth() / 2, viewHeight / 2 - scaledBitmap.getHeight() / 2, handlePaint);
            // Handles sit on the midpoints of the four edges, each halved before adding, and their
            // radius is half of handleSize.
            canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, borderPaint);
            // Draw resize handles
            canvas.drawCircle(cropLeft / 2 + cropRight / 2, cropTop, handleSize / 2, handlePaint);
            canvas.drawCircle(cropRight, cropTop / 2 + cropBottom / 2, handleSize / 2, handlePaint);
            canvas.drawCircle(cropLeft / 2 + cropRight / 2, cropBottom, handleSize / 2, handlePaint);
            canvas.drawCircle(cropLeft, cropTop / 2 + cropBottom / 2, handleSize / 2, handlePaint);
            // Draw 3x3 grid for nine-grid crop
            if (cropType == 9) {
                // Guide lines at one and two thirds of the width and height show where
                // getCrop9Bitmap will cut.
                canvas.drawLine(cropLeft + (cropRight - cropLeft) / 3, cropTop, cropLeft + (cropRight - cropLeft) / 3, cropBottom, gridPaint);
                canvas.drawLine(cropLeft + (cropRight - cropLeft) * 2 / 3, cropTop, cropLeft + (cropRight - cropLeft) * 2 / 3, cropBottom, gridPaint);

                canvas.drawLine(cropLeft, cropTop + (cropBottom - cropTop) * 1 / 3, cropRight, cropTop + (cropBottom - cropTop) * 1 / 3, gridPaint);
                canvas.drawLine(cropLeft, cropTop + (cropBottom - cropTop) * 2 / 3, cropRight, cropTop + (cropBottom - cropTop) * 2 / 3, gridPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size from the spec rather than the measured size; setImgUris centres and
        // scales against these values.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // Only press and move are handled; lifting the finger leaves touchMode as it was until the
        // next press resets it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = touchX;
                touchDownY = touchY;
                touchMode = 0;
                // Determine if the touch is on a resize handle (edge midpoint)
                if (touchDownX > cropLeft / 2 + cropRight / 2 - handleSize * 2 && touchDownX < cropLeft / 2 + cropRight / 2 + handleSize * 2 &&
                        touchDownY > cropTop - handleSize * 2 && touchDownY < cropTop + handleSize * 2) {
                    touchMode = 1;
                    return true;
                } else if (touchDownX > cropLeft / 2 + cropRight / 2 - handleSize * 2 && touchDownX < cropLeft / 2 + cropRight / 2 + handleSize * 2 &&
                        touchDownY > cropBottom - handleSize * 2 && touchDownY < cropBottom + handleSize * 2) {
                    touchMode = 2;
                    return true;
                } else if (touchDownX > cropLeft - handleSize * 4 && touchDownX < cropLeft + handleSize * 4 &&
                        touchDownY > cropTop / 2 + cropBottom / 2 - handleSize * 2 && touchDownY < cropTop / 2 + cropBottom / 2 + handleSize * 2) {
                    touchMode = 3;
                    return true;
                } else if (touchDownX > cropRight - handleSize * 4 && touchDownX < cropRight + handleSize * 4 &&
                        touchDownY > cropTop / 2 + cropBottom / 2 - handleSize * 2 && touchDownY < cropTop / 2 + cropBottom / 2 + handleSize * 2) {
                    // Unlike the other cases this one breaks out instead of returning, but the
                    // method returns true at the end either way.
                    touchMode = 4;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    touchY = (int) event.getY();
                    // A move outside the allowed range is ignored rather than clamped, so a fast
                    // drag past a limit leaves the edge at its last accepted value. The top edge
                    // stays inside the image and more than handleSize above the bottom edge.
                    if (touchY >= imageTop && touchY < cropBottom - handleSize) {
                        cropTop = touchY;
                        invalidate();
                    }
                } else if (touchMode == 2) {
                    touchY = (int) event.getY();
                    // Mirror of the top rule: the bottom edge stays more than handleSize below the
                    // top edge and no lower than imageBottom.
                    if (touchY > cropTop + handleSize && touchY <= imageBottom) {
                        cropBottom = touchY;
                        invalidate();
                    }
                } else if (touchMode == 3) {
                    touchX = (int) event.getX();
                    // The left and right edges follow the same rules along x against imageLeft,
                    // imageRight and the opposite edge.
                    if (touchX >= imageLeft && touchX < cropRight - handleSize) {
                        cropLeft = touchX;
                        invalidate();
                    }
                } else if (touchMode == 4) {
                    touchX = (int) event.getX();
                    if (touchX > cropLeft + handleSize && touchX <= imageRight) {
                        cropRight = touchX;
                        invalidate();
                    }
                }
                // Logs the mode and all four crop edges on every move event, whether or not an
                // edge changed.
                Log.e("123:", "location:" + touchMode + "===top:" + cropTop + "===bottom:" + cropBottom + "===left:" + cropLeft + "===right:" + cropRight);
                break;
        }
        return true;
    }

    /**
     * 9:九宫格，其他:单张
     *
     * @param type
     */
    public void setCropType(int type) {
        cropType = type;
    }

    public void setImgUris(String uris) {
        Log.e("123:。。。", "width:"+viewWidth+"===height:"+viewHeight);
        // decodeFile returns null for a path it cannot decode, and the getWidth call below then
        // throws.
        sourceBitmap = BitmapFactory.decodeFile(uris);
        int imageWidth = sourceBitmap.getWidth();
        int imageHeight = sourceBitmap.getHeight();
        // Fits the whole image inside the view minus handleSize on each side. A 4000x3000 image in
        // a 1080x1500 view with handleSize 30 gives min(1020/4000, 1440/3000) = 0.255, so the
        // scaled size is 1020x765.
        double scale = Math.min((viewWidth - 1.0 * handleSize * 2) / imageWidth, (viewHeight - 1.0 * handleSize * 2) / imageHeight);
        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (imageWidth * scale), (int) (imageHeight * scale), true);
        // Continuing the example, the crop and the image both span y 750-382=368 to 1132 and x
        // 540-510=30 to 1050; halving the size first can leave the span one pixel short of the
        // bitmap.
        cropTop = viewHeight / 2 - scaledBitmap.getHeight() / 2;
        cropBottom = viewHeight / 2 + scaledBitmap.getHeight() / 2;
        cropLeft = viewWidth / 2 - scaledBitmap.getWidth() / 2;
        cropRight = viewWidth / 2 + scaledBitmap.getWidth() / 2;

        imageTop = viewHeight / 2 - scaledBitmap.getHeight() / 2;
        imageBottom = viewHeight / 2 + scaledBitmap.getHeight() / 2;
        imageLeft = viewWidth / 2 - scaledBitmap.getWidth() / 2;
        imageRight = viewWidth / 2 + scaledBitmap.getWidth() / 2;

        invalidate();
    }

    /**
     * Recycles the single crop and both source bitmaps. The tile list is only emptied, not
     * recycled, and a caller holding the list returned by getCrop9Bitmap sees it emptied too.
     */
    public void recycle() {
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (cropBitmaps != null) {
            cropBitmaps.clear();
            cropBitmaps = null;
        }
    }

}
