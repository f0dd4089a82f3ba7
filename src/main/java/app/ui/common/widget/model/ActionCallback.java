/*
 * Holds display settings for a widget: enabled and checked flags, colors, text sizes, padding,
 * size and color arrays, extra string pairs and an icon resource. Fields start with defaults and
 * are public, so they can be read and written directly or through the getters and setters.
 */
package app.ui.common.widget.model;

import android.graphics.Color;

import java.util.Map;
import com.yx.camera.tiantian.R;

public class ActionCallback {
    /**
     * Both flags start false.
     */
    public boolean enabled = false;
    public boolean checked = false;
    /**
     * Color.parseColor turns each #RRGGBB string into an opaque ARGB int once, when the object is
     * built.
     */
    public int backgroundColor = Color.parseColor("#ffffff");
    public int textColor = Color.parseColor("#333333");
    /**
     * The array fields and extras stay null until set. The getters and setters pass the same array
     * reference through without copying.
     */
    public int[] textColors;
    public int[] bgColors;
    public int fillColor = Color.parseColor("#429C53");
    public int errorColor = Color.parseColor("#BB1616");
    public int titleColor = Color.parseColor("#ffffff");
    /**
     * These are plain ints with no unit conversion here; textSize defaults to 13 and smallTextSize
     * to 12.
     */
    public int textSize = 13;
    public int smallTextSize = 12;
    public int padding = 0;
    public int[] sizes;
    public Map<String, String> extras;
    public int[] gradientColors;
    /**
     * The default icon is a drawable resource from the app's R class; setIconRes replaces it with
     * any resource id.
     */
    public int iconRes = R.drawable.bg_calendar_selected;

    public int getSmallTextSize() {
        return smallTextSize;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setVisible(boolean visible) {

    }

    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
    }

    public void setSelectable(boolean selectable) {

    }

    public void setClickable(boolean selectable) {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public int[] getBgColors() {
        return bgColors;
    }

    public void setDimensions(int[] data) {

    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int[] getTextColors() {
        return textColors;
    }

    /**
     * setChecked and isChecked share the checked field and have no side effects.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    public void setSmallTextSize(int smallTextSize) {
        this.smallTextSize = smallTextSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public int[] getSizes() {
        return sizes;
    }

    /**
     * extras has no setter, so it is filled only by assigning the public field.
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getPadding() {
        return padding;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
