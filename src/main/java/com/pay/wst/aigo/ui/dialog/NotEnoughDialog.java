/*
 * Shows a dialog anchored to the bottom of the screen with a close button and a recharge button.
 * Window setup matches EnoughDialog: the width is the smaller screen side, the height wraps the
 * content, and taps outside are ignored. Neither button dismisses the dialog itself; each one only
 * calls its own listener, so the caller must set both listeners and dismiss the dialog from them.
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

import com.pay.wst.aigo.R;

/**
 * Bottom sheet shown when the balance is too low for the coupon. Close and recharge only notify
 * their listeners; the caller dismisses the dialog.
 */
public class NotEnoughDialog extends Dialog {
    /**
     * Used only in onCreate, to read the display metrics through the activity's window manager.
     */
    private Activity activity;
    private OnCloseListener closeListener;
    private OnInvestListener investListener;

    public NotEnoughDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnInvestListener(OnInvestListener listener) {
        this.investListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_enough);
        // With outside taps ignored and no built-in dismiss on either button, a caller that sets
        // no close listener leaves only the back key to close the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        // Using the smaller of height and width keeps the sheet at portrait width when the screen
        // is in landscape. For example, 2340×1080 gives 1080.
        attributes.width = heightPixels > widthPixels ? widthPixels:heightPixels;

        window.setAttributes(attributes);

        findViewById(R.id.not_enough_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns the tap into a no-op. The close and recharge listeners are
                // checked separately, so either one may be left unset.
                if (closeListener != null){
                    closeListener.onClose();
                }
            }
        });
        findViewById(R.id.not_enough_invest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (investListener != null){
                    investListener.onInvest();
                }
            }
        });
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnInvestListener {
        void onInvest();
    }
}
