/*
 * Stand-in for androidx.work's ExistingWorkPolicy (outside code, an AAR).
 */
package androidx.work;

public enum ExistingWorkPolicy {
    // a unique work that is still running is kept and the new request dropped
    KEEP
}
