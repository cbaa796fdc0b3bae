/*
 * Stand-in for androidx.constraintlayout's ConstraintLayout (outside code, an AAR). The code only
 * tests views against the type; this is a plain FrameLayout without constraint solving.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
