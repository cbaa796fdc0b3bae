package com.xiaomi.onetrack.storage;

/** Runs the resync of one event's config that DelayedEventDispatcher scheduled, then frees its slot. */
public final class EventDispatcher implements Runnable {
    public final StrategySync.Handler handler;
    public final String name;

    public EventDispatcher(StrategySync.Handler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        StrategySync.syncOne(name);
        StrategySync.getEnabledMap().remove(name);
    }
}
