/* Stand-in for the ad SDK's advertised-app record (the SDK is not in this project). */
package com.qq.e.comm.plugin.model;

public class AppInfo {
    public String appName;
    public String authorName;
    public long fileSize;
    public String versionName;
    public String privacyUrl;
    public String permissionsUrl;
    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }
}
