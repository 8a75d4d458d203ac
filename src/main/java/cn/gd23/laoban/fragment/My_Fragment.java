/*
 * Profile tab that shows the stored nickname and mobile and opens the settings, browser and
 * download screens. showUser rereads SpCache each time the fragment resumes or is unhidden, so a
 * login made elsewhere shows up on return without a reload.
 */
package cn.gd23.laoban.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gd23.laoban.R;
import cn.gd23.laoban.activity.DownloadManagementActivity;
import cn.gd23.laoban.activity.EdetHttpUrlActivity;
import cn.gd23.laoban.activity.SettingActivity;
import cn.gd23.laoban.utils.SpCache;

/**
 * Me tab: the stored user, the entries to settings, browser and downloads, and the translator
 * (Menu_Fragment, placed by the layout).
 */
public class My_Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by showUser from SpCache, not from the network.
     */
    TextView nicknameV, mobileV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own inflater makes the layout's Menu_Fragment a child fragment.
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        nicknameV = view.findViewById(R.id.nickname);
        mobileV = view.findViewById(R.id.mobile);
        view.findViewById(R.id.settingll).setOnClickListener(this);
        view.findViewById(R.id.browserll).setOnClickListener(this);
        view.findViewById(R.id.downloadll).setOnClickListener(this);
        return view;
    }

    /**
     * onResume covers returning from another activity; onHiddenChanged covers tab switches by show
     * and hide, which do not call onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    /**
     * Masks the mobile as SettingActivity does; an 11-character nickname is the mobile and is masked too.
     */
    private void showUser() {
        String mobile = SpCache.getString("mobile", "");
        String nickname = SpCache.getString("nickname", "");
        // Keeps the first 3 and last 4 characters, so 12345678901 becomes 123***8901; a mobile of
        // seven or fewer characters is shown unmasked.
        if (mobile.length() > 7) {
            mobile = mobile.substring(0, 3) + "***" + mobile.substring(mobile.length() - 4);
        }
        mobileV.setText(mobile);
        // A nickname of exactly 11 characters is replaced by the masked mobile, and an empty
        // nickname shows as empty.
        nicknameV.setText(nickname.length() == 11 ? mobile : nickname);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its screen on top of the host activity.
        switch (v.getId()) {
            case R.id.settingll:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.browserll:
                startActivity(new Intent(getActivity(), EdetHttpUrlActivity.class));
                break;
            case R.id.downloadll:
                startActivity(new Intent(getActivity(), DownloadManagementActivity.class));
                break;
        }
    }
}
