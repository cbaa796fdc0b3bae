/*
 * Forwards game analytics to the Umeng agents. isEnabled starts AnalyticsTracker.
 * onEventWithParams turns an event id and a string map into a typed parameter map and posts it
 * through MobclickAgent. The two pay methods pass straight through to UMGameAgent, and the
 * remaining callbacks are empty. In onEventWithParams the event id picks a category string, and
 * when one is found the reported event name is built from map values and that category instead of
 * the raw id.
 */
package com.mirevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import ads.banner.tracking.LogUtils;
import sdk.core.AdPlugin;
import app.analytics.AnalyticsTracker;

import java.util.HashMap;

public class UmengAdPlugin extends AdPlugin {
    private static final String TAG = null;
    @Override
    public boolean isEnabled(Context mContext) {
        // Initializes AnalyticsTracker with the given context on every call and then returns true
        // with no condition, so this plugin is always reported as enabled.
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{},108));
        AnalyticsTracker.init(mContext);
        return true;
    }




    @Override
    public void onEvent(Context mContext, String event, String label) {

    }

    @Override
    public void onEventTriggered(Context mContext, String eventId) {

    }

    @Override
    public void onEventWithParams(Context mContext, String eventId, HashMap<String, String> map) {
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},94), Base64DecryptUtils.decrypt(new byte[]{},76)+eventId);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Category of the event; stays empty for events outside the known set
        String purchase = "";
        // eventId must be non-null because equals is called on it. The first matching branch sets
        // purchase, and an id that matches none leaves it empty, which sends the event under its
        // raw id in the last else.
        if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{},125))) {
            purchase = Base64DecryptUtils.decrypt(new byte[]{},21);
        }else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},198))) {
            purchase = HexDecryptUtils.decrypt(new byte[]{},47);
        }else if(eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},187))){
            purchase=Base64DecryptUtils.decrypt(new byte[]{},137);
        }else if(eventId.equals(HexDecryptUtils.decrypt(new byte[]{},103))){
            purchase=HexDecryptUtils.decrypt(new byte[]{},49);
        }else if(eventId.equals(HexDecryptUtils.decrypt(new byte[]{},169))){
            purchase=HexDecryptUtils.decrypt(new byte[]{},205);
        }else if(eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},158))){
            purchase=Base64DecryptUtils.decrypt(new byte[]{},131);
        }

        // map must be non-null. Every entry is copied except the one whose key equals the constant
        // below.
        for(String key : map.keySet()){

            if(HexDecryptUtils.decrypt(new byte[]{},160).equals(key)){
                continue;
            }

            String value = map.get(key);
            // Matching keys are sent as integers when their value parses
            if(key.contains(Base64DecryptUtils.decrypt(new byte[]{},154)) && !TextUtils.isEmpty(value)){
                // For example, "42" is stored as Integer 42. "12.5", "abc" or "3000000000" make
                // Integer.valueOf throw, so the original string is kept instead.
                try {
                    params.put(key, Integer.valueOf(value));
                }catch (Exception e){
                    params.put(key, value);
                }
            }else {
                params.put(key, value);
            }
        }

        // These three az values are put after the loop, so they overwrite any entry from map that
        // has the same key.
        params.put(HexDecryptUtils.decrypt(new byte[]{},45),az.hiHBtKjd());
        params.put(HexDecryptUtils.decrypt(new byte[]{},74),az.XWrjhGAOUL());
        params.put(Base64DecryptUtils.decrypt(new byte[]{},13),az.vRIV());

        // Each of these two values is added only when non-empty, and its getter is called twice.
        if(!TextUtils.isEmpty(az.QllLUivsbBVW())){
            params.put(HexDecryptUtils.decrypt(new byte[]{},69), az.QllLUivsbBVW());
        }

        if(!TextUtils.isEmpty(az.nteiimb())){
            params.put(HexDecryptUtils.decrypt(new byte[]{},211), az.nteiimb());
        }

        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},168),Base64DecryptUtils.decrypt(new byte[]{},51)  + eventId + HexDecryptUtils.decrypt(new byte[]{},123) + purchase + HexDecryptUtils.decrypt(new byte[]{},106) + params.toString());
        // The typed map is converted once here, and the same result is reused for every
        // onEventObject call below.
        HashMap stringMap = AnalyticsTracker.buildEventParams(params);
        if (purchase.length() > 0) {
            // For these three ids an extra event is sent before the campaign event, so they
            // produce two onEventObject calls in total.
            if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},24)) || eventId.equals(Base64DecryptUtils.decrypt(new byte[]{},142)) || eventId.equals(HexDecryptUtils.decrypt(new byte[]{},253))) {
                // If map has no entry for the looked-up key, string concatenation inserts the text
                // "null" into the event name.
                String key = Base64DecryptUtils.decrypt(new byte[]{},132) + map.get(Base64DecryptUtils.decrypt(new byte[]{},183)) + HexDecryptUtils.decrypt(new byte[]{},195) + purchase;
                MobclickAgent.onEventObject(mContext, key, stringMap);
            }
            // The campaign comes from map unless purchase contains the checked substring, in which
            // case a fixed constant replaces it.
            String campaign = map.get(HexDecryptUtils.decrypt(new byte[]{},85));
            if(purchase.contains(HexDecryptUtils.decrypt(new byte[]{},26))){
                campaign = Base64DecryptUtils.decrypt(new byte[]{},208);
            }
            // Every categorized event ends here with a name made of a prefix, a map value, a
            // separator, the campaign, another separator and purchase.
            String key = Base64DecryptUtils.decrypt(new byte[]{},171) + map.get(Base64DecryptUtils.decrypt(new byte[]{},153)) + HexDecryptUtils.decrypt(new byte[]{},96) + campaign + Base64DecryptUtils.decrypt(new byte[]{},16) + purchase;
            MobclickAgent.onEventObject(mContext, key, stringMap);
        } else {
            // Events with no category keep their own id as the event name.
            MobclickAgent.onEventObject(mContext, eventId, stringMap);
        }
    }

    @Override
    public void onPay(double cash, double coin, int source) {
        // Passed straight through to UMGameAgent with the same three arguments.
        UMGameAgent.pay(cash, coin, source);
    }

    @Override
    public void onPayDetailed(double cash, String item, int volume, double price, int source) {
        UMGameAgent.pay(cash, item, volume, price, source);
    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }
}
