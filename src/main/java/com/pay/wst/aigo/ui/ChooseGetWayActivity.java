/*
 * Lets the user pick one of two ways and returns the choice to the calling activity. The two taps
 * swap which check icon shows and set wayIndex, and sure sends wayIndex back as extra "chooseWay".
 */
package com.pay.wst.aigo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.pay.wst.aigo.R;

public class ChooseGetWayActivity extends AppCompatActivity {

    public static void startChooseGetWayAct(Activity activity) {
        // Started for a result with request code 990. The caller's onActivityResult gets result
        // code 991 from sure.
        activity.startActivityForResult(new Intent(activity, ChooseGetWayActivity.class), 990);
    }

    ImageView ziTiCheckIcon, fahuoCheckIcon;
    /**
     * Stays 0 if the user taps sure without choosing.
     */
    int wayIndex = 0;//0发货,1自提

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_get_way);
        ziTiCheckIcon = findViewById(R.id.ziti_xuanzhong);
        fahuoCheckIcon = findViewById(R.id.fahuo_xuanzhong);
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED, and no "chooseWay" extra.
     */
    public void back(View view) {
        finish();
    }

    public void ziTi(View view) {
        ziTiCheckIcon.setVisibility(View.VISIBLE);
        fahuoCheckIcon.setVisibility(View.GONE);
        wayIndex = 1;
    }

    public void fahuo(View view) {
        ziTiCheckIcon.setVisibility(View.GONE);
        fahuoCheckIcon.setVisibility(View.VISIBLE);
        wayIndex = 0;
    }

    /**
     * The result code is 991, not RESULT_OK, so the caller must check for 991.
     */
    public void sure(View view) {
        Intent intent = new Intent();
        intent.putExtra("chooseWay", wayIndex);
        setResult(991, intent);
        finish();
    }
}
