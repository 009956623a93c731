/*
 * Stores user data in the private preferences file "user_info": the whole User as a fastjson
 * string under "user", plus a phone number for trades. init must be called first, because every
 * other method uses sUserPreferences without checking it for null.
 */
package com.norbera.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norbera.android.model.User;
import com.brivezo.util.TextUtil;

/**
 * 首选项
 */
public class UserPreferences {
    private static SharedPreferences sUserPreferences;

    private static final String KEY_USER = "user";
    private static final String PREF_USER_INFO = "user_info";

    private static final String KEY_USER_PHONE_FOR_TRADE = "user_phone_for_trade";

    public static void init(Context context) {
        // Later calls are ignored once the preferences are open, so the first non-null context
        // decides where they come from.
        if(context != null && sUserPreferences == null) {
            sUserPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        }
    }

    public static User getLatestUser() {
        String userJSON = sUserPreferences.getString(KEY_USER, "");
        User user = null;
        // A missing or cleared entry and JSON that cannot be parsed both give null, and callers
        // treat either as no saved user.
        if (TextUtil.isEmpty(userJSON)) {
            user = null;
        } else {
            try {
                user = JSON.parseObject(userJSON, User.class);
            } catch (Exception e) {
                user = null;
                e.printStackTrace();
            }
        }
        return user;
    }

    public static void saveUserInfo(User user) {
        try {
            // A null user is skipped instead of clearing the entry; commit writes synchronously
            // before returning.
            if (user != null) {
                SharedPreferences.Editor editor = sUserPreferences.edit();
                editor.putString(KEY_USER, JSON.toJSONString(user));
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLastPhoneTrade(String defaultPhone) {
        // defaultPhone is used only while the key has never been written; after clearSavedUserInfo
        // the stored empty string comes back instead.
        return sUserPreferences.getString(KEY_USER_PHONE_FOR_TRADE, defaultPhone);
    }

    public static void savePhoneTrade(String phone) {
        // Empty or null phone numbers are not saved, so an earlier number stays in place.
        if (!TextUtils.isEmpty(phone)) {
            SharedPreferences.Editor editor = sUserPreferences.edit();
            editor.putString(KEY_USER_PHONE_FOR_TRADE, phone);
            editor.commit();
        }
    }

    /** 清除用户信息 */
    public static void clearSavedUserInfo() {
        SharedPreferences.Editor editor = sUserPreferences.edit();
        // The keys are overwritten with empty strings rather than removed, and getLatestUser reads
        // that as no user.
        editor.putString(KEY_USER, "");
        editor.putString(KEY_USER_PHONE_FOR_TRADE, "");
        editor.commit();
    }
}
