/*
 * Shows a picture fitted and centered in the view, with one line of caption text over it inside a
 * rounded box. The user can drag, resize and rotate the box with a corner handle, or remove the
 * text with a delete handle. setImgUris loads and scales the picture and places the text center;
 * setText and resetCrop clear the box so onDraw rebuilds it from the current center and size.
 * onTouchEvent picks a gesture on each press and updates the shared center, box, handle, size and
 * rotation fields on each move. getCropBitmap renders the text with the same center, size and
 * rotation into a copy of the scaled picture.
 */
package com.app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import static app.location.tracking.DensityUtils.dp;

import com.yx.camera.tiantian.R;

public class CropView extends View {
    /**
     * Bounds of the scaled picture in view coordinates, set by setImgUris.
     */
    public int imageTop, imageBottom, imageLeft, imageRight;
    /**
     * touchMode holds the gesture chosen on the last press, 0 for none. centerX and centerY are
     * the text center in view coordinates and the pivot for rotation.
     */
    public int touchX, touchY, touchMode = 0, centerX, centerY;
    /**
     * rotation is in degrees about the text center. handleSize is the box height used when the box
     * is rebuilt, and half of it is the default text size.
     */
    public int textSize, startTextSize, rotation = 0, handleSize;
    public int viewWidth, viewHeight;
    /**
     * Half the side of the scale handle while it is being dragged.
     */
    public int handleHalf = 0;
    public Paint bitmapPaint, textPaint, borderPaint;
    public Bitmap bitmap, deleteIcon, scaleIcon, spareBitmap;
    public Rect deleteRect, scaleRect;
    public int margin;
    public ArrayList<Bitmap> bitmapList;
    /**
     * cropRect is the text box before rotation and is rebuilt in onDraw when null. startRect keeps
     * the box from the start of a scale drag, which holds because moves assign new rects rather
     * than changing the old one.
     */
    public RectF cropRect, startRect;
    public Bitmap sourceBitmap;
    public String text = "", textColor = "#ffffff";
    /**
     * Half the diagonal of startRect: the finger distance at which the scale factor is 1.
     */
    public double startDistance = 0;

    public CropView(Context context) {
        this(context, null);
    }
    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private static final int MODE_SCALE = 1, MODE_DEL = 2, MODE_MOVE = 3;

