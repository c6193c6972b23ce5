/*
 * Shows the agreement page in a WebView inside a dialog pinned to the bottom-centre of the screen,
 * with an agree button. onCreate sizes the window from the display of the activity passed to the
 * constructor, loads the page, and wires the button to the listener. The listener field is read
 * only when the button is clicked, so setOnAgreeListener can be called before or after the dialog
 * is shown.
 */
package com.pay.wst.aigo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pay.wst.aigo.R;

/**
 * Bottom sheet that shows the user agreement page. The agree button only notifies the listener;
 * the caller dismisses the dialog.
 */
public class AgreementDialog extends Dialog {
    private static final String AGREEMENT_URL = "http://www.shop.example/app/xieyi.html";
    /**
     * Kept so that onCreate can read the screen size through this activity's WindowManager.
     */
    private Activity activity;
    private OnAgreeListener listener;

    public AgreementDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Removing the decor view's padding lets the content fill the window at the width chosen
        // below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        // The width is the shorter screen side. A 1080 by 1920 portrait screen gives 1080, and the
        // same screen in landscape (1920 by 1080) also gives 1080, so the sheet keeps its portrait
        // width.
        attributes.width = heightPixels > widthPixels ? widthPixels:heightPixels;

        window.setAttributes(attributes);

        ((WebView) findViewById(R.id.agreement_web)).loadUrl(AGREEMENT_URL);
        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping agree does nothing.
                if (listener != null){
                    listener.onAgree();
                }
            }
        });
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
