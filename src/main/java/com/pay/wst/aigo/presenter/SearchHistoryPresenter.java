/*
 * Reads the stored search history for display and saves new keywords, both through the model with
 * a Context. Only loading reports back to the view. Saving has no callback at all.
 */
package com.pay.wst.aigo.presenter;

import android.content.Context;

import com.pay.wst.aigo.base.BasePresenter;
import com.pay.wst.aigo.contract.HistoryContract;

import java.util.List;

public class SearchHistoryPresenter extends BasePresenter<HistoryContract.HistoryView> {
    public void loadSearchHistory(Context context) {
        model.getSearchHistory(context, new SearchHistoryCallback() {
            @Override
            public void onHistoryLoaded(List<String> history) {
                if (view != null) {
                    view.showHistory(history);
                }
            }
        });
    }
    /**
     * No callback: the shown history is not refreshed here, so loadSearchHistory must run again to
     * include the new keyword.
     */
    public void saveSearchHistory(Context context, String keyword) {
        model.saveSearchHistory(context, keyword);
    }

    /**
     * Has no failure method, so a failed read never reaches the view.
     */
    public interface SearchHistoryCallback {
        void onHistoryLoaded(List<String> history);
    }
}
