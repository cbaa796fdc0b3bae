package app.core.lib.stats.event;

/**
 * Options built by {@link EmptyPlaceholder}.
 *
 */
public final class NodeEvent {
    public static final class EmptyPlaceholder {
        public boolean debug = false;

        public boolean network = true;
        public boolean storage = true;
        public boolean timing = true;
        public boolean sampling = true;
        public boolean retry = true;

        public EmptyPlaceholder() {
        }


        public EmptyPlaceholder setDebug(boolean value) {
            debug = value;
            return this;
        }

        public EmptyPlaceholder disableNetwork() {
            network = false;
            return this;
        }

        public EmptyPlaceholder disableSampling() {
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
        public static boolean getDebug(EmptyPlaceholder builder) {
            return builder.debug;
        }


        /**
         * @return the {@link #network} value.
         */
        public static boolean getNetwork(EmptyPlaceholder builder) {
            return builder.network;
        }

        /**
         * @return the {@link #storage} value.
         */
        public static boolean getStorage(EmptyPlaceholder builder) {
            return builder.storage;
        }

        /**
         * @return the {@link #timing} value.
         */
        public static boolean getTiming(EmptyPlaceholder builder) {
            return builder.timing;
        }

        /**
         * @return the {@link #sampling} value.
         */
        public static boolean getSampling(EmptyPlaceholder builder) {
            return builder.sampling;
        }

        /**
         * @return the {@link #retry} value.
         */
        public static boolean getRetry(EmptyPlaceholder builder) {
            return builder.retry;
        }
    }

    public final boolean debug;
    public final boolean retry;

    public NodeEvent(EmptyPlaceholder builder) {
        debug = EmptyPlaceholder.getDebug(builder);
        EmptyPlaceholder.getNetwork(builder);
        EmptyPlaceholder.getStorage(builder);
        EmptyPlaceholder.getTiming(builder);
        EmptyPlaceholder.getSampling(builder);
        retry = EmptyPlaceholder.getRetry(builder);

    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isDebug() {
        return debug;
    }
}
