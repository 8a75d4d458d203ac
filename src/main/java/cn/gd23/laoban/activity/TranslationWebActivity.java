/*
 * Shows the address passed in the "url" extra through a remote translation page inside a WebView.
 * From there the user can leave, edit the address or step back through page history. The
 * WebViewClient keeps http and https navigation inside the view and hands every other scheme to
 * the system as an ACTION_VIEW intent. A download started by the page goes to checkPermission,
 * which saves the file with OkGo and then installs or opens it. Page scripts reach this activity
 * as "LLQApp": showSource stores the body markup in html, the fanyiv click sends that markup to a
 * server, and the translated reply replaces the page body.
 */
package cn.gd23.laoban.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.gd23.laoban.Bean.translateBean;
import cn.gd23.laoban.MainActivity;
import cn.gd23.laoban.R;
import cn.gd23.laoban.utils.JsonUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TranslationWebActivity extends BaseActivity implements View.OnClickListener {

    WebView mWebview;
    TextView httptextV;
    /**
     * Absolute path of the last file saved by a download; set in the download's onSuccess before
     * the file is installed or opened.
     */
    String path;
    /**
     * Body markup reported through showSource, already wrapped in body tags; stays null until the
     * page calls the bridge.
     */
    String html;
    /**
     * title and weburl are refreshed on every onPageCommitVisible from the page that was just
     * committed.
     */
    String title;
    String weburl;
    String translation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation_web);
        // initView must run first because it assigns mWebview, which webViewSettings dereferences
        // at once.
        initView();
        webViewSettings();

    }


    public void initView() {
        mWebview = findViewById(R.id.webview);
        httptextV = findViewById(R.id.httptext);
        String sourceUrl = getIntent().getStringExtra("url");
        httptextV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the address currently in the header to the editing screen and finishes
                // this one, so it does not stay beneath the editor on the back stack.
                Intent intent = new Intent(TranslationWebActivity.this, EdetHttpUrlActivity.class);
                intent.putExtra("url", httptextV.getText().toString());
                startActivity(intent);
                finish();
            }
        });


        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                Log.e("setWebChromeClient", "title==》" + s);
                // Whenever a title arrives, the header is overwritten with a fixed label,
                // replacing the URL that onPageStarted put there; the received title itself is
                // only logged.
                httptextV.setText("网页翻译");
            }
        });

        findViewById(R.id.xxv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("test", "跳转至--》" + url);

                // Returning false lets the WebView load http and https itself; every other scheme
                // is consumed by returning true and offered to other apps instead.
                if (url.startsWith("http")) {
                    return false;
                } else {

                    // If no app can handle the scheme, the failure is only logged, and returning
                    // true still stops the WebView from trying to load it.
                    if (url.startsWith("alipays:")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Log.e("test", "支付宝未安装");
                        }
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {//调用微信
                        // The package check runs before the launch, so a missing app produces a
                        // toast rather than only a log line.
                        if (!isWeixinAvilible(TranslationWebActivity.this)) {
                            Toast.makeText(TranslationWebActivity.this, "没有安装微信", Toast.LENGTH_LONG).show();
                        } else {
                            try {

                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                Log.e("test", "weixin未安装");
                            }
                        }
                        return true;
                    } else {
                        // Any remaining non-http scheme gets a generic view intent; an unhandled
                        // one is logged with its full URL.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Log.e("test", "不支持格式------=" + url);
                        }
                        return true;
                    }

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("test", "onPageStarted:" + url);
                // When the starting URL contains this host, it is returned to the caller as the
                // "data" extra with RESULT_OK and the activity finishes; the header update and
                // super call below still run for that page.
                if (url.contains("wxpay.com")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                httptextV.setText(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The title is read once the page is committed, so it belongs to the new page
                // rather than the previous one.
                title = view.getTitle();
                weburl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e("dddddd", "url=" + url);
                Log.e("dddddd", "mimetype=" + mimetype);
                Log.e("dddddd", "userAgent=" + userAgent);
                Log.e("dddddd", "contentDisposition=" + contentDisposition);
                Log.e("dddddd", "contentLength=" + contentLength);


                // Downloads bypass the WebView entirely; checkPermission fetches the URL itself
                // with OkGo.
                checkPermission(url);
            }
        });

        Log.e("hhhhhh", sourceUrl + "");
        // The source address is percent-encoded so its own ? and & do not split the outer query.
        // For example, x?y=1&z=2 becomes x%3Fy%3D1%26z%3D2. The from=auto and to=zh parameters ask
        // for automatic source-language detection and Chinese output.
        mWebview.loadUrl("http://fanyi.baidu.com/transpage?query=" + Uri.encode(sourceUrl) + "&from=auto&to=zh&source=url&ie=utf8&render=1");
        // Loading is asynchronous, so the URL logged right after loadUrl may not yet be the new
        // one.
        Log.e("hhhhhh", mWebview.getUrl() + "");
    }


    /**
     * The file is fetched only when both storage permissions are already granted. If either is
     * missing, both missing ones are requested with code 100 and this call ends without
     * downloading.
     */
    void checkPermission(String url) {
        List<String> mPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (mPermissionList.size() != 0) {
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 100);
            } else {
                // Files are saved into a download folder under the app-specific external files
                // directory.
                String dir = getApplication().getExternalFilesDir(null) + "/download";
                // The file name is cut from the last slash onward, so the slash is kept: a URL
                // ending in /pkg/app.apk saves as /app.apk inside dir. Each URL gets its own
                // cacheKey, but NO_CACHE means no cached copy is read.
                OkGo.<File>get(url)//
                        .tag(this)//
                        .cacheKey("getfile" + url).cacheMode(CacheMode.NO_CACHE)//
                        .execute(new FileCallback(dir, url.substring(url.lastIndexOf("/"), url.length())) {  //文件下载时，可以指定下载的文件目录和文件名


                            @Override
                            public void onStart(Request<File, ? extends Request> request) {
                                OkLogger.e("onStart onStart");
                            }


                            @Override
                            public void onError(Response<File> response) {
                                OkLogger.e("onError " + response.getException());
                            }

                            @Override
                            public void uploadProgress(Progress progress) {
                                OkLogger.e("upload speed" + progress.speed);
                                OkLogger.e("upload fraction" + progress.fraction);
                            }

                            @Override
                            public void downloadProgress(Progress progress) {
                                OkLogger.e("download speed" + progress.speed);
                                OkLogger.e("download fraction" + progress.fraction);
                            }

                            @Override
                            public void onSuccess(Response<File> response) {
                                path = response.body().getPath();
                                OkLogger.e("onSuccess" + path);
                                // The path is absolute, so it starts with a slash and any ".apk"
                                // found after that first character counts. For example,
                                // /x/download/b.apk goes to installApk. Any other file gets an
                                // ACTION_PICK intent with its path as data, and a missing handler
                                // is only logged.
                                if (path.lastIndexOf(".apk") > 0) {
                                    installApk(TranslationWebActivity.this, path);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse(path));
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Log.e("test", "没有可打开的应用------=" + path);
                                    }
                                }

                            }

                            @Override
                            public void onCacheSuccess(Response<File> response) {
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        }
    }

    /**
     * This overload requires WRITE_EXTERNAL_STORAGE and WAKE_LOCK before it calls installApk,
     * following the same request-or-proceed pattern with code 100.
     */
    void checkPermission(Context context, String path) {
        List<String> mPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WAKE_LOCK);
            }

            if (mPermissionList.size() != 0) {
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 100);
            } else {
                installApk(context, path);
            }
        }
    }

    private void installApk(Context context, String path) {

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, "cn.gd23.laoban.fileProvider", new File(path));
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(uri, "application/vnd.android.package-archive");//兼容版本处理
        } else {
            install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        startActivity(install);
    }

    /**
     * Walks every installed package looking for an exact package-name match. It returns false when
     * the list is null or when no entry matches.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and leaves the activity only when there is no
        // earlier page.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface", "SetJavaScriptEnabled"})
    private void webViewSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView contents is switched off for the whole app process, not
            // only for this view.
            WebView.setWebContentsDebuggingEnabled(false);
            Log.e("wwwwwww----->", false + "");
        }
        WebSettings mWebSetting = mWebview.getSettings();
        mWebSetting.setTextZoom(100);
        mWebSetting.setJavaScriptEnabled(true);
        // Caps the application cache at 8 MB: 1024 × 1024 × 8 = 8,388,608 bytes.
        mWebSetting.setAppCacheMaxSize(1024 * 1024 * 8);

        mWebSetting.setDomStorageEnabled(true);
        //开启数据库缓存
        mWebSetting.setDatabaseEnabled(true);
        //不使用缓存
        mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 应用可以有缓存
        mWebSetting.setAppCacheEnabled(true);
        // html中的viewport meta标签被启动。
        mWebSetting.setUseWideViewPort(true);
        // 页面被缩放到适合视图的大小。结合上一个属性使用。
        mWebSetting.setLoadWithOverviewMode(true);
        // Zoom is enabled with pinch gestures while the on-screen zoom buttons stay hidden, and
        // text zoom is fixed at 100% above.
        mWebSetting.setGeolocationEnabled(true);
        mWebSetting.setSupportZoom(true);
        mWebSetting.setBuiltInZoomControls(true);//启用内置缩放
        mWebSetting.setDisplayZoomControls(false);
        mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebSetting.supportMultipleWindows();

        mWebSetting.setAllowFileAccess(true);

        mWebSetting.setNeedInitialFocus(true);

        // Lets page scripts open windows without a user gesture.
        mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载图片资源
        mWebSetting.setLoadsImagesAutomatically(true);
        // 设置编码格式
        mWebSetting.setDefaultTextEncodingName("utf-8");

        //应用缓存路径
        mWebSetting.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        // Exposes this activity to page scripts as window.LLQApp. From API 17, only methods
        // annotated with @JavascriptInterface, here closePage and showSource, can be called from
        // JavaScript.
        mWebview.addJavascriptInterface(this, "LLQApp");
    }

    @JavascriptInterface
    public void closePage() {
        // Called by page script as window.LLQApp.closePage() to close the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView after super releases its resources; mWebview must not be used
        // after this point.
        mWebview.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tohome:
                // Opens the main screen and finishes this one, so back does not return here.
                startActivity(new Intent(TranslationWebActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.fanyiv:

                // Translation starts only after showSource has stored a body; before that the
                // click does nothing.
                if (!TextUtils.isEmpty(html))
                    //对webview截取的html进项翻译
                    gethtmlFY(html);

                break;
        }
    }

    void upHtml(File file) {
        // showLoading is paired with cancelLoading in both callbacks, so the indicator clears on
        // success and on failure. The file and a fixed userId of 100 are sent as multipart fields.
        showLoading();

        OkGo.<String>post("http://192.168.0.109:8080/translate/toTranslatehtml.do")//
                .tag(this)//
                .params("file", file)
                .params("userId", 100)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        Log.e("翻译成功", str);
                        translateBean translatebean = JsonUtils.deserialize(str,translateBean.class);
                        cancelLoading();
                        if (translatebean.getCode() == 200) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("翻译失败", String.valueOf(response.body()));
                        Toast.makeText(TranslationWebActivity.this, "翻译失败", Toast.LENGTH_LONG).show();
                        cancelLoading();

                    }
                });
    }


    /**
     * Posts the stored body markup as the textsrc field. On code 200, the returned data is applied
     * in order: loaded as a new document, reported back through the bridge, then written into the
     * body by script.
     */
    void gethtmlFY(String html) {
        showLoading();
        OkGo.<String>post("http://192.168.0.109:8080/translate/getHtmlTranslate.do")//
                .tag(this)//
                .params("textsrc", html)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        Log.e("翻译成功", str);
                        translateBean translatebean = JsonUtils.deserialize(str,translateBean.class);
                        cancelLoading();
                        if (translatebean.getCode() == 200) {
                            String data = translatebean.getData();
                            // loadData replaces the current document with the translated markup,
                            // interpreted as UTF-8 HTML.
                            mWebview.loadData(data, "text/html", "UTF-8");
                            // Asks the page to send its body back to showSource, so html can hold
                            // the markup shown after translation.
                            mWebview.loadUrl("javascript:window.LLQApp.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                            // JSONObject.quote escapes quotes, backslashes and line breaks so the
                            // HTML can sit inside a JavaScript string literal. For example, a"b
                            // becomes "a\"b".
                            mWebview.evaluateJavascript("(function() { document.getElementsByTagName('body')[0].innerHTML= " + JSONObject.quote(data) + "; })()", null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("查询失败", String.valueOf(response.body()));
                        Toast.makeText(TranslationWebActivity.this, "查询失败", Toast.LENGTH_LONG).show();
                        cancelLoading();

                    }
                });
    }

    /**
     * Posts a requestId as a multipart field and follows the same loading, parsing and error-toast
     * pattern as the other two requests.
     */
    void queryhtml(String requestid) {
        showLoading();


        OkGo.<String>post("http://192.168.0.109:8080/translate/queryhtml.do")//
                .tag(this)//
                .params("requestId", requestid)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();

                        Log.e("查询成功", str);
                        translateBean translatebean = JsonUtils.deserialize(str,translateBean.class);
                        cancelLoading();
                        if (translatebean.getCode() == 200) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("查询失败", String.valueOf(response.body()));
                        Toast.makeText(TranslationWebActivity.this, "查询失败", Toast.LENGTH_LONG).show();

                        cancelLoading();

                    }
                });
    }

    //接收网页传来的body内容
    @JavascriptInterface
    public void showSource(String html) {
        // Wraps the reported inner markup in body tags so a later translation sends a complete
        // body element. For example, <p>Hi</p> is stored as <body><p>Hi</p></body>.
        this.html = "<body>" + html + "</body>";
        Log.e("HTML==========/n", html);
    }


}
