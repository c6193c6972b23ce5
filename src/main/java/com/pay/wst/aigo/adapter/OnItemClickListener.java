/*
 * Callback that adapters call with the tapped row view and its position.
 */
package com.pay.wst.aigo.adapter;

import android.view.View;

public interface OnItemClickListener {

        void onItemClick(View view, int position);

}
