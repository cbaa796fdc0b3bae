/*
 * Declares the hooks a service receives: setup before init, the application's attach and create,
 * an init with a context, and the four activity stages create, resume, pause and destroy.
 */
package sdk.core.base.common.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A service that follows the app's and its activities' life cycle. */
public interface LifecycleCallbacks {
    void preInit();

    void onAppAttachBaseContext(Application application, Context context);

    void onAppCreate(Application application);

    void initWithContext(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
