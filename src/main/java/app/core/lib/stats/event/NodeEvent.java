package app.core.lib.stats.event;

/**
 * Options built by {@link Builder}.
 *
 */
public final class NodeEvent {
    public static final class Builder {
        public boolean debug = false;

        public boolean network = true;
        public boolean storage = true;
        public boolean timing = true;
        public boolean sampling = true;
        public boolean retry = true;

        public Builder() {
        }


        public Builder setDebug(boolean value) {
            debug = value;
            return this;
        }

        public Builder setEnabled(boolean value) {
            return setDebug(value);
        }

        /** Starts from the default options. */
        public Builder withDefaults() {
            debug = false;
            network = true;
            storage = true;
            timing = true;
            sampling = true;
            retry = true;
            return this;
        }

        /** A debug build sees every event: no sampling. */
        public Builder withDebugOptions() {
            return disableSampling();
        }

        public Builder disableNetwork() {
            network = false;
            return this;
        }

        public Builder disableSampling() {
            sampling = false;
            return this;
        }

        /**
         * Creates a {@link NodeEvent} with the arguments supplied to this
         * builder.
         */
        public NodeEvent build() {
            return new NodeEvent(this);
        }

        /**
         * @return the {@link #debug} value.
         */
        public static boolean getDebug(Builder builder) {
            return builder.debug;
        }


        /**
         * @return the {@link #network} value.
         */
        public static boolean getNetwork(Builder builder) {
            return builder.network;
        }

        /**
         * @return the {@link #storage} value.
         */
        public static boolean getStorage(Builder builder) {
            return builder.storage;
        }

        /**
         * @return the {@link #timing} value.
         */
        public static boolean getTiming(Builder builder) {
            return builder.timing;
        }

        /**
         * @return the {@link #sampling} value.
         */
        public static boolean getSampling(Builder builder) {
            return builder.sampling;
        }

        /**
         * @return the {@link #retry} value.
         */
        public static boolean getRetry(Builder builder) {
            return builder.retry;
        }
    }

    public final boolean debug;
    public final boolean retry;

    public NodeEvent(Builder builder) {
        debug = Builder.getDebug(builder);
        Builder.getNetwork(builder);
        Builder.getStorage(builder);
        Builder.getTiming(builder);
        Builder.getSampling(builder);
        retry = Builder.getRetry(builder);

    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnabled() {
        return debug;
    }
}
