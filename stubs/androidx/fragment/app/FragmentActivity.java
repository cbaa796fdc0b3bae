/*
 * Stand-in for androidx.fragment's FragmentActivity (outside code, an AAR). The app's activities
 * extend it and use no fragment API, so it is the platform Activity.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
