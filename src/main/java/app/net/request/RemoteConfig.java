package app.net.request;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.braratra.WebViewActivity2;

/**
 * Settings the server gives the app's consent and health-advice screens: the age-rating type (1, 2, 3; 0 none)
 * and the extra text shown with it; the consent screen's agreement mode (-1 unset) and its agreement pages, one
 * address per company index, opened in the in-app browser under the extra it reads. Nothing here fetches them: they keep their defaults until set.
 */
public class RemoteConfig {
    public static RemoteConfig instance;
    public int type;
    public String extraParam = "";
    public int agreementMode = -1;
    public String[] userAgreementUrls = {};
    public String[] privacyPolicyUrls = {};
    public String[] extraAgreementUrls = {};

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public int getType() {
        return type;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public int getAgreementMode() {
        return agreementMode;
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        openPage(activity, userAgreementUrls, companyIndex);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        openPage(activity, privacyPolicyUrls, companyIndex);
    }

    public void openExtraAgreement(Activity activity, int companyIndex) {
        openPage(activity, extraAgreementUrls, companyIndex);
    }

    private void openPage(Activity activity, String[] urls, int companyIndex) {
        if (companyIndex >= 0 && companyIndex < urls.length && !TextUtils.isEmpty(urls[companyIndex])) {
            Intent intent = new Intent(activity, WebViewActivity2.class);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 143), urls[companyIndex]);
            activity.startActivity(intent);
        }
    }
}
