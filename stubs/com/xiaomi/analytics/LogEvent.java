/*
 * Stand-in for the Xiaomi analytics SDK (outside code): the kind of id an event is reported under.
 */
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType { TYPE_DEFAULT, TYPE_GUID }
}
