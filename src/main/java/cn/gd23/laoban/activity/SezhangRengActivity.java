/*
 * Shows a list of contacts fetched from the server, filtered by the text in the name field, and
 * handles a tapped contact according to the boolean "isgl" extra. When the flag is true, a tap
 * opens that contact's detail screen; when it is false, the contact goes back to the caller.
 * onCreate reads the flag and builds the views. onResume and every edit of the name field call
 * getContactsUserslist, which posts the current text as a filter and fills the adapter from the
 * answer. In picking mode the tapped contact is returned with RESULT_OK under the "data" key,
 * which SheZhangHistoryActivity reads for request code 2222.
 */
package cn.gd23.laoban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd23.laoban.Adapter.BaseRecyclerAdapter;
import cn.gd23.laoban.Adapter.ContactListAdapter;
import cn.gd23.laoban.Bean.ContactsUsersBean;
import cn.gd23.laoban.R;
import cn.gd23.laoban.network.API_URL;
import cn.gd23.laoban.utils.JsonUtils;
import cn.gd23.laoban.utils.SpCache;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class SezhangRengActivity extends BaseActivity implements View.OnClickListener {

    TextView versionV;
    RecyclerView listvV;
    ContactListAdapter contactListAdapter;
    EditText nameV;
    /**
     * True makes a tap open the contact's details; false, the default when the extra is absent,
     * turns this screen into a picker that finishes with the tapped contact.
     */
    boolean isgl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sezhang_reng_activity);
        isgl = getIntent().getBooleanExtra("isgl", false);
        if (isgl) {
            setMyTitle("赊账人管理");
        } else {
            setMyTitle("选择赊账人");
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes a contact added or changed on a screen started from here
        // appear when the user comes back.
        getContactsUserslist();
    }

    private void initView() {
        versionV = findViewById(R.id.version);
        nameV = findViewById(R.id.name);
        listvV = findViewById(R.id.listv);
        findViewById(R.id.addshouru).setOnClickListener(this);
        listvV.setLayoutManager(new LinearLayoutManager(this));
        contactListAdapter = new ContactListAdapter(this);
        listvV.setAdapter(contactListAdapter);
        contactListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                if (isgl) {
                    ContactsUsersBean.DataBean contact = (ContactsUsersBean.DataBean) object;
                    Intent intent = new Intent(SezhangRengActivity.this, SezhangRenInfoActivity.class);
                    // The whole contact object travels in the Intent under "szrObj", so DataBean
                    // has to remain storable as an extra.
                    intent.putExtra("szrObj", contact);
                    startActivity(intent);
                } else {
                    ContactsUsersBean.DataBean contact = (ContactsUsersBean.DataBean) object;
                    Intent data = new Intent();
                    data.putExtra("data", contact);
                    // The caller receives the contact under the "data" key;
                    // SheZhangHistoryActivity casts it back to ContactsUsersBean.DataBean.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        nameV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change of the text sends a new request, and answers that arrive for an
                // older text are discarded in onSuccess.
                getContactsUserslist();
            }
        });
    }

    void getContactsUserslist() {
        // Captured as final so the callback can compare the text this request was made for with
        // the field's text when the answer arrives.
        final String name = nameV.getText().toString();
        PostRequest<String> post = OkGo.<String>post(API_URL.getContactsUserslist)
                .tag(this)
                .headers("token", SpCache.getToken())
                .params("name", name);
        post
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseData = response.body();
                        Log.e("get", responseData);
                        // An answer for an older filter text is dropped; the newer request's
                        // answer fills the list.
                        if (!name.equals(nameV.getText().toString())) return;
                        // The HTTP status decides among three paths: 200 goes on to check the code
                        // inside the JSON body, 401 opens the login screen, and any other status
                        // shows a network error toast.
                        if (response.code() == 200) {
                            ContactsUsersBean bean = JsonUtils.deserialize(responseData, ContactsUsersBean.class);
                            // The body carries its own code; only a body code of 200 replaces the
                            // adapter's list, and any other code shows the server's message and
                            // leaves the list as it was.
                            if (bean.getCode() == 200) {
                                List<ContactsUsersBean.DataBean> list = bean.getData();
                                contactListAdapter.setList(list);
                            } else {
                                Toast.makeText(SezhangRengActivity.this, bean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else if (response.code() == 401) {
                            Toast.makeText(SezhangRengActivity.this, "需要登录" + response.message(), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(SezhangRengActivity.this, LoginPassowrdActivity.class);
                            // The login screen is started on top of this one; this activity is not
                            // finished, so it is still there when the user returns.
                            startActivity(intent);
                        } else {
                            Toast.makeText(SezhangRengActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (response != null) {
                            Log.e("get onError", "" + response.body());
                        }
                        Toast.makeText(SezhangRengActivity.this, "服务器或网络异常" + response.message(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addshouru) {
            // The new contact is added on another screen; this list picks it up through onResume
            // when the user returns.
            startActivity(new Intent(SezhangRengActivity.this, AddSezhangRenActivity.class));
        }
    }

}
