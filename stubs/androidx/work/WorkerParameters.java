/*
 * Stand-in for androidx.work's WorkerParameters (outside code, an AAR): what a worker is started with.
 */
package androidx.work;

import java.util.Set;

public final class WorkerParameters {
    final Data input;
    final Set<String> tags;

    WorkerParameters(Data input, Set<String> tags) {
        this.input = input;
        this.tags = tags;
    }
}
