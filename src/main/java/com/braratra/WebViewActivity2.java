/*
 * Shows one web page in a WebView and reports the outcome to the caller through activity result
 * codes. onCreate reads the URL, title and close-button extras from the launching Intent,
 * configures the WebView, then either loads the URL or shows a toast and finishes. PageClient
 * switches between the loading and error views using the shared pageState flag. WebChromeHandler
 * stores the page's file-chooser callback in fileCallback, and onActivityResult answers it.
 * DownloadHandler asks the user to confirm before it queues a DownloadManager2 task, and JsBridge
 * lets page script go back or set result codes 2 and 3.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.hdrqjh.mi.R;

import app.download.worker.DownloadManager2;
import app.launch.Logger2;
import app.launcher.PageData;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity  {

    // Callback instance for file chooser operations
    public ValueCallback<Uri[]> fileCallback;

    /**
     * Shown when a navigation starts or the title is tapped, and hidden when a page finishes or
     * fails; every use is null-checked because findViewById returns null when the layout lacks the
     * id.
     */
    public View loadingView = null;
    public WebView webView = null;
    /**
     * Hidden in onCreate and on every navigation start, and shown again by the error callbacks or
     * by onPageFinished while pageState is 1.
     */
    public RelativeLayout errorLayout = null;
    public TextView titleView;

    // Last reported loading progress
    public int progress;

    // 0 : default value
    // 1 : error occured
    public int pageState = 0;

    /**
     * These static helpers each read or write one field of the given activity, and each setter
     * returns the value it wrote; the inner handlers reach the activity's state through them by
     * passing WebViewActivity2.this.
     */
    public static ValueCallback setFileCallback(WebViewActivity2 activity, ValueCallback callback) {
        activity.fileCallback = callback;
        return callback;
    }

    public static void openFileChooser(WebViewActivity2 activity) {
        activity.openFilePicker();
    }

    public static int setProgress(WebViewActivity2 activity, int progress) {
        activity.progress = progress;
        return progress;
    }

    public static WebView getWebView(WebViewActivity2 activity) {
        return activity.webView;
    }

    public static RelativeLayout getErrorLayout(WebViewActivity2 activity) {
        return activity.errorLayout;
    }

    /**
     * Only two values are ever written: 1 by both onReceivedError overloads and 0 by the title-tap
     * reload.
     */
    public static int setPageState(WebViewActivity2 activity, int pageState) {
        activity.pageState = pageState;
        return pageState;
    }

    public static int getPageState(WebViewActivity2 activity) {
        return activity.pageState;
    }

    /**
     * Initiates the file picker intent to allow user selection of files.
     */
    public final void openFilePicker() {
        // The intent action, the category and the MIME type all come from decrypted strings, so
        // which picker opens depends entirely on those values.
        String action = Base64DecryptUtils.decrypt(new byte[]{}, 253);
        String openDocumentOpt = Base64DecryptUtils.decrypt(new byte[]{},35);
        String defaultMime = Base64DecryptUtils.decrypt(new byte[]{},29) ;

        Intent intent = new Intent(action);
        intent.addCategory(openDocumentOpt);
        intent.setType(defaultMime);
        String filePickerTitle = Base64DecryptUtils.decrypt(new byte[]{},185);

        // The request code 0x9001 must match the check in onActivityResult, because any other code
        // leaves fileCallback unanswered.
        startActivityForResult(Intent.createChooser(intent, filePickerTitle), 0x9001);
    }

    /**
     * Closes this activity on back.
     */
    @Override
    public void onBackPressed() {
        // Finishes at once instead of stepping back through the WebView history, so back always
        // leaves the page; any result set earlier by JsBridge is kept, and without one the caller
        // sees the default RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here and returning true sends hardware back through the same
        // finish path and skips the default handling.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes this activity the same way as the back action.
     *
     * @param view The view that invoked this method.
     */
    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Finishes with result code 2.
     *
     * @param view The view that invoked this method.
     */
    public void onFreegetButtonClick(View view) {
        // Uses the same code 2 as JsBridge.giveReward, but attaches no Intent, so the caller gets
        // no extra.
        setResult(2);
        finish();
    }

    /**
     * Handles the result of file selection.
     *
     * @param requestCode The request code of the launched activity.
     * @param resultCode The result code returned by the activity.
     * @param data The intent data containing selected file URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{},129) + requestCode + Base64DecryptUtils.decrypt(new byte[]{},132);
        String tag = Base64DecryptUtils.decrypt(new byte[]{},173);
        Log.d(tag, msg);

        // Outcomes: with RESULT_OK, request 0x9001 and a pending callback, a one-element array is
        // delivered, and that element is null when data is null. A result code of 0 delivers null,
        // which tells the WebView the selection was cancelled. Any other result code returns
        // early.
        if ( resultCode == RESULT_OK ) {
            // Returning here skips the clear below, so a pending callback stays stored for a later
            // result.
            if ( requestCode != 0x9001 || fileCallback == null ) return;
            Uri result = data == null ? null : data.getData();
            fileCallback.onReceiveValue(new Uri[] { result });
        } else {
            if ( resultCode != 0 ) return;
            if ( fileCallback == null ) return;
            fileCallback.onReceiveValue(null);
        }

        // Cleared so a later activity result cannot answer a file request that is already
        // finished.
        fileCallback = null;
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState The Bundle containing activity data.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();
        setContentView(R.layout.pm5);

        // All views come from R.layout.pm5, and the error layout stays hidden until a load fails.
        loadingView = findViewById(R.id.h29);

        errorLayout = findViewById(R.id.nzw);
        titleView = findViewById(R.id.x0b);

        errorLayout.setVisibility(View.GONE);

        TextView textLoading = findViewById(R.id.hno);
        // The loading label keeps its layout text when the device language matches the decrypted
        // default language; otherwise it gets the alternate decrypted text.
        if ( textLoading != null ) {
            String lang = getResources().getConfiguration().locale.getLanguage();
            String defaultLang = HexDecryptUtils.decrypt(new byte[]{},161) ;
            if ( !lang.equalsIgnoreCase(defaultLang) ) {
                String text = HexDecryptUtils.decrypt(new byte[]{},223) ;
                textLoading.setText(text);
            }
        }

        webView = findViewById(R.id.h9y);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are needed by the page and by JsBridge. Wide viewport with
        // overview mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);

        int osVer = Build.VERSION.SDK_INT;
        // Both setters are guarded by API level: mixed content is blocked from API 21, and Safe
        // Browsing is turned on from API 26.
        if ( osVer >= Build.VERSION_CODES.LOLLIPOP )
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        if ( osVer >= Build.VERSION_CODES.O )
            settings.setSafeBrowsingEnabled(true);

        Intent receivedIntent = getIntent();
        String urlExtra = Base64DecryptUtils.decrypt(new byte[]{},143);
        String closeBtnExtra = Base64DecryptUtils.decrypt(new byte[]{},171);
        String titleExtra = HexDecryptUtils.decrypt(new byte[]{},217);

        // Any of the three extras may be null. url decides whether anything loads, closeBtn is
        // only checked for presence, and titleText drives zoom, text scaling and the header.
        final String url = receivedIntent.getStringExtra(urlExtra);
        String closeBtn = receivedIntent.getStringExtra(closeBtnExtra);
        String titleText = receivedIntent.getStringExtra(titleExtra);

        // Built-in pinch zoom is turned on only when the title equals one of two decrypted values;
        // an empty or missing title turns it off, and the on-screen zoom buttons stay hidden
        // either way.
        if ( !TextUtils.isEmpty(titleText) ) {
            String zoomTitle = HexDecryptUtils.decrypt(new byte[]{},122);
            String altZoomTitle = Base64DecryptUtils.decrypt(new byte[]{},103);
            if ( titleText.equals( zoomTitle ) || titleText.equals( altZoomTitle ) ) {
                settings.setBuiltInZoomControls(true);
            } else {
                settings.setBuiltInZoomControls(false);
            }
        } else {
            settings.setBuiltInZoomControls(false);
        }

        int orientation = this.getResources().getConfiguration().orientation;
        // Text scaling applies only in portrait, and only when the title matches one more
        // decrypted value.
        if ( orientation != Configuration.ORIENTATION_LANDSCAPE ) {
            if ( orientation == Configuration.ORIENTATION_PORTRAIT ) {
                if ( !TextUtils.isEmpty(titleText) ) {
                    String scaledTitle = Base64DecryptUtils.decrypt(new byte[]{},198);
                    if ( titleText.equals(scaledTitle) ) {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        float widthPixels = (float)metrics.widthPixels;
                        float scale = widthPixels / (float)860.0f;
                        // Text zoom is 250 times the width ratio to 860, rounded half-up to two
                        // decimals. Example: 1080 px gives 1.2558, which rounds to 1.26, so the
                        // zoom is 315 percent; 720 px gives 0.84 and a zoom of 210.
                        int zoomValue = (int)(250.0 * new BigDecimal(scale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                        settings.setTextZoom(zoomValue);
                    }
                }
            }
        }

        // Without a URL, a toast is shown in one of two languages and the activity finishes.
        // finish() only schedules the close, so the rest of onCreate still runs.
        if ( null != url ) {
            webView.loadUrl(url);
        } else {
            String toastLang = HexDecryptUtils.decrypt(new byte[]{},40);
            String lang = getResources().getConfiguration().locale.getLanguage();
            String messageText;
            if ( lang.equalsIgnoreCase(toastLang) ) {
                messageText = HexDecryptUtils.decrypt(new byte[]{},198);
            } else {
                messageText = HexDecryptUtils.decrypt(new byte[]{},135);
            }
            Toast.makeText( this, messageText, Toast.LENGTH_SHORT ).show();
            finish();
        }

        String msg = Base64DecryptUtils.decrypt(new byte[]{},81) + url;
        String log = HexDecryptUtils.decrypt(new byte[]{},219);
        Logger2.logDebug(log, msg);

        // Tapping the title acts as a retry: it fades the title in over 300 ms, hides the error
        // layout, shows the loading view, resets pageState to 0 and reloads the captured URL. It
        // does nothing when url is empty.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ObjectAnimator animatorBlink = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                animatorBlink.setDuration(300);
                animatorBlink.start();

                WebView webView = WebViewActivity2.getWebView(WebViewActivity2.this);
                if ( null != webView ) {
                    WebViewActivity2.getErrorLayout(WebViewActivity2.this).setVisibility(View.GONE);
                    if ( !TextUtils.isEmpty(url) ) {
                        if ( null != loadingView )
                            loadingView.setVisibility(View.VISIBLE);
                        WebViewActivity2.setPageState(WebViewActivity2.this, 0);
                        WebViewActivity2.getWebView(WebViewActivity2.this).loadUrl(url);
                    }
                }
            }
        });

        webView.setWebViewClient( new PageClient() );
        webView.setWebChromeClient( new WebChromeHandler() );
        webView.setDownloadListener( new DownloadHandler() );

        // Page script can call the @JavascriptInterface methods of JsBridge under the decrypted
        // object name.
        JsBridge jsBridge = new JsBridge();
        String js = Base64DecryptUtils.decrypt(new byte[]{},147);
        webView.addJavascriptInterface(jsBridge, js);

        // This header text comes from the Intent; onReceivedTitle writes the page's own title
        // there only when this extra is empty or missing.
        if ( null != titleText ) {
            TextView textView = findViewById(R.id.r_j);
            textView.setText(titleText);
        }

        // When the close extra is present, the ImageButton is removed and the WebView is laid out
        // to fill its parent below R.id.ak8 with zero margins; this happens only when the button
        // is found.
        if ( null != closeBtn ) {
            ImageButton btn = findViewById(R.id.es8);
            if ( null != btn ) {
                ViewGroup parent = (ViewGroup)btn.getParent();
                if ( null != parent ) {
                    parent.removeView(btn);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.ak8);
                params.setMargins(0, 0, 0, 0);

                webView.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity is still valid.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * WebView calls these methods on a background thread. setResult only records the result, so it
     * reaches the caller when the activity finishes, and a later call overwrites an earlier one.
     */
    public final class JsBridge {
        /**
         * 交互方法
         */
        @JavascriptInterface
        public void goback() {
            WebViewActivity2.this.onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String param) {
            Intent intent = new Intent();
            String extraKey = Base64DecryptUtils.decrypt(new byte[]{},5);
            // jumpTo stores the page's argument under a decrypted extra key with result code 3;
            // unlike goback, it does not close the activity.
            intent.putExtra(extraKey, param);

            setResult(3, intent);
        }

        @JavascriptInterface
        public void giveReward(String param) {
            Intent intent = new Intent();
            String extraKey = HexDecryptUtils.decrypt(new byte[]{},54);
            // giveReward uses result code 2, the same code as onFreegetButtonClick, but adds the
            // argument as an extra.
            intent.putExtra(extraKey, param);

            setResult(2, intent);
        }

    }

    /**
     * Custom WebViewClient for handling web page loading events.
     */
	public class PageClient extends WebViewClient {
        /**
         * Called when page loading is finished.
         */
		@Override
		public void onPageFinished(WebView view, String url){
            String msg = Base64DecryptUtils.decrypt(new byte[]{},146);
            String tag = Base64DecryptUtils.decrypt(new byte[]{},112);
            Log.d( tag, msg );

            // The loading view is hidden when any page finishes, including the page loaded after
            // an error.
            if ( null != loadingView )
                loadingView.setVisibility(View.GONE);

			// pageState is not reset here. After an error, onPageStarted hides the error layout
			// for the follow-up load, and this check shows it again when that load finishes.
			if ( WebViewActivity2.getPageState( WebViewActivity2.this ) == 1 && WebViewActivity2.getErrorLayout( WebViewActivity2.this ) != null ) // error
				WebViewActivity2.getErrorLayout( WebViewActivity2.this ).setVisibility(View.VISIBLE);
		}

        /**
         * Called when page loading starts.
         */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

            String msg = Base64DecryptUtils.decrypt(new byte[]{},82);
            String tag = Base64DecryptUtils.decrypt(new byte[]{},15);
            Log.d(tag, msg);

			// Every navigation hides the error layout and shows loading, including navigations
			// started by the error handlers; that is why onPageFinished checks pageState.
			WebViewActivity2.getErrorLayout( WebViewActivity2.this ).setVisibility(View.GONE);
            if ( null != loadingView )
                loadingView.setVisibility(View.VISIBLE);
		}

        /**
         * Called when an error occurs during page loading (for API level < 23).
         */
        @Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This overload serves API levels below 23. It logs the description, marks the error,
            // hides loading, loads decrypted URLs into the WebView and shows the error layout.
            String msg = Base64DecryptUtils.decrypt(new byte[]{},194) + description;
            String tag = HexDecryptUtils.decrypt(new byte[]{},67);
            Log.d(tag, msg);

			WebViewActivity2.setPageState( WebViewActivity2.this, 1 ); // set error

            if ( null != loadingView )
                loadingView.setVisibility(View.GONE);

            if ( null != view ) {
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},155));
                WebViewActivity2.getWebView( WebViewActivity2.this ).loadUrl(HexDecryptUtils.decrypt(new byte[]{},233) + Base64DecryptUtils.decrypt(new byte[]{},46));

            }

			if ( WebViewActivity2.getErrorLayout( WebViewActivity2.this ) != null )
				WebViewActivity2.getErrorLayout( WebViewActivity2.this ).setVisibility(View.VISIBLE);
		}

        /**
         * Called when an error occurs during page loading (for API level >= 23).
         */
		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
            String msg = HexDecryptUtils.decrypt(new byte[]{},247) + error;
            String tag = Base64DecryptUtils.decrypt(new byte[]{},145);
            Log.d(tag, msg);
            // Errors on sub-resources such as images or scripts are only logged. Only main-frame
            // failures change pageState and the visible views.
            if (!request.isForMainFrame())
                return;

			WebViewActivity2.setPageState( WebViewActivity2.this, 1 ); // set error

            if ( null != loadingView )
                loadingView.setVisibility(View.GONE);

			if ( null != view ) {
				view.loadUrl( HexDecryptUtils.decrypt(new byte[]{},113) );
				WebViewActivity2.getWebView( WebViewActivity2.this ).loadUrl( HexDecryptUtils.decrypt(new byte[]{},184) + HexDecryptUtils.decrypt(new byte[]{},176) );
			}

			if ( WebViewActivity2.getErrorLayout( WebViewActivity2.this ) != null )
				WebViewActivity2.getErrorLayout( WebViewActivity2.this ).setVisibility(View.VISIBLE);
        }

        /**
         * Called to override URL loading behavior.
         */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	String tag = Base64DecryptUtils.decrypt(new byte[]{},93);
			String msg = HexDecryptUtils.decrypt(new byte[]{},169);
			Log.d(tag, msg);

			// Any navigation attempt hides a visible error layout.
			WebViewActivity2.getErrorLayout( WebViewActivity2.this ).setVisibility(View.GONE);
			// URLs starting with either decrypted prefix return false, so the WebView loads them
			// itself. Other URLs go to startActivity with a decrypted action, and returning true
			// stops the WebView from loading them. If that throws, for example when no app handles
			// the intent, the exception is dropped and false is returned.
			if ( url.startsWith(HexDecryptUtils.decrypt(new byte[]{},202)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{},250)) ) {
			} else {
                try {
                    Uri parsedUri = Uri.parse(url);
                    String action = Base64DecryptUtils.decrypt(new byte[]{},96);
                    Intent intent = new Intent(action, parsedUri);
                    startActivity(intent);
                    return true;
                } catch ( Exception e ) {

                }
            }
            return false;
		}
	}

    /**
     * Custom WebChromeClient for handling JavaScript dialogs and UI events.
     */
    public class WebChromeHandler extends WebChromeClient {
        /**
         * Handles JavaScript alerts.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{},108) + message;
            String tag = Base64DecryptUtils.decrypt(new byte[]{},69);
            Log.d(tag, msg);

            // The default title and button text are used when the device language matches the
            // decrypted code; any other language gets the alternate strings.
            String defaultTitle = HexDecryptUtils.decrypt(new byte[]{},12);
            String defaultButton = HexDecryptUtils.decrypt(new byte[]{},128);
            String altTitle = Base64DecryptUtils.decrypt(new byte[]{},18);
            String altButton = Base64DecryptUtils.decrypt(new byte[]{},53);

            String title = defaultTitle;
            String buttonText = defaultButton;

            String lang = WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage();
            String langCode = Base64DecryptUtils.decrypt(new byte[]{},85);
            if ( !lang.equalsIgnoreCase(langCode) ) {
                title = altTitle;
                buttonText = altButton;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonText, null);

            // The key listener consumes every key, back included, so only the positive button can
            // close this non-cancelable dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String log = HexDecryptUtils.decrypt(new byte[]{},215) + keyCode + HexDecryptUtils.decrypt(new byte[]{},55) + event;

                    String tag = HexDecryptUtils.decrypt(new byte[]{},252);
                    Log.v(tag, log);
                    return true;
                }
            });

            builder.setCancelable(false);
            builder.create().show();

            // The alert is confirmed before the user responds, so page script continues at once.
            // Returning true stops the WebView from showing its own dialog.
            result.confirm();

            return true;
        }

        /**
         * Called upon file selection.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String tag = HexDecryptUtils.decrypt(new byte[]{},136);
            String message = Base64DecryptUtils.decrypt(new byte[]{},78);
            Log.d(tag, message);

            // fileChooserParams is not read. The callback is stored before the picker opens so
            // that onActivityResult can answer it, and returning true claims the request.
            WebViewActivity2.setFileCallback( WebViewActivity2.this, filePathCallback );
            WebViewActivity2.openFileChooser( WebViewActivity2.this );

            return true;
        }

        /**
         * Updates the progress of loading.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            String prefix = HexDecryptUtils.decrypt(new byte[]{},15);
            String message = prefix + newProgress;
            Log.d(HexDecryptUtils.decrypt(new byte[]{},118), message);

            // Keeps the latest progress value reported by the WebView, from 0 to 100.
            WebViewActivity2.setProgress( WebViewActivity2.this, newProgress);
        }

        /**
         * Updates the title of the web page.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            String msg = Base64DecryptUtils.decrypt(new byte[]{},202) + title;
            String tag = HexDecryptUtils.decrypt(new byte[]{},155);
            Log.d(tag, msg);

            String extraId = Base64DecryptUtils.decrypt(new byte[]{},109);

            // The page title is written to the header only when the Intent's title extra is
            // missing or empty, so a caller-supplied title is kept.
            Intent intent = WebViewActivity2.this.getIntent();
            String oldTitle = intent.getStringExtra(extraId);

            // If there is no existing title set it
            if ( null == oldTitle || oldTitle.length() == 0 ) {
                int id = R.id.r_j;
                TextView textView = WebViewActivity2.this.findViewById(id);
                textView.setText(title);
            }
        }

    }

    /**
     * Custom DownloadListener for handling file downloads.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * pendingUrl holds the URL from the latest download request and is read when the user
         * confirms. dialog is non-null only while the confirmation is showing.
         */
        public String pendingUrl;
        public Dialog dialog;

        public DownloadHandler() {}

        /**
         * Starts a file download task.
         *
         * @param url URL of the file to be downloaded.
         */
        public final void startDownloadTask(String url) {
            // The description shown for the download depends on the device language and is also
            // used as the saved file name.
            String description = Base64DecryptUtils.decrypt(new byte[]{},148);
            String langCode = HexDecryptUtils.decrypt(new byte[]{},246);
            String lang = WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage();
            if ( lang.equalsIgnoreCase(langCode) ) {
                description = Base64DecryptUtils.decrypt(new byte[]{},48);
            }

            // Of the PageData fields, only target and description reach the request; the others
            // are set to fixed values.
            PageData pageInfo = new PageData();

            pageInfo.enabled = 0;
            pageInfo.position = 0;
            pageInfo.visible = 1;
            pageInfo.description = description;
            pageInfo.target = url;
            pageInfo.version = 0;

            DownloadManager2 downloadManager = DownloadManager2.getInstance( WebViewActivity2.this );
            DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(pageInfo.target);

            request.setFileName(pageInfo.description);

            String downloadTarget = HexDecryptUtils.decrypt(new byte[]{},167);
            // The directory is a decrypted prefix followed by the current time in milliseconds, so
            // each confirmed download normally gets its own directory.
            String timestamp = "" + System.currentTimeMillis();
            String saveImg = downloadTarget, loadImg = timestamp;
            String finalTarget = saveImg + loadImg;

            request.setDirectory(finalTarget);

            // The task is queued on the shared DownloadManager2 instance; the download itself is
            // carried out outside this activity.
            downloadManager.addTask(request);
        }

        /**
         * Displays a dialog for download confirmation.
         *
         * @param url URL of the file to be downloaded.
         */
        public final void showDownloadDialog(String url) {
            // pendingUrl is updated even while a dialog is already open, so a second download
            // request replaces the URL that the open dialog will fetch, and only one dialog exists
            // at a time.
            pendingUrl = url;

            if ( null == dialog ) {
                String defaultTitle = HexDecryptUtils.decrypt(new byte[]{},251);
                String defaultMessage = Base64DecryptUtils.decrypt(new byte[]{},113);
                String defaultPositiveButton = HexDecryptUtils.decrypt(new byte[]{},139);
                String defaultNegativeButton = HexDecryptUtils.decrypt(new byte[]{},171);

                String altTitle = Base64DecryptUtils.decrypt(new byte[]{},52);
                String altMessage = HexDecryptUtils.decrypt(new byte[]{},99);
                String altPositiveButton = Base64DecryptUtils.decrypt(new byte[]{},116);
                String altNegativeButton = HexDecryptUtils.decrypt(new byte[]{},91);

                String title = defaultTitle;
                String message = defaultMessage;
                String positiveButton = defaultPositiveButton;
                String negativeButton = defaultNegativeButton;

                String langCode = HexDecryptUtils.decrypt(new byte[]{}, 187);
                String lang = WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage();
                if (!lang.equalsIgnoreCase(langCode)) {
                    title = altTitle;
                    message = altMessage;
                    positiveButton = altPositiveButton;
                    negativeButton = altNegativeButton;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity2.this);
                // The positive button downloads pendingUrl. The positive button, the negative
                // button and cancellation all reset dialog to null, so the next download request
                // builds a fresh dialog.
                dialog = builder.setTitle(title).setMessage(message)
                        .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DownloadHandler.this.startDownloadTask(pendingUrl);
                                dialog = null; // After confirmation, reset the dialog
                            }
                        })
                        .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialog = null;
                            }
                        }).show();
                // Outside taps no longer dismiss the dialog. The back key still cancels it, and
                // the cancel listener resets dialog to null.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Called when a file download is initiated.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The user agent, content disposition, MIME type and length are ignored; only the URL
            // is passed on for confirmation.
            DownloadHandler.this.showDownloadDialog(url);
        }
    }
}
