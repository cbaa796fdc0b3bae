/*
 * Stand-in for androidx.recyclerview's RecyclerView (outside code, an AAR). The code only names the
 * type (RecyclerTemplateLayout.getRecyclerView()); this is a plain FrameLayout, no adapter or recycling.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
