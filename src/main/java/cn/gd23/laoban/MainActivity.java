/*
 * Hosts the main screen: a bottom bar whose first and last buttons swap two fragments in one
 * container, and whose middle button opens AddZhangDanActivity. On creation it also asks the
 * server for the latest version code. If that code is higher than the installed one, a confirm
 * dialog offers an update. Confirming checks storage and wake-lock permissions, downloads the APK
 * under /sdcard with a progress dialog, and launches the system installer only if the file's
 * package name and signatures match this app. The downloaded file is kept in mFile, so onResume
 * can offer the install again. An EventBus subscription finishes the activity on logout, and Back
 * needs two presses to exit.
 */
package cn.gd23.laoban;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.gd23.laoban.activity.AddZhangDanActivity;
import cn.gd23.laoban.diog.MyDialog;
import cn.gd23.laoban.fragment.My_Fragment;
import cn.gd23.laoban.fragment.Shouyi_Fragment;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.DialogUtil;
import cn.gd23.laoban.view.MyRadioButton;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int PERMISSION_REQ_CODE = 111;
    /**
     * Fragments are looked up by these tags, so an instance the FragmentManager kept across
     * recreation is reused instead of being added a second time.
     */
    private static final String TAB_shouyi = "tab_shouyi";
    MyRadioButton shouyeV;
    MyRadioButton myV;
    MyRadioButton addV;
    Intent intent;

    /**
     * 管理各个界面的管理者对象
     */
    FragmentManager mFragmentManager;
    Fragment shouyi_Fragment, my_Fragment;

    /**
     * The fragment now visible, hidden at the start of the next tab switch; null means there is
     * nothing to hide.
     */
    private Fragment mLastFragment;
    private static final String TAB_my = "tab_my";
    /**
     * A new transaction is begun on each tab switch, because a committed transaction cannot be
     * committed again.
     */
    FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFragmentManager = getSupportFragmentManager();
        shouyeV = findViewById(R.id.tab_shouyi);
        shouyeV.setOnClickListener(this);
        addV = findViewById(R.id.tab_menu);
        addV.setOnClickListener(this);
        myV = findViewById(R.id.tab_my);
        myV.setOnClickListener(this);
        shouyeV.setChecked(true);
        // Shows the first tab through the same path a tap takes, so mLastFragment is set before
        // any other tab is chosen. After a recreation the restored me tab is taken as the last
        // one, so it is hidden first.
        mLastFragment = mFragmentManager.findFragmentByTag(TAB_my);
        onClick(shouyeV);
        // Pairs with the unregister in onDestroy, so logout events reach only a live activity.
        EventBus.getDefault().register(this);

        getVesion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mFile is only set after a finished download, so this installer prompt appears again each
        // time the activity returns to the foreground after one, and the same checks as in
        // onSuccess guard it.
        if (mFile != null && mFile.getName().endsWith(".apk") && isOwnPackageArchive(mFile)) {
            Intent intent = installIntent(mFile);
            startActivity(intent);
        }
    }

    /**
     * Reads the archive and the installed app with their signatures. It returns true only when the
     * package names match and the signature arrays are equal, and false on any null or empty data
     * or on any exception.
     */
    private boolean isOwnPackageArchive(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals needs the same length and order, and Signature.equals compares the raw
            // signature bytes.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_shouyi:
                // Hiding the old fragment and showing or adding the new one in a single
                // transaction keeps exactly one fragment visible.
                transaction = mFragmentManager.beginTransaction();
                if (mLastFragment != null) {
                    transaction.hide(mLastFragment);
                }
                shouyi_Fragment = mFragmentManager.findFragmentByTag(TAB_shouyi);
                // On the first visit the fragment is created and added under its tag; later visits
                // only show the existing instance, so its views and state are kept.
                if (shouyi_Fragment == null) {
                    shouyi_Fragment = new Shouyi_Fragment();
                    transaction.add(R.id.layout_fragment,shouyi_Fragment,TAB_shouyi);
                } else {
                    transaction.show(shouyi_Fragment);
                }
                transaction.commit();
                // Recorded so the next tab switch knows which fragment to hide.
                mLastFragment=shouyi_Fragment;
                addV.setChecked(false);
                shouyeV.setChecked(true);
                myV.setChecked(false);
                break;
            case R.id.tab_menu:
                // Starting an activity does not change the fragments, so mLastFragment stays as it
                // was, and all three buttons are left unchecked.
                intent = new Intent(MainActivity.this, AddZhangDanActivity.class);
                startActivity(intent);
                addV.setChecked(false);
                shouyeV.setChecked(false);
                myV.setChecked(false);
                break;
            case R.id.tab_my:
                transaction = mFragmentManager.beginTransaction();
                if (mLastFragment != null) {
                    transaction.hide(mLastFragment);
                }
                my_Fragment = mFragmentManager.findFragmentByTag(TAB_my);
                if (my_Fragment == null) {
                    my_Fragment = new My_Fragment();
                    transaction.add(R.id.layout_fragment,my_Fragment,TAB_my);
                } else {
                    transaction.show(my_Fragment);
                }
                transaction.commit();
                mLastFragment=my_Fragment;
                addV.setChecked(false);
                shouyeV.setChecked(false);
                myV.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Time of the last Back press that showed the toast. It starts at 0, so the first press always
     * shows the toast and never exits.
     */
    long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // For example, presses at 10000 ms and 11500 ms differ by 1500, which is not over
            // 2000, so the activity finishes. A press at 13000 ms after one at 10000 ms differs by
            // 3000 and shows the toast again, resetting the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();

            }
            // Returning true consumes the key, so the default Back handling does not finish the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends a GET to API_URL.getVersion with NO_CACHE, so each call goes to the network. The
     * response must be JSON with v, url, text and isgg.
     */
    void getVesion() {
        OkGo.<String>get(API_URL.getVersion)
                .tag(this)
                .cacheKey("getVersion")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // These defaults remain if parsing fails partway. A missing v stays "0",
                        // so no update is offered unless the installed version code is negative.
                        String v = "0";
                        String url = "";
                        String text = null;
                        String json = response.body();
                        Log.e("get", json);
                        if (response.code() == 200) {
                            Log.e("vvvvvvv", json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                v = jsonObject.getString("v");
                                url = jsonObject.getString("url");
                                text = jsonObject.getString("text");
                                // Stores the server's isgg flag on the shared application
                                // instance.
                                MyAppLication.getInstance().isgg=jsonObject.getBoolean("isgg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String vSystem = null;
                            try {
                                // versionCode is turned into a string so it can take the same
                                // parseInt path as the server value.
                                vSystem = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both values are compared as integers. For example, server "12"
                            // against installed 11 gives 12 > 11 and shows the dialog, while equal
                            // codes do nothing.
                            if (Integer.parseInt(v) > Integer.parseInt(vSystem)) {
                                handleSuccess(url, text);
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            String json = response.body();
                            Log.e("get onError", "" + json);
                        }
                        Toast.makeText(MainActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * The text is rendered as HTML. Cancel dismisses the dialog and finishes the activity; Confirm
     * leaves the dialog open and goes on to the permission check with the download url.
     */
    private void handleSuccess(final String url, String text) {
        Dialog dialog;
        dialog = DialogUtil.showConfirmDialog(this, Html.fromHtml(text), new DialogUtil.MessageDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                //更新
                checkPermission(url);
            }
        }, false);
        dialog.show();
    }

    /**
     * On API 23 and up, it collects whichever of the two permissions are not granted. If any are
     * missing, it requests them with code 100 and returns without downloading; otherwise it
     * downloads at once.
     */
    void checkPermission(String url) {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WAKE_LOCK);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        100);
            } else {
                initDownLoad(url);
            }
        } else {
            // 低版本系统安装时已授予权限
            initDownLoad(url);
        }
    }

    private void initDownLoad(String url) {
        downloadApk(url);
    }

    File mFile;

    /**
     * Saves to /sdcard under the current millisecond time plus ".apk", for example 123456.apk, so
     * each download gets a new name.
     */
    private void downloadApk(String url) {

        OkGo.<File>get(url)
                .execute(new FileCallback("/sdcard", System.currentTimeMillis() + ".apk") {  //文件下载时，可以指定下载的文件目录和文件名

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        // The progress dialog is shown with finishOnOk false, so its OK button
                        // would not close the activity.
                        showdialog("正在下载", false);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        myDialog.dismiss();
                        // Kept in a field so onResume can offer the install again later.
                        mFile = response.body();
                        if (mFile.getName().endsWith(".apk") && isOwnPackageArchive(mFile)) {
                            Intent intent = installIntent(mFile);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // fraction runs from 0 to 1. For example, 0.5 gives "正在下载 50.0%", because
                        // float concatenation adds ".0". The OK button is hidden while
                        // downloading.
                        float fraction = progress.fraction;
                        showdialog("正在下载 " + fraction * 100f + "%", false, false);
                        System.out.println("====================" + fraction);
                        super.downloadProgress(progress);
                    }
                });
    }


    /**
     * Created lazily in showdialog and reused for the start, progress and later messages.
     */
    MyDialog myDialog;

    /**
     * Shows the dialog through the two-argument form first, which creates myDialog if needed, then
     * sets OK button visibility.
     */
    void showdialog(String text, Boolean finishOnOk, boolean showOkButton) {
        showdialog(text, finishOnOk);
        myDialog.setOKbutenIsshow(showOkButton);
    }

    /**
     * A single dialog is created once and reused, so each progress update only replaces its text.
     * When finishOnOk is true, pressing OK also finishes the activity.
     */
    void showdialog(String text, Boolean finishOnOk) {
        if (myDialog == null) {
            // Created only on the first call; later calls update this same instance.
            myDialog = new MyDialog(this, 2);
        }
        myDialog.setContentText(text);
        // The listener is replaced on every call, so the finishOnOk of the latest call decides
        // whether OK finishes the activity.
        myDialog.setOkOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        if (finishOnOk) {
                            finish();
                        }
                    }
                })
                .setcancelbutenIsshow(false)
                .show();
    }

    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(MainActivity.this, "cn.gd23.laoban.fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the superclass runs here, so granting the request from checkPermission does not
        // start a download by itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /******************************************事件*b*u*s**********************************************/
    @Subscriber(tag = "longinout")
    public void loginout(int value) {
        // Runs on an event posted with tag "longinout"; the int value is ignored.
        finish();
        Log.e("wwwwww", "longinout退出登录！");
    }
}
