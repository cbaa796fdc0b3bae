/*
 * Abstract host for a banner ad that holds a public event dispatcher and declares hooks to attach
 * ad data to a slot or child, report events and tear down.
 */
package ads.banner.core;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;

public abstract class AbstractAdHost extends StubBase {

    public EventDispatcherBase dispatcher;

    public abstract void attachSlot(AdData adData, AdContainer adContainer);

    public abstract void reportEvent(String code, String name, String data, String extra);

    public abstract void attachChild(AdData adData);

    public abstract void destroy();
}
