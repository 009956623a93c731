/*
 * Lists the phone's contacts and marks those that belong to registered users. onResume starts the
 * lookup only while the adapter is empty. A worker thread reads the contacts, sends all their
 * numbers to the server in one user_Search request and flags the matches. It then posts either the
 * list or null to mHandler, which fills the list on the main thread. Pull-to-refresh is off, so
 * the lookup runs again only on a later resume while the list is still empty.
 */
package com.norbera.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.norbera.android.adapter.AdapterConstacts;
import com.norbera.android.core.contacts.ContactManager;
import com.norbera.android.core.contacts.ContactsFriend;
import com.norbera.android.model.User;
import com.norbera.android.net.BPlanRequest;
import com.brivezo.cropper.R;
import com.brivezo.lib.ioc.annotations.InjectView;
import com.brivezo.net.HttpResult;
import com.brivezo.net.RequestParams;
import com.brivezo.util.CollectionUtil;
import com.brivezo.util.ParseUtil;
import com.brivezo.widget.improve.ListViewHelper;
import com.brivezo.widget.improve.PullRefreshListView;

import java.util.List;

/**
 * 邀请朋友
 */
public class InviteConstactsActivity extends ActivityBaseCommonTitle {
    @InjectView(R.id.lv)private PullRefreshListView lv;
    
    private AdapterConstacts mAdapter;
    
    @Override
    protected int initContentView() {
        return com.syrazo.android.R.layout.layout_simple_pull_list;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here because onResume calls isEmpty on it.
        mAdapter = new AdapterConstacts(mContext);
        
        lv.setAdapter(mAdapter);
        lv.setNoDataTip("还未获取到通讯录好友");
        lv.setPullRefreshable(false);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while the adapter holds nothing, so returning to a filled list sends no new
        // request.
        if(mAdapter.isEmpty()){
            lv.showLoadingProgress();
            sendQueryContactsFriend();
        }
        JPushInterface.onResume(this);
    }
    
    private void sendQueryContactsFriend(){
        // Contact reading and the blocking request.get() both happen off the main thread. Every
        // outcome is handed to mHandler with what 1.
        new Thread(new Runnable(){
             @Override
            public void run() {
                List<ContactsFriend> listcontacts = ContactManager
                        .queryContacts(mContext);

                // With no contacts a null obj is sent, and the list shows its no-data tip.
                if (null == listcontacts || 0 == listcontacts.size()) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, null));
                    return;
                }
                
                // Numbers are joined with a trailing comma, so contacts A and B give "A,B,".
                StringBuilder sb = new StringBuilder();
                for (ContactsFriend friend : listcontacts) {
                    String mobile = friend.getPhoneNumber();
                    sb.append(mobile).append(",");
                }
                RequestParams params = new RequestParams();
                params.add("action", "user_Search").add("mobiles",
                        sb.toString());
                BPlanRequest request = new BPlanRequest(mContext,params);
                HttpResult result = request.get();
                // Only status 0 counts as success. A null result or any other status sends null,
                // the same as having no contacts.
                if (null != result && 0 == result.getStatus()) {
                    // The reply's data is a JSON object whose users field holds the array of User
                    // records.
                    String data = ParseUtil.parseString(ParseUtil.parseJSONObject(result.getData()), "users");
                    List<User> listUsers = ParseUtil.parseArray(data,
                            User.class);
                    if (!CollectionUtil.isEmpty(listUsers)) {
                        // mark contacts whose phone number belongs to a registered user
                        for (ContactsFriend friend : listcontacts) {
                            for (User user : listUsers) {
                                // A contact matches when a user's name equals its phone number
                                // exactly. The inner loop stops at the first match, and unmatched
                                // contacts keep their flag unchanged.
                                if (user.getName().equals(
                                        friend.getPhoneNumber())) {
                                    friend.setRegistered(true);
                                    break;
                                }
                            }
                        }
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(1,
                            listcontacts));
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage(1, null));
            }
    }).start();
    }
    
    /**
     * Created on the main thread with the activity, so handleMessage and the list update run
     * there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // A null obj (no contacts, or a failed search) leaves the list empty with its
                // no-data tip.
                List<ContactsFriend> listContacts = (List<ContactsFriend>)msg.obj;
                ListViewHelper.handleResult(lv, mAdapter, listContacts);
                return;
            }
        }
    };
}
