/*
 * An empty Activity whose onCreate only calls the platform implementation.
 */
package feed.ui;

import android.app.Activity;
import android.os.Bundle;

public class FeedActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
