/*
 * Keeps one instance per Singleton subclass in a static map and creates it by reflection on first
 * request, under the class lock. Also holds a helper that starts a debug panel activity by class
 * name.
 */
package app.singleton;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {
    //放置所有单例对象的集合
    public static final class InstanceMap{
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();
        public static Map getInstances(){
            return instances;
        }
    }

    //单例模式，获取单例对象
    //支持多线程，避免了重复的实例
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> cls){
        // Creation needs an accessible no-argument constructor. If reflection fails, the error is
        // printed, nothing is stored and null is returned, so the next call tries again.
        if(InstanceMap.getInstances().containsKey(cls)){
            return (Singleton) InstanceMap.getInstances().get(cls);
        }else{
            Singleton s = null;
            try {
                s = (Singleton) cls.newInstance();
                InstanceMap.getInstances().put(cls, s);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            return s;
        }
    }

    // Opens the debug panel (three taps in the corner of the health-advice view)
    public static void trackTap(Context context) {
        // The activity is named by a string, so startActivity fails unless the app declares an
        // activity under that name. NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent().setClassName(context, "com.norteza.panel.DebugPanelActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
