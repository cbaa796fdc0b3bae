package app.signing;

import java.util.concurrent.ScheduledFuture;

import launcher.ui.core.exit.LaunchHelper;

/** Runs each second while the player is signed in and counts the seconds the game spends in the foreground. */
public class ForegroundWatchTask implements Runnable {

    private ScheduledFuture<?> future;
    private long foregroundSeconds;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void stop(boolean mayInterrupt) {
        if (future != null) {
            future.cancel(mayInterrupt);
        }
    }

    @Override
    public void run() {
        if (LaunchHelper.isReady()) {
            foregroundSeconds++;
        }
    }
}
