package sdk.core.common.utils.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A table of service proxies: for each service interface, its proxies by index. */
public interface ProxyRegistry {
    HashMap<Class, SparseArray<Object>> getProxies();
}
