/*
 * Shows the user's current totals and opens the ledger and management screens. Each time the
 * fragment resumes or is shown again, getTop posts type 1 with the stored token. When both the
 * HTTP status and the body's code are 200, it writes four amounts and four counts into the eight
 * TextViews bound in onCreateView. A 401 status toasts and opens the password login screen, and
 * other statuses and errors only toast. The seven buttons share onClick, which starts one activity
 * per view id.
 */
package cn.gd23.laoban.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.gd23.laoban.Bean.TopMolly;
import cn.gd23.laoban.R;
import cn.gd23.laoban.activity.ContactSheZhangTongJi;
import cn.gd23.laoban.activity.GoodNameTongJi;
import cn.gd23.laoban.activity.LoginPassowrdActivity;
import cn.gd23.laoban.activity.SezhangRengActivity;
import cn.gd23.laoban.activity.SheZhangListActivity;
import cn.gd23.laoban.activity.ShouRuXiangActivity;
import cn.gd23.laoban.activity.ShouZhiListActivity;
import cn.gd23.laoban.activity.ZhiChuXiangActivity;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * Home tab: today's totals from getTop (type 1) and the entries to the ledger screens.
 */
public class Shouyi_Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Amount and count views come in pairs. They are bound in onCreateView and written only by
     * getTop's success branch.
     */
    TextView incomeV, incomeNumberV, supportV, supportNumberV;
    TextView yshoukuangV, yshoukuangNumberV, yhuankuangV, yhuankuangNumberV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shouyi_fragment, container, false);
        incomeV = view.findViewById(R.id.income);
        incomeNumberV = view.findViewById(R.id.incomenumber);
        supportV = view.findViewById(R.id.support);
        supportNumberV = view.findViewById(R.id.supportnumber);
        yshoukuangV = view.findViewById(R.id.yshoukuang);
        yshoukuangNumberV = view.findViewById(R.id.yshoukuangnumber);
        yhuankuangV = view.findViewById(R.id.yhuankuang);
        yhuankuangNumberV = view.findViewById(R.id.yhuankuangnumber);
        // Every id here must exist in shouyi_fragment, because a null from findViewById would
        // throw on setOnClickListener. An id added here also needs a case in onClick, or its click
        // does nothing.
        int[] clicks = {R.id.shouzhimx, R.id.shezhangmx, R.id.szrtongji, R.id.goodtongji, R.id.goodgl, R.id.zhichugl, R.id.szrgl};
        for (int id : clicks) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the totals follow changes made on the screens this
        // fragment starts.
        getTop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by hide and show get no onResume, so this path refreshes the totals
        // when the fragment becomes visible again.
        if (!hidden) {
            getTop();
        }
    }

    private void getTop() {
        // NO_CACHE sends every call to the server. The tag is this fragment, so its requests can
        // be cancelled by that tag. The token header is an empty string when none is stored.
        OkGo.<String>post(API_URL.getTop).tag(this)
                .params("type", 1)
                .headers("token", SpCache.getToken())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("get", body);
                        // The HTTP status is checked first and the body's own code second, and
                        // both must be 200 before data is read.
                        if (response.code() == 200) {
                            TopMolly topMolly = JsonUtils.deserialize(body, TopMolly.class);
                            if (topMolly.getCode() == 200) {
                                TopMolly.DataBean data = topMolly.getData();
                                incomeV.setText(data.getIncome() + "");
                                // Counts get the 笔 suffix, so an incomeNumber of 3 shows as "3笔".
                                // Amounts are shown in their plain string form.
                                incomeNumberV.setText(data.getIncomeNumber() + "笔");
                                supportV.setText(data.getSupport() + "");
                                supportNumberV.setText(data.getSupportNumber() + "笔");
                                yshoukuangV.setText(data.getYshoukuang() + "");
                                yshoukuangNumberV.setText(data.getYshoukuangNumber() + "笔");
                                yhuankuangV.setText(data.getYhuankuang() + "");
                                yhuankuangNumberV.setText(data.getYhuankuangNumber() + "笔");
                            } else {
                                // A 200 status with any other body code shows the server's message
                                // and leaves the previous values on screen.
                                Toast.makeText(getActivity(), topMolly.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else if (response.code() == 401) {
                            Toast.makeText(getActivity(), "需要登录" + response.message(), Toast.LENGTH_LONG).show();
                            // The login screen is started on top of the current one. This fragment
                            // neither finishes nor clears its values.
                            startActivity(new Intent(getActivity(), LoginPassowrdActivity.class));
                        } else {
                            Toast.makeText(getActivity(), "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }
                        Toast.makeText(getActivity(), "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case starts one screen. goodgl passes the string extra type "2" and szrgl passes
        // the boolean extra isgl.
        switch (v.getId()) {
            case R.id.shouzhimx:
                startActivity(new Intent(getActivity(), ShouZhiListActivity.class));
                break;
            case R.id.shezhangmx:
                startActivity(new Intent(getActivity(), SheZhangListActivity.class));
                break;
            case R.id.szrtongji:
                startActivity(new Intent(getActivity(), ContactSheZhangTongJi.class));
                break;
            case R.id.goodtongji:
                startActivity(new Intent(getActivity(), GoodNameTongJi.class));
                break;
            case R.id.goodgl:
                Intent intent = new Intent(getActivity(), ShouRuXiangActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.zhichugl:
                startActivity(new Intent(getActivity(), ZhiChuXiangActivity.class));
                break;
            case R.id.szrgl:
                Intent intent2 = new Intent(getActivity(), SezhangRengActivity.class);
                intent2.putExtra("isgl", true);
                startActivity(intent2);
                break;
        }
    }
}
