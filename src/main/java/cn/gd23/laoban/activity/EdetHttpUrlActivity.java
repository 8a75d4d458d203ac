/*
 * Address-bar screen for the in-app browser. A text watcher sorts the input as an address, a
 * search, or empty, and records this in typego, and the action button's label follows it. The Go
 * button and the keyboard Enter key read that choice to open NewWebActivity with a URL or a search
 * link, then finish this screen. Shortcut buttons append common address pieces, and a history list
 * from UrlDao can reopen an entry or delete it after a confirm dialog.
 */
package cn.gd23.laoban.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.HistoryAdapter;
import cn.gd23.laoban.Bean.UrlBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.utils.DialogUtil;
import cn.gd23.laoban.utils.UrlDao;

import java.util.List;
import java.util.Locale;

public class EdetHttpUrlActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private static final int REQUEST_UPLOAD_FILE_CODE = 12343;
    EditText edhttpbt;
    TextView gobtV;
    RecyclerView listvV;

    HistoryAdapter historyAdapter;
    UrlDao urlDao;
    /**
     * Only the text watcher writes this, and the action button and Enter handler read it.
     */
    int typego = 0;//0取消  1go   2搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edethttp_url_activity);
        edhttpbt = findViewById(R.id.edhttpbt);
        // An incoming "url" extra is placed in the field for editing. Setting it also fires the
        // watcher, which is added later, so the button label starts at its layout default.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            edhttpbt.setText(url);
        }
        gobtV = findViewById(R.id.gobt);
        listvV = findViewById(R.id.listv);
        listvV.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter(this);
        listvV.setAdapter(historyAdapter);
        edhttpbt.requestFocus();
        findViewById(R.id.wwwbt).setOnClickListener(this);
        findViewById(R.id.xgbt).setOnClickListener(this);
        findViewById(R.id.combt).setOnClickListener(this);
        findViewById(R.id.cnbt).setOnClickListener(this);
        findViewById(R.id.netbt).setOnClickListener(this);
        gobtV.setOnClickListener(this);
        edhttpbt.setOnEditorActionListener(this);
        edhttpbt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Input counts as an address when it has a dot and the piece after the first
                    // dot has at least two characters. "abc.de" splits into ["abc","de"], so it is
                    // an address. "abc.d" gives a one-letter piece, so it is a search. "abc."
                    // splits into just ["abc"], because split drops trailing empty strings, so it
                    // is also a search.
                    String[] ss = s.toString().split("\\.");
                    if (s.toString().contains(".") && ss.length > 1 && ss[1].length() > 1) {
                        gobtV.setText(R.string.go);
                        typego = 1;
                    } else {
                        gobtV.setText(R.string.search);
                        typego = 2;
                    }
                } else {
                    gobtV.setText(R.string.cancel);
                    typego = 0;
                }
            }
        });
        urlDao = new UrlDao(this);
        List<UrlBean> urlBeans = urlDao.getlistHistory("1");
        Log.e("dddddd", urlBeans.toString());
        // The old rows are cleared before the saved history is loaded, so the list shows only
        // storage contents.
        historyAdapter.clearItems();
        historyAdapter.setList(urlBeans);
        // Two listener kinds are set on the adapter: this plain one opens the saved URL and closes
        // the screen, and the indexed one below handles deletion.
        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                UrlBean urlBean = (UrlBean) item;
                Intent intent = new Intent(EdetHttpUrlActivity.this, NewWebActivity.class);
                intent.putExtra("url", urlBean.getUrl());
                startActivity(intent);
                finish();
            }
        });
        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListenerIndex() {
            @Override
            public void onItemClick(int index, Object item) {
                UrlBean urlBean = (UrlBean) item;
                Spanned msg = Html.fromHtml("<b>确定要删除此记录吗？</b><br/>");
                DialogUtil.showConfirmDialog(EdetHttpUrlActivity.this, msg,
                        new DialogUtil.MessageDialogListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The row at index is removed only when storage reports at least
                                // one deleted record, which keeps the list and the database in
                                // step.
                                if (urlDao.deleteByurl(urlBean.getUrl(), "1") > 0) {
                                    historyAdapter.removeItem(index);
                                } else {
                                    Toast.makeText(EdetHttpUrlActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        }, false, "删除", "取消").show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ACTION_MULTIPLE events are only logged and are then passed to the default handling.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            Log.e("ggggggg", "gogogoggo" + edhttpbt.getText().toString());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cnbt:
                // setText moves the cursor to the start, so setSelection puts it back at the end.
                // The new text also runs the watcher again.
                edhttpbt.setText(edhttpbt.getText().toString() + ".cn");
                edhttpbt.setSelection(edhttpbt.length());
                break;
            case R.id.combt:
                edhttpbt.setText(edhttpbt.getText().toString() + ".com");
                edhttpbt.setSelection(edhttpbt.length());
                break;
            case R.id.gobt:
                // typego 0 means the field is empty, so the button works as cancel and closes the
                // screen.
                if (typego == 0) {
                    finish();
                } else if (typego == 1) {
                    String fullUrl = edhttpbt.getText().toString().matches("https?://.*") ? edhttpbt.getText().toString() : "http://" + edhttpbt.getText().toString();
                    Intent intent = new Intent(this, NewWebActivity.class);
                    intent.putExtra("url", fullUrl);
                    startActivity(intent);
                    finish();
                } else if (typego == 2) {
                    // Chinese device language sends the words to Baidu's mobile search and any
                    // other language uses Google. Uri.encode percent-encodes the query, so spaces
                    // and symbols are safe inside the link.
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                        Intent intent = new Intent(this, NewWebActivity.class);
                        intent.putExtra("url", "https://m.baidu.com/s?word=" + Uri.encode(edhttpbt.getText().toString()));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, NewWebActivity.class);
                        intent.putExtra("url", "https://www.google.com/search?q=" + Uri.encode(edhttpbt.getText().toString()));
                        startActivity(intent);
                    }
                    finish();
                }
                break;
            case R.id.netbt:

                edhttpbt.setText(edhttpbt.getText().toString() + ".net");
                edhttpbt.setSelection(edhttpbt.length());
                break;
            case R.id.wwwbt:

                edhttpbt.setText(edhttpbt.getText().toString() + "www.");
                edhttpbt.setSelection(edhttpbt.length());
                break;
            case R.id.xgbt:

                edhttpbt.setText(edhttpbt.getText().toString() + "/");
                edhttpbt.setSelection(edhttpbt.length());
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_NULL, which covers a hardware Enter or an unspecified action, leads to
        // navigation. The other actions are only logged, and returning true marks every action as
        // handled.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                Log.e("0000", "null for default_content: " + v.getText());
                break;
            case EditorInfo.IME_ACTION_DONE:
                Log.e("3333", "action done for number_content: " + v.getText());
                break;
            case EditorInfo.IME_ACTION_SEND:
                Log.e("2222", "action send for email_content: " + v.getText());
                break;
            case EditorInfo.IME_NULL:
                Log.e("1111", "null for default_content: " + v.getText());
                // Enter comes as a key down and a key up; only the down acts.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    break;
                }
                // Here an empty field closes the screen and a search input opens a search. Every
                // other input goes to the URL branch, because typego is 0 only when the field is
                // empty.
                if (TextUtils.isEmpty(edhttpbt.getText())) {
                    finish();
                } else if (typego == 2) {
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                        Intent intent = new Intent(this, NewWebActivity.class);
                        intent.putExtra("url", "https://m.baidu.com/s?word=" + Uri.encode(edhttpbt.getText().toString()));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, NewWebActivity.class);
                        intent.putExtra("url", "https://www.google.com/search?q=" + Uri.encode(edhttpbt.getText().toString()));
                        startActivity(intent);
                    }
                    finish();
                } else {
                    String fullUrl = edhttpbt.getText().toString().matches("https?://.*") ? edhttpbt.getText().toString() : "http://" + edhttpbt.getText().toString();
                    Intent intent = new Intent(this, NewWebActivity.class);
                    intent.putExtra("url", fullUrl);
                    startActivity(intent);
                    finish();
                }
                break;
        }
        return true;
    }
}
