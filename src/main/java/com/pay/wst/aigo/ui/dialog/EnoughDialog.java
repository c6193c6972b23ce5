/*
 * Shows a dialog anchored to the bottom of the screen with the amount the balance will pay, plus
 * cancel and buy buttons. The coupon value is fixed when the dialog is built and written into the
 * layout in onCreate. Cancel dismisses the dialog here, while buy only calls the listener. Set the
 * listener before the user can tap buy, because with no listener the tap does nothing.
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
import android.widget.TextView;

import com.pay.wst.aigo.R;

/**
 * Bottom sheet shown when the balance covers the coupon: it shows the amount the balance will
 * pay (抵现). Buying notifies the listener, which dismisses the dialog; cancel dismisses it here.
 */
public class EnoughDialog extends Dialog {
    /**
     * Held to read the display size from the activity's window manager when onCreate sizes the
     * window.
     */
    private Activity activity;
    private double coupon;
    private OnBuyListener listener;

    public EnoughDialog(@NonNull Activity context, @StyleRes int themeResId, double coupon) {
        super(context, themeResId);
        activity = context;
        this.coupon = coupon;
    }

    public void setOnBuyListener(OnBuyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enough);
        // Taps outside the dialog do not close it, so it closes only through its buttons or the
        // back key.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Clears the decor view's padding so the window width set below is the visible width, with
        // no inset from the theme.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        // Takes the smaller of the two screen sides, which is the portrait width in either
        // orientation. For example, 1920×1080 in landscape gives 1080, the same as 1080×1920 in
        // portrait.
        attributes.width = heightPixels > widthPixels ? widthPixels:heightPixels;

        window.setAttributes(attributes);

        ((TextView) findViewById(R.id.enough_coupon)).setText("\uffe5" + String.valueOf(coupon));
        findViewById(R.id.enough_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.enough_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; the listener decides what happens after
                // buying.
                if (listener != null){
                    listener.onBuy();
                }
            }
        });
    }

    public interface OnBuyListener {
        void onBuy();
    }
}
