/*
 * Sets a view's horizontal and vertical scale to one factor.
 */
package ui;

import android.view.View;

public class ScaleUtils {
    public static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
