package app.sdk.core.base.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A table of services: for each service interface, its implementations by index. */
public interface ModuleProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
