/*
 * Mutable holder for one ad request: its listener, ids, attempt counter and optional JSON body.
 */
package app.ads.response;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.request.AdLoadListener;
import app.core.util.AppLogger;

import org.json.JSONObject;

public class AdRequest {

	public AdLoadListener config;

	public String requestId;

	public String slotId;

	public JSONObject json;

	/**
	 * Starts at one, so a new request counts as its first attempt.
	 */
	public int attempt = 1;

	@Override
	public String toString() {
		// A preset json wins; otherwise slotId, attempt and requestId are packed into a new
		// object, and null is returned if that throws.
		if (json != null) {
			return json.toString();
		}
		try {
			JSONObject result = new JSONObject();
			result.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), slotId);
			result.put(HexDecryptUtils.decrypt(new byte[]{}, 178), attempt);
			result.put(HexDecryptUtils.decrypt(new byte[]{}, 202), requestId);
			return result.toString();
		} catch (Exception e) {
			AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 211), e);
		}
		return null;
	}
}
