/*
 * Loads an image file, scales it to fit inside the view less a padding on each side, and shows it
 * centred under a separate stroke layer of the same size. Touch moves become short line segments
 * in bitmap coordinates, and each redraw paints the latest segment onto that layer through
 * overlayCanvas, so the layer keeps every stroke drawn so far. The stroke paint can switch between
 * drawing and erasing, and getCropBitmap flattens the layer into the scaled image. setImgUris
 * reads width and height, so it needs to run after measuring, and recycleBitmaps ends use of the
 * image.
 */
package com.app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.location.tracking.DensityUtils;

public class CropImageView extends View {

    /**
     * sourceBitmap is the decoded file, cropBitmap its scaled mutable copy, and maskBitmap the
     * stroke layer sized like cropBitmap.
     */
    public Bitmap sourceBitmap, maskBitmap, cropBitmap;

    public int width;
    public int height;
    public int padding;
    /**
     * Holds only the most recent touch segment, already shifted into bitmap coordinates.
     */
    public Path path;
    public Paint bgPaint, strokePaint;
    /**
     * Draws into maskBitmap and is set up by setImgUris.
     */
    public Canvas overlayCanvas;
    /**
     * Kept so restoreDrawMode can put the colour back after erasing.
     */
    public String strokeColor = "#ffffff";

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Merges the strokes into cropBitmap in place and returns that same object, so each call draws
     * the strokes onto it again. Without a loaded image it returns null.
     */
    public Bitmap getCropBitmap() {
        if (cropBitmap == null) {
            return null;
        }
        // A Canvas can wrap cropBitmap here because setImgUris stores a mutable copy.
        Canvas canvas = new Canvas(cropBitmap);
        canvas.drawBitmap(maskBitmap, 0, 0, bgPaint);
        return cropBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setImgUris sets both together, so nothing is drawn before an image loads or after
        // recycleBitmaps clears cropBitmap.
        if (cropBitmap == null || overlayCanvas == null) {
            return;
        }
        if (path == null) {
            path = new Path();
        }
        // Painting onto maskBitmap rather than the screen canvas makes the segment stay in the
        // layer; with the erase xfermode it clears layer pixels instead.
        overlayCanvas.drawPath(path, strokePaint);

        // Centres the image: with a 500 wide view and a 480 wide bitmap the left edge is 250 - 240
        // = 10.
        canvas.drawBitmap(cropBitmap, width / 2 - cropBitmap.getWidth() / 2, height / 2 - cropBitmap.getHeight() / 2, bgPaint);
        canvas.drawBitmap(maskBitmap, width / 2 - cropBitmap.getWidth() / 2, height / 2 - cropBitmap.getHeight() / 2, bgPaint);

        // The four bands around the image are filled with the background colour, covering
        // everything outside the image area.
        Rect topRect = new Rect(0, 0, width, height / 2 - cropBitmap.getHeight() / 2);
        Rect leftRect = new Rect(0, 0, width / 2 - cropBitmap.getWidth() / 2, height);
        Rect rightRect = new Rect(width / 2 + cropBitmap.getWidth() / 2, 0, width, height);
        Rect bottomRect = new Rect(0, height / 2 + cropBitmap.getHeight() / 2, width, height);
        canvas.drawRect(topRect, bgPaint);
        canvas.drawRect(leftRect, bgPaint);
        canvas.drawRect(rightRect, bgPaint);
        canvas.drawRect(bottomRect, bgPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes drive the centring in onDraw, onTouchEvent and setImgUris.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Previous touch point in view coordinates, used as the start of the next segment.
     */
    public int lastX;
    public int lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // no image loaded yet
                if (cropBitmap == null) {
                    break;
                }
                // A fresh path per move means onDraw paints only the segment since the last point.
                path = new Path();
                // Subtracting the image's top-left offset maps view points to bitmap points, so
                // with an offset of 10 a touch at x 110 lands at 100.
                path.moveTo(lastX - (width / 2 - cropBitmap.getWidth() / 2), lastY - (height / 2 - cropBitmap.getHeight() / 2));
                path.lineTo(x - (width / 2 - cropBitmap.getWidth() / 2), y - (height / 2 - cropBitmap.getHeight() / 2));
                lastX = x;
                lastY = y;
                invalidate();
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the move events coming.
        return true;
    }

    public void setImgUris(String uris) {
        Log.e("123:。。。", "width:" + width + "===height:" + height);
        sourceBitmap = BitmapFactory.decodeFile(uris);
        // A file that does not decode leaves the view empty.
        if (sourceBitmap == null) {
            return;
        }
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        // Fits the image into the padded area with its aspect ratio kept: a 500 by 800 view,
        // padding 10 and a 1000 by 600 image give min(480/1000, 780/600) = 0.48, so 480 by 288.
        double scale = Math.min((width - padding * 2) * 1.0 / w, (height - padding * 2) * 1.0 / h); // 计算缩放因子
        int newW = (int) (w * scale);
        int newH = (int) (h * scale);
        cropBitmap = Bitmap.createScaledBitmap(sourceBitmap, newW, newH, true); // 缩放图片
        // A mutable ARGB_8888 copy lets getCropBitmap draw the strokes onto it.
        cropBitmap = cropBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int l = width / 2 - cropBitmap.getWidth() / 2;
        int t = height / 2 - cropBitmap.getHeight() / 2;
        int r = width / 2 + cropBitmap.getWidth() / 2;
        int b = height / 2 + cropBitmap.getHeight() / 2;

        overlayCanvas = new Canvas();
        // The new layer starts fully transparent, so strokes from an earlier image do not carry
        // over.
        maskBitmap = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        overlayCanvas.setBitmap(maskBitmap);
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        // The width is taken in dp and converted to pixels.
        strokePaint.setStrokeWidth(DensityUtils.dp(getContext(), strokeWidth));
    }

    public void setTextColor(String strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(Color.parseColor(this.strokeColor));
    }

    /**
     * Reapplies the saved colour and removes the erase xfermode so strokes draw again.
     */
    public void restoreDrawMode() {
        this.strokePaint.setColor(Color.parseColor(this.strokeColor));
        strokePaint.setXfermode(null);
    }

    /**
     * Nulling each field after recycling makes onDraw and getCropBitmap return early instead of
     * touching recycled bitmaps.
     */
    public void recycleBitmaps() {
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    public void setEraseMode() {

        // DST_OUT removes layer pixels under the stroke, so erased parts of the layer show the
        // image again.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Final because the constructor calls it; strokeColor's initializer has already run by then,
     * so its default colour is used.
     */
    public final void initPaints() {

        bgPaint = new Paint();
        // bgPaint fills the area around the image and is also the paint passed when drawing both
        // bitmaps.
        bgPaint.setColor(Color.parseColor("#f5f5f5"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor(strokeColor));
        strokePaint.setStrokeWidth(DensityUtils.dp(getContext(), 1));
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.MITER);

        padding = DensityUtils.dp(getContext(), 10);
        int radius = DensityUtils.dp(getContext(), 10);
    }
}