    public final void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.parseColor("#f5f5f5"));
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#FFFFFF"));
        borderPaint.setStrokeWidth(dp(getContext(), 2));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        margin = dp(getContext(), 10);

        // All three sizes are dp converted to pixels, so with 50dp the default text size is 25dp.
        handleSize = dp(getContext(), 50);
        textSize = handleSize / 2;
        handleHalf = dp(getContext(), 10);

        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.del);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.scale);
    }
    public void setEditType( int type) {

    }
    public String getText() {
        return text;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are kept as the view size, and every centering step in onDraw, setImgUris
        // and getCropBitmap reads them.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The picture is centered with integer halves; for example, a 1080-wide view and a
        // 1021-wide picture give a left edge of 540 - 510 = 30.
        canvas.drawBitmap(bitmap, viewWidth / 2 - bitmap.getWidth() / 2, viewHeight / 2 - bitmap.getHeight() / 2, bitmapPaint);
        if (text == null || text.isEmpty()) {
            return;
        }
        // The box and text are drawn turned by rotation around the text center, and the restore
        // after the text leaves the handles unrotated.
        canvas.save();
        canvas.rotate(rotation, centerX, centerY);

        textPaint.setTextSize(textSize);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();

        // Built only when null, so a new box appears after resetCrop. It is 25dp wider than the
        // text on each side and handleSize tall.
        if (cropRect == null) {
            cropRect = new RectF(centerX - textWidth / 2 - dp(getContext(), 25),
                    centerY - handleSize / 2,
                    centerX + textWidth / 2 + dp(getContext(), 25),
                    centerY + handleSize / 2);
        }
        canvas.drawRoundRect(cropRect, dp(getContext(), 4), dp(getContext(), 4), borderPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        // top is negative and bottom positive, so the glyph middle sits at baseline + (top +
        // bottom) / 2. For example, top -80 and bottom 20 put the baseline 30 below the box
        // center.
        int centerYTextBaseY = (int) (cropRect.centerY() - top / 2 - bottom / 2);
        canvas.drawText(text, cropRect.centerX(), centerYTextBaseY, textPaint);
        canvas.restore();
        Rect scr = new Rect(0, 0, scaleIcon.getWidth(), scaleIcon.getHeight());
        // The scale handle starts as a 20dp square on the box's bottom-right corner; after that,
        // the drag code moves it.
        if (scaleRect == null) {
            scaleRect = new Rect(
                    (int) (cropRect.right - dp(getContext(), 10)),
                    (int) (cropRect.bottom - dp(getContext(), 10)),
                    (int) (cropRect.right + dp(getContext(), 10)),
                    (int) (cropRect.bottom + dp(getContext(), 10)));
        }
        canvas.drawBitmap(scaleIcon, scr, scaleRect, bitmapPaint);
        double rotateHypotenuse = Math.sqrt((cropRect.right / 2 - cropRect.left / 2) * (cropRect.right / 2 - cropRect.left / 2) + (cropRect.bottom / 2 - cropRect.top / 2) * (cropRect.bottom / 2 - cropRect.top / 2));

        Rect dest = new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        // The delete handle is placed on every draw, so it follows the scale handle after each
        // drag.
        int deleteX = mirrorX(cropRect, scaleRect);
        int deleteY = mirrorY(cropRect, scaleRect);
        deleteRect = new Rect(
                deleteX - dp(getContext(), 10),
                deleteY - dp(getContext(), 10),
                deleteX + dp(getContext(), 10),
                deleteY + dp(getContext(), 10));
        canvas.drawBitmap(deleteIcon, dest, deleteRect, bitmapPaint);


        // These strips cover everything outside the picture. Because they are drawn last, any
        // border, text or handle that spills past the picture edge is hidden under the fill.
        Rect top_rect = new Rect(0, 0, viewWidth, viewHeight / 2 - bitmap.getHeight() / 2);
        Rect left_rect = new Rect(0, 0, viewWidth / 2 - bitmap.getWidth() / 2, viewHeight);
        Rect right_rect = new Rect(viewWidth / 2 + bitmap.getWidth() / 2, 0, viewWidth, viewHeight);
        Rect bottom_rect = new Rect(0, viewHeight / 2 + bitmap.getHeight() / 2, viewWidth, viewHeight);

        canvas.drawRect(top_rect, bitmapPaint);
        canvas.drawRect(left_rect, bitmapPaint);
        canvas.drawRect(right_rect, bitmapPaint);
        canvas.drawRect(bottom_rect, bitmapPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A scale drag scales the box and text by the finger's distance from the center
                // relative to startDistance, and turns them toward the finger.
                if (touchMode == MODE_SCALE) {
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();

                    double distance = Math.sqrt(((moveX - centerX) * ((moveX - centerX)) + (moveY - centerY) * (moveY - centerY)));

                    // Example: with startRect half-sizes 100 by 25, startDistance is about 103.1,
                    // so a finger 206.2 away doubles them to 200 by 50 and doubles the text size.
                    int widthPad = (int) ((startRect.right - centerX) * distance / startDistance);
                    int heightPad = (int) ((startRect.bottom - centerY) * distance / startDistance);

                    // Unsigned angle at the center between the scaled, unrotated corner and the
                    // finger, from 0 to 180 degrees.
                    double a = computeAngle(centerX + widthPad, centerY + heightPad, moveX, moveY);
                    int scale = (int) (startTextSize * distance / startDistance);
                    // Below 8dp the whole move is ignored, so the box, handle and rotation also
                    // stay as they were.
                    if (scale < dp(getContext(), 8)) {
                        return true;
                    }
                    textSize = scale;

                    scaleRect = new Rect(
                            moveX - handleHalf,
                            moveY - handleHalf,
                            moveX + handleHalf,
                            moveY + handleHalf);
                    cropRect = new RectF(centerX - widthPad,
                            centerY - heightPad,
                            centerX + widthPad,
                            centerY + heightPad);
                    // computeAngle gives no sign, so a finger above the box or to its right turns
                    // the text counterclockwise and any other position turns it clockwise.
                    if (moveY < cropRect.top || moveX > cropRect.right) {
                        rotation = (int) (-a);

                    } else {
                        rotation = (int) (a);
                    }
                    Log.e("123:", "degrees:" + rotation);
                    invalidate();
                } else {
                    if (touchMode == MODE_MOVE) {
                        int moveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        // The offset runs from the old center to the finger, so the center jumps
                        // onto the finger rather than keeping the grab point. The box and scale
                        // handle shift by the same amount.
                        int offsetX = moveX - centerX;
                        int offsetY = moveY - centerY;
                        centerX += offsetX;
                        centerY += offsetY;
                        cropRect = new RectF(cropRect.left + offsetX,
                                cropRect.top + offsetY,
                                cropRect.right + offsetX,
                                cropRect.bottom + offsetY);
                        scaleRect = new Rect(scaleRect.left + offsetX,
                                scaleRect.top + offsetY,
                                scaleRect.right + offsetX,
                                scaleRect.bottom + offsetY);

                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Touches do nothing until a draw has built the box and its scale handle, and the
                // mode of an earlier drag ends here either way.
                touchMode = 0;
                // deleteRect is set in the same draw as scaleRect, so checking scaleRect also
                // makes deleteRect usable below.
                if (scaleRect == null || cropRect == null) {
                    return true;
                }
                touchX = x;
                touchY = y;
                // The 20 pixel slack is in raw pixels, not dp, and the scale handle is tested
                // first, so it wins where the two hit areas overlap.
                if (touchX > scaleRect.left - 20 && touchX < scaleRect.right + 20 && touchY > scaleRect.top - 20 && touchY < scaleRect.bottom + 20) {
                    touchMode = MODE_SCALE;
                    // Each edge is halved before subtracting, which gives half the width and half
                    // the height, so this is half the diagonal.
                    startDistance = Math.sqrt(((cropRect.right / 2 - cropRect.left / 2) * (cropRect.right / 2 - cropRect.left / 2) + (cropRect.bottom / 2 - cropRect.top / 2) * (cropRect.bottom / 2 - cropRect.top / 2)));
                    startRect=cropRect;
                    startTextSize=textSize;
                    return true;
                }
                if (touchX > deleteRect.left - 20 && touchX < deleteRect.right + 20 && touchY > deleteRect.top - 20 && touchY < deleteRect.bottom + 20) {
                    touchMode = MODE_DEL;
                    text = "";
                    resetCrop();
                    invalidate();
                    return true;
                }

                // The move zone is as tall as the box but only as wide as the box is tall,
                // centered on the text; a 150px-tall box gives a 150px-wide grab area.
                if (touchY > cropRect.top && touchY < cropRect.bottom) {
                    if (touchX > centerX - (cropRect.bottom - cropRect.top) / 2f && touchX < centerX + (cropRect.bottom - cropRect.top) / 2f) {
                        touchMode = MODE_MOVE;
                    }
                }
                return true;
        }
        return true;
    }

    // The delete handle sits at the scale handle mirrored through the text center.
    public final int mirrorX(RectF rect, Rect scale) {
        // Both branches give 2 * centerX - (scale.left + 10dp), the handle center reflected
        // through the text center; with centerX 500, left 590 and 10dp = 30px, the result is 380.
        if (scale.left > centerX) {
            return (centerX - (scale.left + dp(getContext(), 10) - centerX));
        } else {
            return (centerX + (centerX - dp(getContext(), 10) - scale.left));
        }
    }

    public final int mirrorY(RectF rect, Rect scale) {
        // Both branches give 2 * centerY - (scale.top + 10dp), the vertical reflection.
        if (scale.top > centerY) {
            return (centerY - (scale.top + dp(getContext(), 10) - centerY));
        } else {
            return (centerY + (centerY - scale.top - dp(getContext(), 10)));
        }
    }
    /**
     * The last two parameters shadow the fields and carry the finger position, while this.centerX
     * and this.centerY stay the pivot.
     */
    public final double computeAngle(double lastX, double lastY, double centerX, double centerY) {

        double c = Math.hypot(this.centerX - lastX, this.centerY - lastY);
        Log.e("TAG", "c == " + c);
        double b = Math.hypot(this.centerX - centerX, this.centerY - centerY);
        Log.e("TAG", "b == " + b);
        double a = Math.hypot(centerX - lastX, centerY - lastY);
        Log.e("TAG", "a == " + a);
        // Law of cosines for the angle at the pivot. Example: a corner at (100, 100) and a finger
        // at (141, 0) from the pivot give a cosine near 0.707, or about 45 degrees.
        double cosB = (c * c + b * b - a * a) / (2 * b * c);
        Log.e("TAG", "cos == " + cosB);
        // Rounding can push the value just past 1 or -1, and acos would then give NaN.
        if (cosB >= 1) {
            cosB = 1;
        } else if (cosB <= -1) {
            cosB = -1;
        }
        double radian = Math.acos(cosB);
        return Math.toDegrees(radian);

    }



    public void setText(String text) {
        // The stored color is applied again, and resetCrop makes the next draw size the box to the
        // new text while keeping the current center.
        textPaint.setColor(Color.parseColor(textColor));
        this.text = text;
        resetCrop();
        invalidate();
    }

    public void setTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. The string
        // is kept so setText can apply it again.
        textPaint.setColor(Color.parseColor(color));
        this.textColor=color;
        invalidate();
    }

    public void clearText() {
        text = "";
        resetCrop();
        invalidate();
    }

    public final void resetCrop() {
        // Size and rotation return to their defaults, and the nulled rects are rebuilt by the next
        // onDraw around the unchanged center.
        handleSize = dp(getContext(), 50);
        textSize = handleSize / 2;
        cropRect = null;
        scaleRect = null;
        rotation = 0;
    }

    public void setImgUris(String path) {
        // viewWidth and viewHeight come from onMeasure; before measuring they are zero, and the
        // scaled size would not be positive.
        Log.e("123:。。。", "width:" + viewWidth + "===height:" + viewHeight);
        sourceBitmap = BitmapFactory.decodeFile(path);
        // A file that does not decode leaves the view empty.
        if (sourceBitmap == null) {
            return;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // The smaller ratio fits the picture inside the view minus the margin on each side while
        // keeping its aspect. For example, a 1080 by 1920 view with a 30px margin and a 4000 by
        // 3000 picture gives min(0.255, 0.62), or 1020 by 765.
        double scale = Math.min((viewWidth - margin * 2) * 1.0 / width, (viewHeight - margin * 2) * 1.0 / height);
        bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (width * scale), (int) (height * scale), true).copy(Bitmap.Config.ARGB_8888, true);
        imageTop = viewHeight / 2 - bitmap.getHeight() / 2;
        imageBottom = viewHeight / 2 + bitmap.getHeight() / 2;
        imageLeft = viewWidth / 2 - bitmap.getWidth() / 2;
        imageRight = viewWidth / 2 + bitmap.getWidth() / 2;
        // The center is placed at the picture center only while it is still 0,0, so loading
        // another picture keeps a text position already set.
        if (centerX == 0 && centerY == 0) {
            centerX = imageLeft + (imageRight - imageLeft) / 2;
            centerY = imageTop + (imageBottom - imageTop) / 2;
        }
        invalidate();
    }

    public Bitmap getCropBitmap() {

        // The text is drawn into a copy, so the displayed bitmap stays without it and each call
        // draws it once.
        if (bitmap == null) {
            return null;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        canvas.save();
        // The picture's offset in the view converts view coordinates into bitmap coordinates, so
        // the text lands where it appears on screen.
        int leftPadding = viewWidth / 2 - bitmap.getWidth() / 2;
        int topPadding = viewHeight / 2 - bitmap.getHeight() / 2;

        // The text is rotated about the same center as on screen. Only the text is drawn; the box
        // and handles are not.
        canvas.rotate(rotation, centerX - leftPadding, centerY - topPadding);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        int centerYTextBaseY = (int) (centerY - topPadding - top / 2 - bottom / 2);

        canvas.drawText(text, centerX - leftPadding, centerYTextBaseY, textPaint);
        canvas.restore();

        return out;
    }

    public void recycleBitmaps() {
        // Each bitmap is recycled and nulled, so onDraw and getCropBitmap see no picture until
        // setImgUris runs again.
        if (spareBitmap != null) {
            spareBitmap.recycle();
            spareBitmap = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (bitmapList != null) {
            bitmapList.clear();
            bitmapList = null;
        }
    }
}
