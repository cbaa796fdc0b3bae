/*
 * Callback contract for download and install events; some pass the task plus a code, message or
 * state, others pass nothing.
 */
package app.download;

public interface InstallListener {
    void onInstallPause();

    void onInstallProgress(int progress);

    void onInstallError(DownloadTask task, int errorCode);

    void onInstallFailure(DownloadTask task, String failureMessage);

    void onInstallCancel(DownloadTask task);

    void onInstallComplete(DownloadTask task);

    void onInstallState(DownloadTask task, int state);

    void onInstallStart();

    void onInstallSuccess();
}
