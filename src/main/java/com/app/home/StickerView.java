/*
 * Shows a photo scaled to fit and centred in the view, lets the user lay up to ten stickers over
 * it, and can draw those stickers into the photo. setImgUris decodes and scales the photo into a
 * mutable bitmap, addSticker appends a centred ImageItem, and onDraw paints the photo, each
 * sticker rotated about its centre, and the rotate and delete handles of the selected sticker. On
 * ACTION_DOWN, onTouchEvent decides whether the gesture rotates and scales, deletes or moves the
 * selected sticker. Each ACTION_MOVE then replaces that list entry with a new ImageItem built from
 * the snapshot taken at the down event. Sticker geometry is stored in view coordinates, so
 * getCropBitmap shifts it by the photo's on-screen offset before drawing.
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

import app.location.tracking.DensityUtils;
import app.ui.editor.model.ImageItem;
import com.yx.camera.tiantian.R;

public class StickerView extends View {
    public Bitmap cropBitmap;
    public Bitmap bitmap;
    public Bitmap sourceBitmap;
    public Paint bgPaint;
    public Paint borderPaint;
    /**
     * Filled by onMeasure from the measure-spec sizes; the photo scale, all centring and the
     * placement of new stickers read these, so they are 0 until the view has been measured.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Gap left on each side of the photo when setImgUris fits it to the view, 10dp.
     */
    public int margin;
    public Bitmap deleteBitmap;
    public Bitmap rotateBitmap;

    /**
     * Half the side of the square rotate handle, 10dp; computeX and computeY add a fixed 10dp to a
     * handle edge to reach its centre, so they rely on this value.
     */
    public int handleSize;
    /**
     * 手指移动
     */
    public int touchMode = NONE;
    private static final int NONE = 0;
    /**
     * 旋转
     */
    private static final int DRAG = 1;
    /**
     * 删除
     */
    private static final int DELETE = 2;
    /**
     * 移动
     */
    private static final int MOVE = 3;
    /**
     * 移动点的座标
     */
    public int lastX;
    public int lastY;
    /**
     * Set on ACTION_DOWN and not updated while moving, so every ACTION_MOVE recomputes from the
     * sticker as it was at the down event rather than adding to the previous move.
     */
    public ImageItem selectedItem;
    /**
     * List position that ACTION_MOVE overwrites with the updated copy of the sticker.
     */
    public int selectedIndex = -1;


    /**
     * Stickers in drawing order: later entries are painted on top of earlier ones.
     */
    public ArrayList<ImageItem> items = new ArrayList<>();

    public StickerView(Context context) {
        this(context, null);
    }

    /**
     * Draws every sticker into the mutable display bitmap and returns that same object, not a
     * copy. Each call draws the stickers again on top of any earlier result, and release()
     * recycles this bitmap. Without a loaded image it returns null.
     */
    public Bitmap getCropBitmap() {
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        if (items != null && !items.isEmpty()) {
            for (ImageItem item : items) {

                canvas.save();
                // Offset of the centred photo inside the view; subtracting it turns view
                // coordinates into bitmap coordinates. With a 1080-wide view and a 1020-wide
                // bitmap, Left is 30, so a sticker centred at x 540 lands at x 510 in the bitmap.
                int Left = (viewWidth / 2 - bitmap.getWidth() / 2);
                int Top = (viewHeight / 2 - bitmap.getHeight() / 2);
                // The rotation pivot must be shifted by the same offset, or the sticker would turn
                // about the wrong point.
                canvas.rotate(item.getRotation(), item.getCenterX() - Left, item.getCenterY() - Top);

                Rect src = new Rect(0, 0, item.getBitmap().getWidth(), item.getBitmap().getHeight());    //图片尺寸
                RectF dst = new RectF(item.getBounds().left - Left, item.getBounds().top - Top,
                        item.getBounds().right - Left, item.getBounds().bottom - Top);
                canvas.drawBitmap(item.getBitmap(), src, dst, bgPaint);
                canvas.restore();
            }
        }
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // Same centring as setImgUris uses, so the photo sits where the sticker coordinates
            // expect it.
            canvas.drawBitmap(bitmap, viewWidth / 2 - bitmap.getWidth() / 2, viewHeight / 2 - bitmap.getHeight() / 2, bgPaint);

            if (items != null && !items.isEmpty()) {
                for (ImageItem item : items) {

                    canvas.save();
                    // Only the sticker and its border rotate; restore() below undoes this before
                    // the handles are drawn.
                    canvas.rotate(item.getRotation(), item.getCenterX(), item.getCenterY());    //旋转画布

                    Rect src = new Rect(0, 0, item.getBitmap().getWidth(), item.getBitmap().getHeight());    //图片尺寸
                    canvas.drawBitmap(item.getBitmap(), src, item.getBounds(), bgPaint);    //画贴图
                    if (item.isSelected()) {
                        canvas.drawRoundRect(item.getBounds(), DensityUtils.dp(getContext(), 4),
                                DensityUtils.dp(getContext(), 4), borderPaint);   //画外框
                    }
                    canvas.restore();

                    // The handles are drawn unrotated at the positions stored on the item, which
                    // are also the rectangles onTouchEvent tests.
                    if (item.isSelected()) {
                        Rect dst = new Rect(0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight());    //图片尺寸
                        canvas.drawBitmap(rotateBitmap, dst, item.getRotateRect(), bgPaint);   //画旋转按钮
                        Rect src1 = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());    //图片尺寸
                        // The delete handle is placed at the rotate handle's centre mirrored
                        // through the sticker centre, and the result is stored on the item for the
                        // next hit test.
                        int X = computeX(item, item.getBounds(), item.getRotateRect());
                        int Y = computeY(item, item.getBounds(), item.getRotateRect());
                        Rect dst1 = new Rect(X - DensityUtils.dp(getContext(), 10), Y - DensityUtils.dp(getContext(), 10),
                                X + DensityUtils.dp(getContext(), 10), Y + DensityUtils.dp(getContext(), 10));
                        item.setDeleteRect(dst1);
                        canvas.drawBitmap(deleteBitmap, src1, dst1, bgPaint);   //画删除按钮
                    }
                }

                // These four strips cover everything outside the photo with the background paint,
                // hiding any part of a sticker that sticks out past the photo.
                Rect top = new Rect(0, 0, viewWidth, viewHeight / 2 - bitmap.getHeight() / 2);
                Rect left = new Rect(0, 0, viewWidth / 2 - bitmap.getWidth() / 2, viewHeight);
                Rect right = new Rect(viewWidth / 2 + bitmap.getWidth() / 2, 0, viewWidth, viewHeight);
                Rect bottom = new Rect(0, viewHeight / 2 + bitmap.getHeight() / 2, viewWidth, viewHeight);

                canvas.drawRect(top, bgPaint);
                canvas.drawRect(left, bgPaint);
                canvas.drawRect(right, bgPaint);
                canvas.drawRect(bottom, bgPaint);
            }
        }
    }


    /**
     * Uses the law of cosines to find the angle at the sticker centre between the point (centerx,
     * centery) and the point (tox, toy), from 0 to 180 degrees with no sign. With the centre at
     * (500,500), a first point at (658,658) and a second point at (600,700), the result is about
     * 18 degrees.
     */
    public final double angleBetween(ImageItem item, double centerx, double centery, double tox, double toy) {
        double dx = item.getCenterX() - centerx;
        double dy = item.getCenterY() - centery;
        double dx1 = item.getCenterX() - tox;
        double dy1 = item.getCenterY() - toy;

        double c = Math.hypot(dx, dy);
        Log.e("TAG", "c == " + c);
        double b = Math.hypot(dx1, dy1);
        Log.e("TAG", "b == " + b);

        double dx2 = tox - centerx;
        double dy2 = toy - centery;
        double a = Math.hypot(dx2, dy2);
        Log.e("TAG", "a == " + a);
        double cos = ((c * c) + (b * b) - (a * a)) / (2 * b * c);
        Log.e("TAG", "cos == " + cos);
        // Rounding can push the value slightly past 1 or -1, and acos would then return NaN.
        cos = cos >= 1.0 ? 1 : cos <= -1.0 ? -1 : cos;


        return Math.toDegrees(Math.acos(cos));
    }

    /**
     * Both branches come to 2 * centerX - (rect.left + 10dp), which mirrors the handle's centre
     * through the sticker centre. With centre 500, rect.left 590 and 10dp equal to 10px, the
     * result is 400.
     */
    public final int computeX(ImageItem item, RectF bounds, Rect rect) {
        if (rect.left > item.getCenterX()) {
            //在右上角和右下角
            return item.getCenterX() - (rect.left + DensityUtils.dp(getContext(), 10) - item.getCenterX());
        } else {
            //在左上角和左下角
            return item.getCenterX() + (item.getCenterX() - DensityUtils.dp(getContext(), 10) - rect.left);
        }
    }

    /**
     * Vertical counterpart of computeX: the result is 2 * centerY - (rect.top + 10dp).
     */
    public final int computeY(ImageItem item, RectF bounds, Rect rect) {
        if (rect.top > item.getCenterY()) {
            //在右下角和左下角
            return item.getCenterY() - (rect.top + DensityUtils.dp(getContext(), 10) - item.getCenterY());
        } else {
            //在左上角和右上角
            return item.getCenterY() + (item.getCenterY() - rect.top - DensityUtils.dp(getContext(), 10));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:   //判断手指点的贴图
                if (items == null || items.isEmpty()) {
                    return true;
                }
                lastX = x;
                lastY = y;
                ImageItem clickedItem = null;
                // If more than one item were selected, the last one in the list would win.
                for (ImageItem item : items) {
                    if (item.isSelected()) {
                        clickedItem = item;
                    }
                }
                if (clickedItem != null) {
                    touchMode = NONE;
                    // Hits are tested against the rotate handle first, then the delete handle,
                    // then the sticker's unrotated bounds, each handle with 20 raw pixels of slack
                    // on every side.
                    if (lastX > clickedItem.getRotateRect().left - 20 && lastX < clickedItem.getRotateRect().right + 20
                            && lastY > clickedItem.getRotateRect().top - 20 && lastY < clickedItem.getRotateRect().bottom + 20) {

                        touchMode = DRAG;
                        selectedItem = clickedItem;
                    } else {
                        if (lastX > clickedItem.getDeleteRect().left - 20 && lastX < clickedItem.getDeleteRect().right + 20
                                && lastY > clickedItem.getDeleteRect().top - 20 && lastY < clickedItem.getDeleteRect().bottom + 20) {
                            touchMode = DELETE;
                            // After a deletion the last remaining sticker becomes selected, so a
                            // later touch still has a selected sticker to test against; the early
                            // return skips updating selectedIndex.
                            items.remove(clickedItem);

                            if (items.size() > 0) {
                                items.get(items.size() - 1).setSelected(true);
                            }
                            invalidate();
                            return true;
                        } else {
                            if (lastY > clickedItem.getBounds().top && lastY < clickedItem.getBounds().bottom
                                    && lastX > clickedItem.getBounds().left && lastX < clickedItem.getBounds().right) {
                                touchMode = MOVE;
                                selectedItem = clickedItem;
                            }

                        }
                    }

                    // The touch missed the selected sticker, so the first sticker in list order
                    // whose bounds contain it takes over the selection. A touch that hits nothing
                    // keeps the current selection with mode NONE, and ACTION_MOVE then does
                    // nothing.
                    if (touchMode == NONE) {
                        for (ImageItem item : items) {
                            if (lastY > item.getBounds().top && lastY < item.getBounds().bottom
                                    && lastX > item.getBounds().left && lastX < item.getBounds().right) {
                                touchMode = MOVE;
                                clickedItem.setSelected(false);
                                item.setSelected(true);
                                selectedItem = item;
                                invalidate();
                                Log.e("123:", "===============:");
                                break;
                            }
                        }
                    }
                    // ACTION_MOVE uses this index to overwrite the entry in place.
                    selectedIndex = items.indexOf(selectedItem);
                    Log.e("123:", "location:" + touchMode);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();
                    //b的边长
                    double lineSrc = Math.sqrt((x1 - selectedItem.getCenterX()) * (x1 - selectedItem.getCenterX()) + (y1 - selectedItem.getCenterY()) * (y1 - selectedItem.getCenterY()));
                    //贴图半对角线的长度
                    double lineDst = Math.sqrt((selectedItem.getBounds().right / 2.0F - selectedItem.getBounds().left / 2.0F) * (selectedItem.getBounds().right / 2.0F - selectedItem.getBounds().left / 2.0F) + (selectedItem.getBounds().bottom / 2.0F - selectedItem.getBounds().top / 2.0F) * (selectedItem.getBounds().bottom / 2.0F - selectedItem.getBounds().top / 2.0F));
                    // Scales the sticker so that its half-diagonal equals the distance from the
                    // finger to the centre. For bounds 400..600 on both axes with the centre at
                    // (500,500), the half-diagonal is 141.4. A finger at (600,700) is 223.6 away,
                    // so halfWidth and halfHeight both become 158.
                    int halfWidth = (int) ((selectedItem.getBounds().right - selectedItem.getCenterX()) * lineSrc / lineDst);
                    int halfHeight = (int) ((selectedItem.getBounds().bottom - selectedItem.getCenterY()) * lineSrc / lineDst);

                    // Gives the absolute angle between the new unrotated bottom-right corner and
                    // the finger; in the example above this is 18 degrees.
                    int rotation = (int) angleBetween(selectedItem, selectedItem.getCenterX() + halfWidth, selectedItem.getCenterY() + halfHeight, x1, y1);
                    Rect rotateRect = new Rect(x1 - handleSize, y1 - handleSize, x1 + handleSize, y1 + handleSize);
                    RectF bounds = new RectF((selectedItem.getCenterX() - halfWidth), (selectedItem.getCenterY() - halfHeight), (selectedItem.getCenterX() + halfWidth), (selectedItem.getCenterY() + halfHeight));
                    // angleBetween has no sign, so a finger above the new top edge or right of the
                    // new right edge makes the angle negative, which is counter-clockwise on the
                    // canvas.
                    if (y1 < bounds.top || x1 > bounds.right) {
                        rotation = -rotation;
                    }
                    // The update is made on a new ImageItem that replaces the list entry, so the
                    // snapshot in selectedItem stays unchanged for the next move event.
                    ImageItem stickerItem = new ImageItem();

                    stickerItem.setSelected(selectedItem.isSelected());
                    stickerItem.setResId(selectedItem.getResId());
                    stickerItem.setCenterX(selectedItem.getCenterX());
                    stickerItem.setCenterY(selectedItem.getCenterY());
                    stickerItem.setRotation(rotation);
                    stickerItem.setBitmap(selectedItem.getBitmap());
                    stickerItem.setDeleteRect(selectedItem.getDeleteRect());
                    stickerItem.setRotateRect(rotateRect);
                    stickerItem.setBounds(bounds);

                    items.remove(selectedIndex);
                    items.add(selectedIndex, stickerItem);
                    Log.e("123:", "degrees:" + rotation);
                    invalidate();
                } else if (touchMode == MOVE) {
                    x = (int) event.getX();
                    y = (int) event.getY();

                    // This offset is measured from the down point and added to the down-time
                    // snapshot, so the sticker follows the finger without adding up errors.
                    int disX = x - lastX;
                    int disY = y - lastY;

                    int centerX = selectedItem.getCenterX() + disX;
                    int centerY = selectedItem.getCenterY() + disY;
                    RectF rect = new RectF(selectedItem.getBounds().left + disX, selectedItem.getBounds().top + disY,
                            selectedItem.getBounds().right + disX, selectedItem.getBounds().bottom + disY);
                    Rect rotateRect = new Rect(selectedItem.getRotateRect().left + disX, selectedItem.getRotateRect().top + disY,
                            selectedItem.getRotateRect().right + disX, selectedItem.getRotateRect().bottom + disY);
                    ImageItem stickerItem = new ImageItem();

                    stickerItem.setSelected(selectedItem.isSelected());
                    stickerItem.setResId(selectedItem.getResId());
                    stickerItem.setCenterX(centerX);
                    stickerItem.setCenterY(centerY);
                    stickerItem.setRotation(selectedItem.getRotation());
                    stickerItem.setBitmap(selectedItem.getBitmap());
                    stickerItem.setDeleteRect(selectedItem.getDeleteRect());
                    stickerItem.setRotateRect(rotateRect);
                    stickerItem.setBounds(rect);

                    items.remove(selectedIndex);
                    items.add(selectedIndex, stickerItem);

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return true;
    }

    /**
     * Must run after onMeasure, because the fit is computed from viewWidth and viewHeight.
     */
    public void setImgUris(String path) {
        Log.e("123:。。。", "width:" + viewWidth + "===height:" + viewHeight);
        sourceBitmap = BitmapFactory.decodeFile(path);
        // A file that does not decode leaves the view empty.
        if (sourceBitmap == null) {
            return;
        }
        int width = sourceBitmap.getWidth(); //获取资源位图的宽
        int height = sourceBitmap.getHeight();

        // The smaller of the two ratios fits the photo inside the view less the margin and keeps
        // its aspect ratio. For a 1080x1920 view, a 30px margin and a 4000x3000 photo, v =
        // min(1020/4000, 1860/3000) = 0.255, which gives 1020x765.
        double v = Math.min(((viewWidth - margin * 2) * 1.0) / width, ((viewHeight - margin * 2) * 1.0) / height);

        Bitmap scaleBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (width * v), (int) (height * v), true);
        // A mutable copy is needed because getCropBitmap draws on it through a Canvas.
        bitmap = scaleBitmap.copy(Bitmap.Config.ARGB_8888, true);

        int top = viewHeight / 2 - bitmap.getHeight() / 2;
        int bottom = viewHeight / 2 + bitmap.getHeight() / 2;
        int left = viewWidth / 2 - bitmap.getWidth() / 2;
        int right = viewWidth / 2 + bitmap.getWidth() / 2;
        invalidate();
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * After this, onDraw draws nothing and getCropBitmap returns null until setImgUris loads a
     * photo again.
     */
    public void release() {
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    public boolean addSticker(int resId) {
        // At most ten stickers; the caller sees false when the limit is reached.
        if (items.size() >= 10) {
            return false;
        } else {
            // Only the new sticker stays selected, so it is the one that receives the handles and
            // touches.
            for (ImageItem item : items) {
                item.setSelected(false);
            }
            ImageItem stickerItem = new ImageItem();
            stickerItem.setResId(resId);
            Bitmap bb;
            Bitmap bbb;
            bb = BitmapFactory.decodeResource(getContext().getResources(), resId);
            bbb = bb.copy(Bitmap.Config.ARGB_8888, true);

            stickerItem.setBitmap(bbb);

            stickerItem.setCenterX(viewWidth / 2);
            stickerItem.setCenterY(viewHeight / 2);
            stickerItem.setRotation(0);
            // New stickers start unrotated at the view centre, at the resource's own pixel size;
            // their delete rectangle is filled in the first time onDraw draws them.
            stickerItem.setBounds(new RectF((viewWidth / 2 - bbb.getWidth() / 2), (viewHeight / 2 - bbb.getHeight() / 2), (viewWidth / 2 + bbb.getWidth() / 2), (viewHeight / 2 + bbb.getHeight() / 2)));
            // The rotate handle is centred on the sticker's bottom-right corner.
            stickerItem.setRotateRect(new Rect((viewWidth / 2 + bbb.getWidth() / 2 - handleSize), (viewHeight / 2 + bbb.getHeight() / 2 - handleSize), (viewWidth / 2 + bbb.getWidth() / 2 + handleSize), (viewHeight / 2 + bbb.getHeight() / 2 + handleSize)));
            stickerItem.setSelected(true);

            items.add(stickerItem);
            invalidate();
            return true;
        }
    }

    public final void initView() {
        bgPaint = new Paint();
        // Also fills the four masking strips in onDraw, so the area outside the photo matches the
        // background.
        bgPaint.setColor(Color.parseColor("#f5f5f5"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#FFFFFF"));//画笔颜色
        borderPaint.setStrokeWidth(DensityUtils.dp(getContext(), 2));
        borderPaint.setAntiAlias(true);//抗锯齿
        borderPaint.setStyle(Paint.Style.STROKE);//样式 <-> 外框

        margin = DensityUtils.dp(getContext(), 10);
        handleSize = DensityUtils.dp(getContext(), 10);
        //删除按钮图标
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sticker_delete);
        //旋转按钮图标
        rotateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sticker_rotate);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
