/*
 * Stores and reads small app settings in private SharedPreferences, one named file per concern:
 * login credentials, search history and sign-in state. Search history is kept as one string and
 * split on ", " when loaded, so whoever saves it must join entries with that exact separator.
 * Loaded history goes back through a callback rather than a return value.
 */
package com.pay.wst.aigo.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pay.wst.aigo.presenter.SearchHistoryPresenter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * SharedPreferences数据存取
 */
public class PreferenceStore {

    //存储用户登录账号与密码
    public void saveUserInfo(Context context, String username, String password) {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("USER_NAME", username);
        editor.putString("PASSWORD", password);
        // commit() writes synchronously before returning; its boolean result is ignored here.
        editor.commit();
    }

    //存储用户搜索历史
    public void saveSearchHistory(Context context, String searchHistory) {
        SharedPreferences preferences = context.getSharedPreferences("historyInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("searchHistory", searchHistory);
        editor.commit();
    }

    //加载用户搜索历史
    public void loadSearchHistory(Context context, SearchHistoryPresenter.SearchHistoryCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("historyInfo", Context.MODE_PRIVATE);
        String history = preferences.getString("searchHistory", "");
        if (!history.isEmpty()) {
            String[] historyList = history.split(", ");
            ArrayList<String> list = new ArrayList<>();
            // Copying into a new ArrayList gives the callback a resizable list, which
            // Arrays.asList alone would not. If the split leaves no elements (a stored ", " splits
            // to length 0 because trailing empty strings are dropped), the empty list is used
            // instead.
            list = historyList.length > 0 ? new ArrayList<>(Arrays.asList(historyList)) : list;
            callback.onHistoryLoaded(list);
        }
    }

    //保存签到信息
    public void saveSignInfo(Context context, Boolean isSign, String signDate) {
        SharedPreferences preferences = context.getSharedPreferences("signInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isSign", isSign);
        editor.putString("signDate", signDate);
        editor.commit();
    }
}
