/*
 * Refits the text size whenever the width or the text changes; both hooks call fitText, which
 * measures with a copy of the paint and steps down one pixel at a time. The setters only store
 * values, so they take effect at the next change.
 */
package app.widget.autosize;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

// A one-line TextView whose text size shrinks, from the largest to the smallest size (pixels), until the
// text fits its width less the margin
public class AutoSizeTextView extends TextView {
    private int mMaxTextSize;
    private int mMinTextSize;
    private int mMargin;

    public AutoSizeTextView(Context context) {
        super(context);
    }

    public void setmMaxTextSize(int maxTextSize) {
        mMaxTextSize = maxTextSize;
    }

    public void setmMinTextSize(int minTextSize) {
        mMinTextSize = minTextSize;
    }

    public void setmMargin(int margin) {
        mMargin = margin;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(getText(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(text, getWidth());
    }

    private void fitText(CharSequence text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight() - mMargin;
        // Before layout getWidth() is 0, so text set then is not fitted until onSizeChanged runs.
        if (mMaxTextSize <= 0 || available <= 0 || text == null) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // Example: max 20, min 12, available 100 px: the size drops until the text measures 100 px
        // or less, and stops at 12 even if it still overflows.
        while (size > mMinTextSize && paint.measureText(text.toString()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
