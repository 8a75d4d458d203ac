package cn.gd23.laoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.gd23.laoban.activity.LoginPassowrdActivity;
import cn.gd23.laoban.activity.NewWebActivity;
import cn.gd23.laoban.activity.SpLaunch;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.SpCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppCase {

    /** Job 1: the first launch asks for consent; its links open the pages, accepting stores it and opens login. */
    @Test
    public void firstLaunchAsksConsentThenOpensLogin() {
        SpLaunch launch = open(SpLaunch.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.yonghuxieyi).performClick();
        Intent page = started(launch);
        assertEquals(NewWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(API_URL.AppPrivacy, page.getStringExtra("url"));

        privacy.findViewById(R.id.okbt).performClick();
        assertEquals("11", SpCache.getString("Privacyvison", ""));
        assertEquals(LoginPassowrdActivity.class.getName(), started(launch).getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
