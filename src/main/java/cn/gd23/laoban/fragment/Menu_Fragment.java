/*
 * Drives a text-translation screen. On start it loads the language list, with the cached copy used
 * first and then a network refresh. It restores the last source and target language codes and
 * names from SpCache. Tapping either language label opens YuZhongListDialog, and the pick updates
 * the label, the code field and SpCache. The translate button sends the input text and both codes
 * to the translate endpoint and shows the result, and tapping the result copies it to the
 * clipboard. The camera button checks camera and storage permissions before opening
 * CameraActivity.
 */
package cn.gd23.laoban.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd23.laoban.Bean.YuZhongBean;
import cn.gd23.laoban.Bean.translateBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.activity.CameraActivity;
import cn.gd23.laoban.diog.YuZhongListDialog;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class Menu_Fragment extends BaseFragment implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the XML layout params of the root are not
        // applied against a container.
        View view = View.inflate(getActivity(), R.layout.menu_fragment, null);
        tovV = view.findViewById(R.id.tov);
        tovV.setOnClickListener(this);
        fromvV = view.findViewById(R.id.fromv);
        fromvV.setOnClickListener(this);
        view.findViewById(R.id.paizhao).setOnClickListener(this);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch is asynchronous, so yzList may still be null while the saved codes below are
        // being applied.
        getYuzhong();
        // When nothing has been saved yet, the defaults are target "zh" and source "auto"; the
        // picker callbacks in onClick write these keys.
        tocode = SpCache.getString("toCode", "zh");
        String toName = SpCache.getString("toName", "中文");
        fromcode = SpCache.getString("fromCode", "auto");
        String fromName = SpCache.getString("fromName", "自动");
        fromvV.setText(fromName);
        tovV.setText(toName);
    }

    String fromcode;
    String tocode;

    private TextView fromvV, tovV;

    private void toTranslate(String text) {
        // Identical codes are rejected, for example "zh" to "zh", but "auto" to "zh" passes
        // because the strings differ.
        if (tocode.equals(fromcode)) {
            Toast.makeText(getActivity(), "原文和翻译文语种不能相同", Toast.LENGTH_LONG).show();
            return;
        }
        // 待翻译文本需编码后才能放入查询串
        OkGo.<String>get(API_URL.toTranslate + "?text=" + Uri.encode(text) + "&toCode=" + tocode + "&fromCode=" + fromcode)
                .tag(this)
                .cacheKey("toTranslate")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        translateBean translation = JsonUtils.deserialize(body, translateBean.class);
                        // The result replaces the text of the output view, which is the text the
                        // oktext click copies.
                        oktextV.setText(translation.getData());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null)
                            Log.e("get onError", "" + response.body());
                    }
                });
    }

    List<YuZhongBean.DataBean> yzList;

    private void getYuzhong() {

        OkGo.<String>get(API_URL.yuzhong)
                .tag(this)
                .cacheKey("yuzhong")
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        YuZhongBean yuZhong = JsonUtils.deserialize(body, YuZhongBean.class);
                        // yzList stays null until the first successful load; the language pickers
                        // check for this.
                        yzList = yuZhong.getData();
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        // Cached data goes through the same parsing path as a network response.
                        onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment so callbacks do not run after it is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    TextView textvV, oktextV;

    private void initView(View view) {
        view.findViewById(R.id.togov).setOnClickListener(this);
        textvV = view.findViewById(R.id.textv);
        oktextV = view.findViewById(R.id.oktext);
        oktextV.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tov:
                // If the list has not loaded yet, the tap starts another fetch and opens nothing,
                // so the user has to tap again.
                if (yzList != null) {
                    // A new dialog is built on each tap and kept in a field so the anonymous
                    // callback can dismiss it after a pick.
                    yuZhongListDialog = new YuZhongListDialog(getActivity(), new YuZhongListDialog.ResultOnclick() {
                        @Override
                        public void onclick(YuZhongBean.DataBean p) {
                            tovV.setText(p.getName());
                            tocode = p.getCode();
                            // Saving both the code and the name lets onActivityCreated restore the
                            // label and the code next time.
                            SpCache.putString("toCode", tocode);
                            SpCache.putString("toName", p.getName());
                            yuZhongListDialog.dismiss();
                        }
                    }, yzList);
                    yuZhongListDialog.show();
                } else
                    getYuzhong();
                break;
            case R.id.fromv:
                if (yzList != null) {
                    yuZhongListDialog = new YuZhongListDialog(getActivity(), new YuZhongListDialog.ResultOnclick() {
                        @Override
                        public void onclick(YuZhongBean.DataBean p) {
                            fromvV.setText(p.getName());
                            fromcode = p.getCode();
                            SpCache.putString("fromCode", fromcode);
                            SpCache.putString("fromName", p.getName());
                            yuZhongListDialog.dismiss();
                        }
                    }, yzList);
                    yuZhongListDialog.show();
                } else
                    getYuzhong();
                break;
            case R.id.oktext:
                // Copies whatever the output view currently shows, even if no translation has run
                // yet.
                String data = oktextV.getText().toString();
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", data);
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(getActivity(), "内容已复制", Toast.LENGTH_LONG).show();
                break;
            case R.id.togov:
                // The raw input text is sent; toTranslate encodes it.
                toTranslate(textvV.getText().toString());
                break;
            case R.id.paizhao:

                // Runtime permission checks exist from API 23, and the camera launch happens only
                // inside this branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> needApply = new ArrayList<>();

                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        needApply.add(Manifest.permission.CAMERA);
                    }
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        needApply.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (needApply.size() != 0) {
                        String[] permissions = needApply.toArray(new String[needApply.size()]);
                        // Request code 100 asks only for the missing permissions, and the camera
                        // does not open on this tap, so it is opened by a later tap once both are
                        // granted.
                        requestPermissions(permissions, 100);
                    } else {
                        startActivity(new Intent(getActivity(), CameraActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the picker most recently opened by onClick so its selection callback can close it.
     */
    YuZhongListDialog yuZhongListDialog;
}
