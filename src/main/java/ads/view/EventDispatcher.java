package ads.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view put into an ad container: it tells its listener when the container's window shows or hides, so the
 * presenter can start or stop its exposure check.
 */
public class EventDispatcher extends View {

    public LifecycleListener listener;

    public EventDispatcher(ViewGroup container) {
        this(container.getContext());
    }

    public EventDispatcher(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        if (visibility == VISIBLE) {
            listener.onResume();
        } else {
            listener.onPause();
        }
    }

    public interface LifecycleListener {
        void onPause();

        void onResume();
    }
}
