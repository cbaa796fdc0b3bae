package app.core.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

// Clips a view to a rectangle with rounded corners of the given radius (pixels)
public class OutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public OutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
