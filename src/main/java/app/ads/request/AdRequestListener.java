/*
 * Single-method callback contract that receives one AdRequest per call.
 */
package app.ads.request;

import app.ads.response.AdRequest;

public interface AdRequestListener {
	void requestAd(AdRequest slot);
}
