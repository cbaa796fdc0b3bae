/*
 * Base for the listener and host classes; notImplemented throws NullPointerException whatever code
 * it gets.
 */
package ads.banner.core;

public class StubBase {

    public void notImplemented(int resultCode) {
        throw null;
    }

}
