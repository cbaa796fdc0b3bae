/*
 * Wraps a JSON reply whose raw string goes to the BaseResponse constructor. parseData keeps the
 * root object plus one array and one object read from it. Success and emptiness gate access to the
 * ad list.
 */
package app.ads.response;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.download.api.BaseResponse;
import app.core.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse extends BaseResponse {

	public JSONObject adData;
	public JSONObject rootJson;
	public JSONArray adList;

	public AdResponse(String responseCore) throws JSONException {
		super(responseCore);
	}

	public static AdResponse parse(String responseCore) throws JSONException {
		return new AdResponse(responseCore);
	}

	@Override
	public void parseData(JSONObject json) {
		try {
			rootJson = json;
			json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 233));
			// opt lookups return null rather than throwing when a key is missing or has the wrong
			// type, so adList and adData may stay null.
			adList = rootJson.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 102));
			adData = rootJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 138));
			rootJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 235));
		} catch (Exception e) {
			AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 221), e);
		}
	}

	public JSONObject getAdData() {
		return adData;
	}

	// Null unless the response succeeded and holds at least one ad
	public JSONArray getAdList() {
		if (isSuccess() && hasContent()) {
			return adList;
		}
		return null;
	}

	/**
	 * Counts stored entries whatever isSuccess reports, so it can be non-zero while getAdList
	 * returns null.
	 */
	public int getAdCount() {
		return adList == null ? 0 : adList.length();
	}

	@Override
	public boolean hasContent() {
		return adList != null && adList.length() > 0;
	}
}
