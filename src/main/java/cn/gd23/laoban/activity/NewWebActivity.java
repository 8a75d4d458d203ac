/*
 * Shows a web page in a WebView, starting from the "url" intent extra, and keeps an address bar
 * and two UrlDao lists, "1" and "2", in step with navigation. The WebViewClient lets http and
 * https loads proceed, hands other schemes to external apps, and records each committed page. The
 * download listener sends APK and octet-stream downloads through checkPermission, which shows a
 * popup and downloads with OkGo into the app's external "download" folder, then installs or opens
 * the result. Page callbacks set weburl and title, which the click handlers then read. Page script
 * can call closePage and showSource through the LLQApp bridge, and gethtmlFY injects returned HTML
 * into the page.
 */
package cn.gd23.laoban.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.gd23.laoban.Bean.UrlBean;
import cn.gd23.laoban.Bean.translateBean;
import cn.gd23.laoban.MainActivity;
import cn.gd23.laoban.R;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.UrlDao;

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
import java.util.Date;
import java.util.List;

/**
 * Handles clicks for the tohome, soucanv, fanyiv and candan views through its own onClick, and
 * serves as the LLQApp bridge object for page script.
 */
public class NewWebActivity extends BaseActivity implements View.OnClickListener {

    WebView mWebview;
    RelativeLayout mmvV;
    TextView filenameV;
    TextView httptextV;
    ImageView soucanvV;
    /**
     * Last page URL seen by onPageStarted or onPageCommitVisible; it stays null until the first
     * page starts, and until then the address-bar click falls back to the intent's url.
     */
    String weburl;
    String translation;
    UrlDao urlDao;
    /**
     * Page title captured when the page commits, stored with the URL when the page is added to the
     * "2" list.
     */
    String title;
    /**
     * Absolute path of the most recently completed download, set in the FileCallback's onSuccess.
     */
    String path;
    /**
     * Latest page body sent back through the showSource bridge call, wrapped in body tags.
     */
    String html;

