/*
 * Declares one view callback that receives history entries as a list of strings.
 */
package com.pay.wst.aigo.contract;

import com.pay.wst.aigo.base.BaseView;

import java.util.List;

public interface HistoryContract {
    interface HistoryView extends BaseView {
        void showHistory(List<String> histories);
    }
}
