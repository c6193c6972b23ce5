/*
 * Presents a bottom sheet that shares either a bitmap or a text, depending on which constructor
 * built it, through ShareUtil to one of two targets. onCreate inflates the layout through the
 * overridden setContentView, which keeps the root view so show can slide and fade it in once the
 * window appears. Share taps hand the content to ShareUtil and leave the dialog open; cancel only
 * notifies the ShareListener, which owns dismissal.
 */
package com.pay.wst.aigo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.util.ShareUtil;

public class ShareDialog extends Dialog {
    private Activity activity;
    private View contentView;
    private boolean enabled = false;
    private ShareListener listener;
    private LinearLayout shareWxLayout;
    private LinearLayout shareQqLayout;
    private TextView cancelButton;

    /**
     * Left empty by the bitmap constructor; the share handlers treat empty text as the signal to
     * send shareBitmap instead.
     */
    String shareText = "";
    Bitmap shareBitmap = null;

    public ShareDialog(@NonNull Activity context, @StyleRes int themeResId, Bitmap bitmap) {
        super(context, themeResId);
        activity = context;
        shareBitmap = bitmap;
    }

    public ShareDialog(@NonNull Activity context, @StyleRes int themeResId, String shareText) {
        super(context, themeResId);
        activity = context;
        this.shareText = shareText;
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a parent and keeping the root lets startShowAnimation animate the
        // whole content, while passing the view to super keeps the normal dialog setup.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Touches outside the sheet do not dismiss it, so it stays until cancelled through the
        // listener or dismissed by its owner.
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
        shareQqLayout = findViewById(R.id.share_qq);
        shareWxLayout = findViewById(R.id.share_wx);
        cancelButton = findViewById(R.id.cancel_share);
    }

    private void bindClickListeners() {
        // Only notifies the listener when one is set; the dialog itself does not close here.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }
            }
        });

        shareWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty text always takes precedence; an empty shareText selects the bitmap
                // overload of ShareUtil.
                if (shareText.isEmpty()){
                    ShareUtil.shareToWx(activity, shareBitmap);
                }else {
                    ShareUtil.shareToWx(activity, shareText);
                }
            }
        });

        shareQqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareText.isEmpty()){
                    ShareUtil.shareToQq(activity, shareBitmap);
                }else {
                    ShareUtil.shareToQq(activity, shareText);
                }
            }
        });
    }

    private void startShowAnimation() {
        if (contentView != null) {
            // Starts one full own-height below the final position (fromY 1 relative to self) and
            // ends in place while fading from transparent to opaque. It runs over 200 ms with
            // deceleration, and fillAfter holds the end state.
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
        // On first show, super.show runs onCreate, which sets contentView, so the animation has to
        // start after it.
        super.show();
        startShowAnimation();
    }

    /**
     * Implemented by the owner to react to the cancel button, usually by dismissing the dialog.
     */
    public interface ShareListener {
        void onCancel();
    }

}
