/*
 * An immutable value set only by the constructor; TrackUploader.fetchConfig fills it with the
 * order's token as message, the trade id as tag, true, the stored JSON as data and code 200.
 */
package app.config.model;

/** The order store's answer about one order. */
public class ResultInfo {
    private final String message;
    private final String tag;
    private final boolean success;
    private final String data;
    private final int code;

    public ResultInfo(String message, String tag, boolean success, String data, int code) {
        this.message = message;
        this.tag = tag;
        this.success = success;
        this.data = data;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
