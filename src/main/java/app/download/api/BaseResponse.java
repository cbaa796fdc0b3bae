/*
 * Base for parsed API responses: the constructor reads an error code, message and version from the
 * JSON text, then hands the same object to the subclass's parseData. Missing fields default to -1,
 * an empty string and 0, so a response without an error code counts as failed.
 */
package app.download.api;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {

    public int errorCode = -1;
    public String message;
    public int version = 0;

    public BaseResponse(String responseText) throws JSONException {
        JSONObject object = new JSONObject(responseText);
        errorCode = object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 248), -1);
        message = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 99), "");
        version = object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 197), 0);
        // parseData runs inside this superclass constructor, so subclass field initializers have
        // not run yet when it is called.
        parseData(object);
    }

    public abstract void parseData(JSONObject object);

    public final boolean isSuccess() {
        return errorCode == 0;
    }

    public final String getMessage() {
        return message;
    }

    public final int getVersion() {
        return version;
    }

    public abstract boolean hasContent();
}