    /**
     * initView builds the views, registers the WebView callbacks and starts the load;
     * webViewSettings then configures the WebView and adds the bridge. The title-bar icon just
     * closes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        webViewSettings();

        findViewById(R.id.title_bar_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void initView() {
        mmvV = findViewById(R.id.mmv);
        mWebview = findViewById(R.id.webview);
        filenameV = findViewById(R.id.filename);
        httptextV = findViewById(R.id.httptext);
        // Start URL from the launching intent; it may be null, and it is kept as the fallback for
        // the address-bar click.
        String url = getIntent().getStringExtra("url");
        httptextV.setText(url);
        httptextV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewWebActivity.this, EdetHttpUrlActivity.class);
                // Prefers the URL the WebView actually reached, so redirects and followed links
                // are edited rather than the original start URL.
                intent.putExtra("url", TextUtils.isEmpty(weburl) ? url : weburl);
                startActivity(intent);
                finish();
            }
        });
        // onReceivedTitle replaces the URL that onPageStarted put in the address bar, so the bar
        // shows the URL while loading and the title once one arrives.
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.e("setWebChromeClient", "title==》" + title);
                httptextV.setText(title);
            }
        });

        mWebview.setWebViewClient(new WebViewClient() {
            //在webview中拦截所有的url,如果没有拦截，则根据URL请求服务器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("test", "跳转至--》"+ url);
                if (url.startsWith("http")) {
                    //http协议交给webview自己加载
                    return false;
                }
                //支付宝支付
                if (url.startsWith("alipays:")) {
                    // Scheme URLs go to whichever external app handles them. If none does,
                    // startActivity throws, the exception is only logged, and true still keeps the
                    // WebView from loading the scheme itself.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Log.e("test", "支付宝未安装");
                    }
                    return true;
                }
                //微信支付
                if (url.startsWith("weixin://wap/pay?")) {
                    //判断微信是否安装
                    if (!isWeixinAvilible(NewWebActivity.this)){
                        //提示用户安装微信
                        Toast.makeText(NewWebActivity.this, "没有安装微信", Toast.LENGTH_LONG).show();
                    } else {
                        // Only reached when a package named com.tencent.mm is installed; otherwise
                        // a toast is shown and no intent is sent. Both branches return true.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Log.e("test", "weixin未安装");
                        }
                    }
                    return true;
                }
                //处理未知类型的,拦截掉，防止闪退
                try {
                    // Any other non-http scheme is offered to the system as an ACTION_VIEW intent;
                    // failure is only logged, and the WebView never receives the URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Log.e("test", "不支持格式------=" + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//开始加载网页时要做的工作
                Log.i("test", "onPageStarted:"+ url);

                // The URL is recorded before the check below, so the address bar and later
                // handlers use it even when the activity is about to close.
                weburl = url;
                // A URL containing "wxpay.com" ends the activity with RESULT_OK and the full URL
                // in the "data" extra, for a caller that started it for a result.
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
                //访问成功，存储于本地数据库
                title = view.getTitle();
                // An empty url keeps the previous weburl, so the "2" lookup below then uses the
                // older address.
                if (!TextUtils.isEmpty(url)) {
                    weburl = url;
                }
                //如果数据库没有数据

                if (urlDao.getUrlBeantByUrl(url, "1") == null) {
                    // First visit to this URL inserts a "1" row stamped with the current epoch
                    // milliseconds as text.
                    urlDao.insertHistory(new UrlBean(view.getTitle() + "", url, new Date().getTime() + ""), "1");
                } else {   //否则 更新日期
                    Log.e("ddddd", "数据库已存在 需更新日期--》" + url);
                    // A repeat visit rewrites the existing row's title and timestamp instead of
                    // adding a duplicate.
                    urlDao.updateNameByurl(new UrlBean(view.getTitle() + "", url, new Date().getTime() + ""), "1");
                }
                // Sets the soucanv icon from whether weburl is already in the "2" list: shoucang
                // when it is absent, shoucang1 when it is present, matching the toggle in onClick.
                if (urlDao.getUrlBeantByUrl(weburl, "2") == null) {
                    soucanvV.setImageResource(R.mipmap.shoucang);
                } else {
                    soucanvV.setImageResource(R.mipmap.shoucang1);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成时要做的工作
                super.onPageFinished(view, url);
            }

        });

        //处理下载
        mWebview.setDownloadListener(new DownloadListener() {
            //当webview中点击下载后会调用到onDownloadStart
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                Log.e("dddddd", "url=" + url);
                Log.e("dddddd", "mimetype=" + mimetype);
                Log.e("dddddd", "userAgent=" + userAgent);
                Log.e("dddddd", "contentDisposition=" + contentDisposition);
                Log.e("dddddd", "contentLength=" + contentLength);
                //.apk文件以url最后一段作为文件名下载
                if ("application/vnd.android.package-archive".equals(mimetype)) {
                    checkPermission(url,url.substring(url.lastIndexOf("/") + 1,url.length()));
                    return;
                }

                // Generic binary downloads take their name from the Content-Disposition header
                // instead; downloads of any other MIME type are ignored.
                if ("application/octet-stream".equals(mimetype)) {
                    //从contentDisposition中取出filename
                    String[] contentDispositions = contentDisposition.split(";");
                    for (String str : contentDispositions) {
                        if (str.contains("filename")) {
                            String[] fileN = str.split("=");
                            // Parts with no "=" or with more than one are skipped. Each part that
                            // matches starts its own checkPermission call.
                            if (fileN.length == 2) {
                                String filename = baseFileName(fileN[1]);
                                if (filename != null) {
                                    checkPermission(url,filename);
                                }
                            }
                        }
                    }
                }

            }

        });
        // The page callbacks registered above read urlDao, and onPageCommitVisible also sets
        // soucanvV; initView assigns both.
        urlDao = new UrlDao(this);
        mWebview.loadUrl(url);
        findViewById(R.id.tohome).setOnClickListener(this);
        findViewById(R.id.candan).setOnClickListener(this);
        soucanvV = findViewById(R.id.soucanv);
        soucanvV.setOnClickListener(this);
        findViewById(R.id.fanyiv).setOnClickListener(this);
    }

    /**
     * Keeps only the text after the last '/' or '\\' and trims it. For example, "../../x/y.pdf"
     * becomes "y.pdf". With neither separator, lastIndexOf gives -1, so the whole trimmed name is
     * kept.
     */
    private static String baseFileName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        // Empty, "." and ".." names return null, and the caller then skips the download.
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }

    /**
     * Download entry point for both listener branches. It checks the two storage permissions and,
     * if any are missing, requests them with request code 100 instead of downloading. Otherwise it
     * offers the download through a popup.
     */
    void checkPermission(String url,String fileName) {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断权限是否被赋予
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        100);
            }
            else {

                // The target folder is a "download" subfolder of the app-specific external files
                // directory.
                String dir = getApplication().getExternalFilesDir(null) + "/download";
                // The popup appears 800 ms later, anchored to mmvV at the bottom with a 120 px
                // vertical offset. It is focusable and closes on outside touches.
                mmvV.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        final PopupWindow pop = new PopupWindow(NewWebActivity.this);
                        pop.setBackgroundDrawable(new BitmapDrawable());
                        View contentView = LayoutInflater.from(NewWebActivity.this).inflate(R.layout.pop_view, null);
                        pop.setContentView(contentView);
                        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Local lookup inside the popup layout, separate from the activity's
                        // filenameV field.
                        TextView filenameV = contentView.findViewById(R.id.filename);
                        filenameV.setText(fileName);
                        pop.setFocusable(true);
                        pop.setOutsideTouchable(true);
                        pop.showAtLocation(mmvV, Gravity.BOTTOM,0, 120);
                        // Tapping anywhere on the popup content dismisses it and starts the
                        // download. No download begins until that tap.
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pop.dismiss();
                                // OkGo GET with caching turned off. FileCallback writes the
                                // response body to dir/fileName, for example .../download/app.apk.
                                OkGo.<File>get(url)//
                                        .tag(this)//
                                        .cacheKey("getfile" + url)     //由于该字段是可选，并不是所有的地方都能用到，因此内部不会使用默认值
                                        .cacheMode(CacheMode.NO_CACHE)
                                        .execute(new FileCallback(dir, fileName) {  //文件下载时，需要指定下载的文件目录和文件名
                                            @Override
                                            public void onStart(Request<File, ? extends Request> request) {

                                                OkLogger.e( "onStart onStart");
                                            }

                                            @Override
                                            public void onError(Response<File> response) {
                                                // A failure only logs and shows a toast; path keeps
                                                // its earlier value.
                                                OkLogger.e("onError " + response.getException());
                                                Toast.makeText(NewWebActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                                            }


                                            @Override
                                            public void uploadProgress(Progress progress) {
                                                //这里回调上传进度(该回调在主线程,可以直接更新ui)
                                                OkLogger.e("upload speed" + progress.speed);
                                                OkLogger.e("upload fraction" + progress.fraction);

                                            }

                                            // Progress reports speed and a fraction from 0 to 1,
                                            // and here both are only logged.
                                            @Override
                                            public void downloadProgress(Progress progress) {
                                                //这里回调下载进度(该回调在主线程,可以直接更新ui)
                                                OkLogger.e("download speed" + progress.speed);
                                                OkLogger.e("download fraction" + progress.fraction);
                                            }

                                            @Override
                                            public void onSuccess(Response<File> response) {   //下载成功
                                                Toast.makeText(NewWebActivity.this, "下载成功", Toast.LENGTH_LONG).show();

                                                path=response.body().getPath();
                                                OkLogger.e( "onSuccess"+path);
                                                // Any path that contains ".apk" after its first
                                                // character goes to installApk. Other files are
                                                // offered to another app with ACTION_PICK, and a
                                                // missing handler is only logged.
                                                if (path.lastIndexOf(".apk")>0){
                                                    installApk(NewWebActivity.this,path);
                                                }
                                                else {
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
                        });

                    }
                },800);

            }
        }
    }

    /**
     * Overload taking a context and a file path. It checks the write-storage and wake-lock
     * permissions and requests any that are missing with code 100. It installs the APK at path
     * only when both are already granted.
     */
    void checkPermission(Context context, String path) {
        List<String> permissions = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断权限是否被赋予
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WAKE_LOCK);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        100);
            }
            else {
                installApk(context, path);
            }
        }
    }


    /**
     * Launches the system package installer for the APK in a new task.
     */
    private void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7 on, file URIs cannot be shared with other apps, so a FileProvider content
        // URI is used with a temporary read grant. The authority must match the provider declared
        // for this app, and the file must sit in one of its configured paths, or getUriForFile
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android7
            Uri apkUri = FileProvider.getUriForFile(this, "cn.gd23.laoban.fileProvider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Granting Temporary Permissions to a URI
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before Android 7, a plain file URI is passed directly.
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    //判断微信是否安装
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the exact name com.tencent.mm; a null list counts as
        // not installed.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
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

        // Back first walks the WebView's own history and leaves the activity only when there is no
        // earlier page.
        if (mWebview.canGoBack()) {
            mWebview.goBack();//返回上一页面
        } else {
            super.onBackPressed();
        }
    }

    //Webview的相关设置
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void webViewSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns off remote inspection for every WebView in the app process; the call exists
            // from API 19 on.
            WebView.setWebContentsDebuggingEnabled(false);//发布时关闭调试模式
            Log.e("wwwwwww----->", "false");

        }

        WebSettings settings = mWebview.getSettings();
        // Pins text scaling at 100 percent, so the system font-size setting does not rescale
        // pages.
        settings.setTextZoom(100);//字体为固定大小
        settings.setJavaScriptEnabled(true);//支持js
        settings.setAppCacheMaxSize(8 * 1024 * 1024);//缓存最多可以有8M
        settings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // Pages are always fetched from the network, not from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //set cache mode
        settings.setAppCacheEnabled(true);           //open the caching function
        // A wide viewport together with overview mode loads pages zoomed out to fit the screen
        // width.
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setGeolocationEnabled(true);//允许定位功能

        settings.setSupportZoom(true);          //支持缩放
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();
        //所有文件均可访问
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        // 支持自动打开多窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //设置编码
        settings.setDefaultTextEncodingName("utf-8");
        //设置app缓存目录
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        // Exposes this activity to page script as window.LLQApp. Only the @JavascriptInterface
        // methods, closePage and showSource, can be called.
        mWebview.addJavascriptInterface(this, "LLQApp");
    }

    /**
     * Called from page script as LLQApp.closePage(). Bridge calls arrive on a WebView background
     * thread, not the main thread.
     */
    @JavascriptInterface
    public void closePage() {   //js   方法名
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's native resources; it must not be used after this.
        mWebview.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tohome:
                // Opens MainActivity and closes this page.
                startActivity(new Intent(NewWebActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.soucanv:
                // Toggles weburl in the "2" list, storing the title captured at commit time, and
                // swaps the icon to match the rule in onPageCommitVisible.
                if (urlDao.getUrlBeantByUrl(weburl, "2") == null) {
                    urlDao.insertHistory(new UrlBean(title + "", weburl, new Date().getTime() + ""), "2");
                    soucanvV.setImageResource(R.mipmap.shoucang1);
                } else {
                    Log.e("ddddd", "数据库已存在 删除收藏--》" + weburl);
                    urlDao.deleteByurl(weburl, "2");
                    soucanvV.setImageResource(R.mipmap.shoucang);
                }
                break;
            case R.id.fanyiv:
                // Opens TranslationWebActivity on the current page's URL; this activity stays open
                // underneath.
                Intent fanyi = new Intent(NewWebActivity.this, TranslationWebActivity.class);
                fanyi.putExtra("url",weburl);
                startActivity(fanyi);
                break;
            case R.id.candan:
                break;
        }
    }

    /**
     * Uploads a file as multipart, together with a fixed userId of 100, to the translate service.
     * The loading indicator shows until either callback runs.
     */
    void upHtml(File filepath) {

        showLoading();
        OkGo.<String>post("http://192.168.0.109:8080/translate/toTranslatehtml.do")
                .tag(this)
                .params("file", filepath)
                .params("userId", 100)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseValue = response.body();
                        Log.e("翻译成功", responseValue);
                        // JsonUtils parses the reply into translateBean. cancelLoading runs before
                        // the code check, so the indicator closes whatever code comes back.
                        translateBean translatebean = JsonUtils.deserialize(responseValue, translateBean.class);
                        cancelLoading();
                        if (translatebean.getCode() == 200) {
                        }

                    }
                    @Override
                    public void onError(Response<String> response) {
                        // On error the body may be null, and string concatenation then logs it as
                        // "null".
                        Log.e("翻译失败", "" + response.body());
                        Toast.makeText(NewWebActivity.this, "翻译失败", Toast.LENGTH_LONG).show();
                        cancelLoading();
                    }

                });
    }

    //调用http接口
    void gethtmlFY(String parama) {
        // Sends page text as "textsrc" and, on code 200, replaces the displayed page with the
        // returned HTML.
        showLoading();
        OkGo.<String>post("http://192.168.0.109:8080/translate/getHtmlTranslate.do")
                .tag(this)
                .params("textsrc", parama)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseValue = response.body();
                        Log.e("翻译成功", responseValue);
                        translateBean translatebean = JsonUtils.deserialize(responseValue, translateBean.class);
                        cancelLoading();
                        if (translatebean.getCode() == 200) {
                            String data = translatebean.getData();
                            mWebview.loadData(data,"text/html","UTF-8");
                            // A javascript: URL asks the page to pass its body markup back through
                            // LLQApp.showSource, which stores it in html.
                            mWebview.loadUrl("javascript:window.LLQApp.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                            // Sets the body markup again through script. JSONObject.quote turns
                            // data into a JavaScript string literal, so <p>"hi"</p> becomes
                            // "<p>\"hi\"</p>", and quotes or newlines in the HTML stay inside the
                            // string.
                            mWebview.evaluateJavascript("(function() { " +
                                   "document.getElementsByTagName('body')[0].innerHTML= "+ JSONObject.quote(data)+"; })()", null);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("查询失败", "" + response.body());
                        Toast.makeText(NewWebActivity.this, "查询失败", Toast.LENGTH_LONG).show();
                        cancelLoading();
                    }

                });
    }

    //调用http接口
    void queryhtml(String requestId) {
        // Looks up a translation by requestId. On success it only parses the reply and closes the
        // loading indicator.
        showLoading();
        OkGo.<String>post("http://192.168.0.109:8080/translate/queryhtml.do")
                .tag(this)
                .params("requestId", requestId)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseValue = response.body();
                        Log.e("查询成功", responseValue);
                        translateBean translatebean = JsonUtils.deserialize(responseValue, translateBean.class);
                        cancelLoading();
                        if (translatebean.getCode() == 200) {
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("查询失败", "" + response.body());
                        Toast.makeText(NewWebActivity.this, "查询失败", Toast.LENGTH_LONG).show();
                        cancelLoading();
                    }

                });
    }
    /**
     * Bridge entry called by the script in gethtmlFY. It wraps the body markup in body tags and
     * stores it in html, replacing any earlier value.
     */
    @JavascriptInterface
    public void  showSource(String sources){
        html = "<body>"+sources+"</body>";
        Log.e("HTML==========/n", sources);
    }

}
