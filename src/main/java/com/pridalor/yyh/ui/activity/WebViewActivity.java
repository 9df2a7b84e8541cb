package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.dorvafen.android.commonlib.utils.L;

/**
 * 用于并且延伸的WebView相关界面
 */

public class WebViewActivity extends BaseUiActivity {

    @BindView(R.id.webDetails)
    WebView webDetails;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private String webUrl;
    private String url = "";
    private String titleStr;





    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initDataAndView() {
        webDetails.setVisibility(View.VISIBLE);
        webDetails.setWebViewClient(new webViewClient());
        // The "webUrl" extra holds an address (loaded as a page) or HTML markup (passed to
        // loadDataWithBaseURL below).
        url = getIntent().getStringExtra("webUrl");
        titleStr = getIntent().getStringExtra("webTitle");
        // With no content given, the bundled asset page is shown and the toolbar title is not set
        // here.
        if (isEmpty(url)) {
            webDetails.loadUrl("file:///android_asset/xsfuwuxiyi.html");
        }else {
            webUrl = url;
            setToolbarCenterTitle(titleStr);
            // Every img tag gets an inline style that scales it to the page width, e.g. "<img
            // src=a>" becomes "<img style = max-width:100%;height:auto src=a>".
            url = url.replace("<img", "<img style = max-width:100%;height:auto");
            // Only http or https addresses are loaded as pages; anything else is rendered as HTML
            // with no base URL.
            if (URLUtil.isNetworkUrl(url)) {
                webDetails.loadUrl(url);
            }else {
                webDetails.loadDataWithBaseURL(null, url, "text/html", "utf-8",null);
            }
        }
    }




    /**
     * The toolbar back action leaves the screen only when the WebView has no earlier page to
     * return to.
     */
    @Override
    public void back() {
        if (webDetails.canGoBack()) {
            webDetails.goBack();

        }else {
            finish();
        }
    }

    private void initWeb() {
        WebSettings webSettings = webDetails.getSettings();
        webDetails.addJavascriptInterface(new JsJumpActivity(), "yideng");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //不显示缩放工具
        webSettings.setBuiltInZoomControls(false);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);


        webDetails.getSettings().setPluginState(WebSettings.PluginState.ON);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_ALWAYS_ALLOW lets HTTPS pages load HTTP resources on Lollipop and
            // above.
            webDetails.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        L.e("webUrl===" + url);
        url = url.replace("<img", "<img style = max-width:100%;height:auto");
        webDetails.loadDataWithBaseURL(null, url, "text/html", "utf-8",null);

    }

    /**
     * js回调安卓内部Activity
     */
   public class JsJumpActivity {
        @JavascriptInterface
        public void jumpActivity(int type,int userId,int cid) {
            Intent intent = null;
            switch (type) {
                case 0:
                    break;

                default:
                    break;
            }
           if (intent != null) {
               startActivity(intent);
           }
        }
    }
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {
                if (url.startsWith("mqqopensdkapi://") || url.startsWith("intent://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("intent://") ? webUrl : url));
                    startActivity(intent);
                    return true;
                }
            }catch (Exception e) {
                // If starting the outside activity throws, returning false lets the WebView handle
                // the link itself.
                return false;
            }
            // Loading the link here and returning true keeps navigation in this WebView, so back
            // can step through its history.
            view.loadUrl(url);
            return true;

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling the handler stops the load of any page whose certificate fails.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A title passed in the intent takes precedence; only when it is empty does the loaded
            // page's own title fill the toolbar.
            if (TextUtils.isEmpty(titleStr)) {
                L.e("webTitle2===" + view.getTitle());
                toolbar.setTitle(view.getTitle());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as back(): go back in the WebView history if
        // possible, otherwise finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webDetails.canGoBack()) {
                webDetails.goBack();
            }else {
                finish();
            }
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History and cache, including disk files, are cleared before the views are removed and
        // the WebView is destroyed; destroy comes last because the WebView cannot be used after
        // it.
        webDetails.clearHistory();
        webDetails.clearCache(true);
        webDetails.reload();
        webDetails.removeAllViews();
        webDetails.destroy();
    }
}
