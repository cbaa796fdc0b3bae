/*
 * Abstract dispatcher that takes an ad event and a callback, with a public consumed flag.
 */
package ads.banner.core;

import ad.manager.core.AdEvent2;

/**
 * 事件分发器
 * */
public abstract class EventDispatcherBase {

    public interface Callback {
    }

    public boolean consumed;

    public abstract void dispatch(AdEvent2 event, Callback callback);

}
