/*
 * Stand-in for androidx.work's OneTimeWorkRequest (outside code, an AAR): which worker to run,
 * with its tags and input.
 */
package androidx.work;

import java.util.HashSet;
import java.util.Set;

public final class OneTimeWorkRequest {
    final Class<? extends Worker> workerClass;
    final Set<String> tags;
    final Data input;

    OneTimeWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        tags = new HashSet<>(builder.tags);
        input = builder.input;
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private final Set<String> tags = new HashSet<>();
        private Data input = new Data.Builder().build();

        public Builder(Class<? extends Worker> workerClass) {
            // Unlike androidx, which tags every request with its worker class's name, this stub
            // adds no tag here.
            this.workerClass = workerClass;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data data) {
            input = data;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
