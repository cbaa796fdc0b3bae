/*
 * Holds an ad load failure's code and message, set one by one or copied from a MimoAdError's
 * ERROR_CODE and ERROR_MSG.
 */
package app.ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

// An ad load failure: code and message
public class ErrorInfo {
    private int code;
    private String message;

    /**
     * Leaves code at 0 and message null until the setters run.
     */
    public ErrorInfo() {
    }

    public ErrorInfo(MimoAdError error) {
        this.code = error.ERROR_CODE;
        this.message = error.ERROR_MSG;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
