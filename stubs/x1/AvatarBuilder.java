/*
 * Stand-in for the text-avatar library, which no registry here serves: a small working
 * replacement with just the builder chain the app calls. The drawable fills its bounds with the
 * background colour and draws the text centred in the text colour.
 */
package x1;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class AvatarBuilder {
    private boolean upperCase;
    private int fontSize;
    private int textColor;

    public static AvatarBuilder builder() {
        return new AvatarBuilder();
    }

    public AvatarBuilder beginConfig() {
        return this;
    }

    public AvatarBuilder toUpperCase() {
        upperCase = true;
        return this;
    }

    public AvatarBuilder fontSize(int size) {
        fontSize = size;
        return this;
    }

    public AvatarBuilder textColor(int color) {
        textColor = color;
        return this;
    }

    public AvatarBuilder endConfig() {
        return this;
    }

    public Drawable build(String text, int backgroundColor) {
        return new TextDrawable(upperCase ? text.toUpperCase(Locale.ROOT) : text, backgroundColor, textColor, fontSize);
    }

    private static class TextDrawable extends Drawable {
        private final String text;
        private final int backgroundColor;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextDrawable(String text, int backgroundColor, int textColor, int fontSize) {
            this.text = text;
            this.backgroundColor = backgroundColor;
            paint.setColor(textColor);
            paint.setTextSize(fontSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.save();
            canvas.clipRect(bounds);
            canvas.drawColor(backgroundColor);
            float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }
}
