/*
 * Merges the service tables of three registries into a single map from service interface to
 * implementations, built once under a class lock. Lookups return copies of the lists, so callers
 * cannot change the merged map.
 */
package sdk.core.base.common.module;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lookup over the app's service tables (com.ad.registry.ServiceRegistry, com.seltalor.ModuleRegistry,
 * com.welnofen.ServiceRegistry): which implementations each service interface has. {@link #instance} is set
 * once the tables are read.
 */
public final class ModuleRegistry {
    public static ModuleRegistry instance;
    private final HashMap<Class, List<Object>> services = new HashMap<>();

    /**
     * The first call reads the three tables in a fixed order and assigns instance only after all
     * of them are merged. Every later call returns that same object.
     */
    public static synchronized ModuleRegistry load() {
        if (instance == null) {
            ModuleRegistry registry = new ModuleRegistry();
            registry.add(new com.ad.registry.ServiceRegistry().getServices());
            registry.add(new com.seltalor.ModuleRegistry().getServices());
            registry.add(new com.welnofen.ServiceRegistry().getProxies());
            instance = registry;
        }
        return instance;
    }

    /**
     * Entries with the same interface from different tables are appended to one list, in table
     * order and, within a table, in the SparseArray's ascending key order. Duplicates are kept.
     */
    private void add(HashMap<Class, SparseArray<Object>> table) {
        for (Class type : table.keySet()) {
            SparseArray<Object> items = table.get(type);
            List<Object> list = services.get(type);
            if (list == null) {
                list = new ArrayList<>();
                services.put(type, list);
            }
            for (int i = 0; i < items.size(); i++) {
                list.add(items.valueAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getServices(Class<T> type) {
        List<Object> list = services.get(type);
        // Returns a fresh list each time. An interface with no entries gives an empty list, never
        // null.
        return list == null ? new ArrayList<T>() : (List<T>) new ArrayList<>(list);
    }
}
