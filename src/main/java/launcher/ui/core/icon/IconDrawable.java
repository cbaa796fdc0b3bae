/*
 * Draws the app's drawable resource of the given name, looked up once in the constructor,
 * stretched to this drawable's bounds. When no such resource exists, it fills the bounds with a
 * fixed opaque colour instead.
 */
package launcher.ui.core.icon;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Draws the drawable resource named {@code name}; while the name resolves to none, a plain blue square. */
public class IconDrawable extends Drawable {
    private final Drawable icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconDrawable(Activity activity, String name) {
        // getIdentifier returns 0 when the app's package has no drawable of that name, which
        // leaves icon null and selects the fallback square in draw.
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        icon = id != 0 ? activity.getResources().getDrawable(id, activity.getTheme()) : null;
        paint.setColor(0xFF3366CC);
    }

    @Override
    public void draw(Canvas canvas) {
        if (icon != null) {
            // The resource is given this drawable's bounds on every draw, so it follows any later
            // change of bounds.
            icon.setBounds(getBounds());
            icon.draw(canvas);
        } else {
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter are set only on the fallback paint, so they affect only the
        // square and not a resolved icon.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
