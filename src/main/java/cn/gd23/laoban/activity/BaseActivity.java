package cn.gd23.laoban.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.gd23.laoban.R;

/**
 * Base of the app's screens: the title bar of title_bar.xml and a loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    /**
     * Call after setContentView: the title bar's left button closes the screen.
     */
    public void setMyTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.title_bar_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
