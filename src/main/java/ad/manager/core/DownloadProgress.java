package ad.manager.core;

/** Progress of an advertised app's download, passed on to the ad manager's listeners. */
public class DownloadProgress {
}
