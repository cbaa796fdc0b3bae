/*
 * Implements LifecycleCallbacks by passing each application and activity callback to the matching
 * SdkManager method, with no logic of its own. The class is marked @ServiceImpl, and every method
 * obtains SdkManager through getInstance at call time rather than holding a reference.
 */
package sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.bootstrap.SdkManager;
import sdk.core.base.common.module.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {

    /**
     * Calls getInstance and discards the result, so any effect comes from getInstance itself.
     */
    @Override
    public void preInit() {
        SdkManager.getInstance();
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        SdkManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onAppCreate(Application application) {
        SdkManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SdkManager.getInstance().activityOnCreate(activity);
    }

    /**
     * The context argument is ignored, because SdkManager.init takes no parameters.
     */
    @Override
    public void initWithContext(Context context) {
        SdkManager.getInstance().init();
    }

    @Override
    public void onActivityResume(Activity activity) {
        SdkManager.getInstance().activityOnResume(activity);
    }

    /**
     * Passes the application and the base context through unchanged.
     */
    @Override
    public void onAppAttachBaseContext(Application application, Context context) {
        SdkManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SdkManager.getInstance().activityOnPause(activity);
    }
}
