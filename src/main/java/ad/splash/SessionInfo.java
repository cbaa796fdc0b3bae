/*
 * A mutable holder pairing a time in milliseconds with a text label, both set through plain
 * setters.
 */
package ad.splash;

public class SessionInfo {

    public long timeMillis;

    public String label;

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }


    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
