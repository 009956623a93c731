/*
 * Keeps the current user in the static sUser and writes it through UserPreferences whenever it
 * changes. init must run before anything else, because it opens the preferences and reloads the
 * last saved user. The getters never fail when nobody is logged in: ids fall back to INVALID,
 * strings to an empty string, the birthday to -1 and the gender to null. login sends the
 * credentials to the server, saves the returned user and then notifies the caller.
 */
package com.norbera.android.core;

import android.content.Context;

import com.norbera.android.model.User;
import com.norbera.android.net.Request;
import com.norbera.android.net.SimpleRespondListener;
import com.brivezo.net.HttpResult;
import com.brivezo.util.TextUtil;

/** 用户管理器 */
public final class UserManager {
    /** 保存用户信息 */
    public static User sUser = null;

    public static final String INVALID = "-1";
    public final static void init(Context context) {
        UserPreferences.init(context);
        sUser = UserPreferences.getLatestUser();
    }

    public static boolean isLogin() {
        // Logged in means a user is present and its session id is not empty; a user restored
        // without a session counts as logged out.
        return !(sUser == null || TextUtil.isEmpty(sUser.getSessionId()));
    }

    /** 清除用户信息 */
    public static void clearUserInfo() {
        sUser = null;
        // Also clears the saved trade phone number, since UserPreferences.clearSavedUserInfo
        // resets both keys.
        UserPreferences.clearSavedUserInfo();
    }

    private static void saveUserInfo(User user) {
        UserPreferences.saveUserInfo(user);
    }

    public static void updateUser(User user) {
        sUser = user;
        // Writes through right away, so the next init restores this same user.
        saveUserInfo(sUser);
    }

    public static String getSessionId() {
        String sessionId = null;

        if (sUser != null) {
            sessionId = sUser.getSessionId();
        }
        // Both a missing user and a user without a session id give INVALID, so callers see the
        // same value in either case.
        return (sessionId == null) ? INVALID : sessionId;
    }

    public static String getUid() {
        String userId = null;

        if (sUser != null) {
            userId = sUser.getId();
        }

        return (userId == null) ? INVALID : userId;
    }

    /**
     * Unlike getUid(), this returns the user's id even when it is null and falls back to INVALID
     * only when there is no user; the argument is not read.
     */
    public static String getUid(String admin) {
        if (sUser != null) {
            return sUser.getId();
        } else {
            return INVALID;
        }
    }

    public static String getNickName() {
        if (sUser != null) {
            return sUser.getNickName();
        } else {
            return "";
        }
    }

    public static long getBirthday() {
        if (sUser != null) {
            return sUser.getBirthday();
        } else {
            return -1;
        }
    }

    /**
     * A boxed Boolean, so there are three outcomes: true, false, or null when no user is loaded.
     */
    public static Boolean isGender() {
        if (sUser != null) {
            return sUser.isGender();
        } else {
            return null;
        }
    }

    public static String getQQAccount() {
        if (sUser != null) {
            return sUser.getQq();
        } else {
            return "";
        }
    }

    public static String getWechatAccount() {
        if (sUser != null) {
            return sUser.getWeixin();
        } else {
            return "";
        }
    }

    public static String getCityId() {
        if (sUser != null) {
            return sUser.getCityId();
        } else {
            return "";
        }
    }

    public static String getAvatarSmall() {
        if (sUser != null) {
            return sUser.getAvatarSmall();
        } else {
            return "";
        }
    }

    public static void logout(Context context) {
        clearUserInfo();
    }

    public static void updateHomeCover(final String cover) {
        // Nothing happens when cover is null or nobody is loaded, so a cover is never saved
        // without a user.
        if (cover != null && sUser != null) {
            sUser.setHomeCover(cover);
            saveUserInfo(sUser);
        }
    }

    /** 登录结果的回调 */
    public static interface IOnLoginListener {
        /**
         * 登录成功
         * @param user
         */
        public void onLoginSuccess(User user);
        /**
         * 登录失败
         * @param errorMsg
         */
        public void onLoginFail(String errorMsg);
    }

    /**
     * 登录
     * @param context
     * @param userName
     * @param password
     * @param listener
     */
    public static void login(
            final Context context,
            String userName,
            String password,
            final IOnLoginListener listener) {
        Request.UserQuery.login(context, userName, password, new SimpleRespondListener<User>() {
            @Override
            public void onSuccess(User user) {
                // 用户登录成功
                updateUser(user);

                if (listener != null) {
                    listener.onLoginSuccess(user);
                }
            }

            @Override
            public void onFail(int errorCode, String error, HttpResult data) {
                if (listener != null) {
                    // Only the error text is passed on; the error code and the raw result are
                    // dropped.
                    listener.onLoginFail(error);
                }
            }
        });
    }


}
