/*
 * Returns a new DefaultLauncher on every call; nothing is cached.
 */
package app.launch4;

public class LauncherFactory {
    public static Launcher create() {
        return new DefaultLauncher();
    }
}
