/*
 * Shows a bottom sheet with three choices: take a photo, pick one, or cancel. Each choice is
 * forwarded to the TakePicListener, and none closes the dialog itself. onCreate inflates the
 * layout through the overridden setContentView so the root view is kept, sizes the window, then
 * looks up and wires the buttons; show then slides and fades that root in. With no listener set,
 * every button does nothing.
 */
package com.pay.wst.aigo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.pay.wst.aigo.R;

public class TakePicDialog extends Dialog {
    private Activity activity;
    private View contentView;
    private boolean enabled = false;
    private TakePicListener listener;
    private TextView cancelButton;
    private TextView takePicButton;
    private TextView choosePicButton;


    public TakePicDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    public void setListener(TakePicListener listener) {
        this.listener = listener;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Keeping the inflated root lets startShowAnimation animate the whole content after the
        // window is shown.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_take_pic);
        // Touches outside the sheet do not dismiss it, so a choice or cancel goes through the
        // listener.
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

        // Width is the shorter screen side, e.g. 1080 on a 1080x1920 display in either
        // orientation, while the height wraps the content.
        attributes.width = heightPixels > widthPixels ? widthPixels:heightPixels;

        window.setAttributes(attributes);

        initViews();

        bindClickListeners();
    }

    private void initViews(){
        takePicButton = findViewById(R.id.takePic);
        choosePicButton = findViewById(R.id.choosePic);
        cancelButton = findViewById(R.id.cancel_share);
    }

    private void bindClickListeners() {
        // Each button forwards to the listener only when one is set; dismissing the dialog and
        // acting on the choice both belong to the listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }
            }
        });

        choosePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onChoosePic();
                }
            }
        });

        takePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onTakePic();
                }
            }
        });
    }

    private void startShowAnimation() {
        if (contentView != null) {
            // Slides up from one own-height below (fromY 1 relative to self) while fading in. It
            // runs over 200 ms with deceleration, and fillAfter keeps the final position.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new DecelerateInterpolator());
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            contentView.startAnimation(animationSet);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on first show, which sets contentView, so the animation has to
        // follow it.
        super.show();
        startShowAnimation();
    }

    /**
     * Implemented by the owner to react to the three choices; each callback is invoked from the
     * matching button's click.
     */
    public interface TakePicListener {
        void onCancel();

        void onTakePic();

        void onChoosePic();
    }

}
