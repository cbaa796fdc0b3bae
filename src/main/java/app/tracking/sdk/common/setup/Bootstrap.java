package app.tracking.sdk.common.setup;

/** Set-up marker that app.net.request.EventUploader makes when it is created; it holds nothing. */
public class Bootstrap {
}
