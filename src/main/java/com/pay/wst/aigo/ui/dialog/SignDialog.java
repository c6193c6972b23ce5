/*
 * Runs a seven-day sign-in streak dialog backed by SignPresenter. initData sizes the window and
 * collects the seven day columns into three parallel lists indexed 0 to 6. It shows the button as
 * already signed, then asks the presenter for the current streak and the daily rewards. The
 * presenter answers through setContinueDay, which sets signedDays and enables the button only when
 * today is unsigned, and through setSignInfos, which supplies the rewards a tap needs. After a tap
 * signs in with the next day's reward, setUserInfo advances the count, and refreshDayViews redraws
 * the grid from signedDays, the state all of these share.
 */
package com.pay.wst.aigo.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseDialog;
import com.pay.wst.aigo.contract.SignInContract;
import com.pay.wst.aigo.model.bean.ContinueDay;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.SignInfo;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.SignPresenter;
import com.pay.wst.aigo.ui.ShareActivity;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignDialog extends BaseDialog<SignPresenter> implements SignInContract.SignInView {
    private ImageView shareWxButton;
    private ImageView shareQqButton;
    TextView signButton;
    private ImageView closeButton;
    TextView continueDayText;
    TextView needDaysText;
    TextView maxJfText;
    TextView day1Text;
    TextView day2Text;
    TextView day3Text;
    TextView day4Text;
    TextView day5Text;
    TextView day6Text;
    TextView day7Text;
    TextView day1MoneyText;
    TextView day2MoneyText;
    TextView day3MoneyText;
    TextView day4MoneyText;
    TextView day5MoneyText;
    TextView day6MoneyText;
    TextView day7MoneyText;
    ImageView day1Image;
    ImageView day2Image;
    ImageView day3Image;
    ImageView day4Image;
    ImageView day5Image;
    ImageView day6Image;
    ImageView day7Image;

    /**
     * Count of days already signed in the current streak, from 0 to 7. It is also the index of the
     * next day's reward in signInfos.
     */
    int signedDays = 0;

    /**
     * Parallel lists: index i holds day i+1's label, reward text and mark, so loops can address a
     * day by number.
     */
    List<TextView> dayTexts = new ArrayList<>();
    List<TextView> dayMoneyTexts = new ArrayList<>();
    List<ImageView> dayImages = new ArrayList<>();

    /**
     * Null until setSignInfos runs, and the sign button does nothing before then.
     */
    List<SignInfo> signInfos;

    private SignListener listener;
    Activity activity;



    public SignDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        // As in the other dialogs, height takes the longer screen side and width the shorter, e.g.
        // 1080 wide by 1920 high on either orientation of a 1080x1920 display.
        attributes.height =  heightPixels > widthPixels ? heightPixels:widthPixels;
        attributes.width = heightPixels > widthPixels ? widthPixels:heightPixels;

        window.setAttributes(attributes);

        shareWxButton = findViewById(R.id.share_to_wx);
        shareQqButton = findViewById(R.id.share_to_qq);
        signButton = findViewById(R.id.sign_btn);
        closeButton = findViewById(R.id.sign_close);

        continueDayText = findViewById(R.id.sign_continue_day);
        needDaysText = findViewById(R.id.need_days);
        maxJfText = findViewById(R.id.sign_max_jf);

        day1Text = findViewById(R.id.sign_day_1);
        day2Text = findViewById(R.id.sign_day_2);
        day3Text = findViewById(R.id.sign_day_3);
        day4Text = findViewById(R.id.sign_day_4);
        day5Text = findViewById(R.id.sign_day_5);
        day6Text = findViewById(R.id.sign_day_6);
        day7Text = findViewById(R.id.sign_day_7);

        day1MoneyText = findViewById(R.id.sign_day_1_money);
        day2MoneyText = findViewById(R.id.sign_day_2_money);
        day3MoneyText = findViewById(R.id.sign_day_3_money);
        day4MoneyText = findViewById(R.id.sign_day_4_money);
        day5MoneyText = findViewById(R.id.sign_day_5_money);
        day6MoneyText = findViewById(R.id.sign_day_6_money);
        day7MoneyText = findViewById(R.id.sign_day_7_money);

        day1Image = findViewById(R.id.sign_image_1);
        day2Image = findViewById(R.id.sign_image_2);
        day3Image = findViewById(R.id.sign_image_3);
        day4Image = findViewById(R.id.sign_image_4);
        day5Image = findViewById(R.id.sign_image_5);
        day6Image = findViewById(R.id.sign_image_6);
        day7Image = findViewById(R.id.sign_image_7);

        dayTexts.add(day1Text);
        dayTexts.add(day2Text);
        dayTexts.add(day3Text);
        dayTexts.add(day4Text);
        dayTexts.add(day5Text);
        dayTexts.add(day6Text);
        dayTexts.add(day7Text);

        dayMoneyTexts.add(day1MoneyText);
        dayMoneyTexts.add(day2MoneyText);
        dayMoneyTexts.add(day3MoneyText);
        dayMoneyTexts.add(day4MoneyText);
        dayMoneyTexts.add(day5MoneyText);
        dayMoneyTexts.add(day6MoneyText);
        dayMoneyTexts.add(day7MoneyText);

        dayImages.add(day1Image);
        dayImages.add(day2Image);
        dayImages.add(day3Image);
        dayImages.add(day4Image);
        dayImages.add(day5Image);
        dayImages.add(day6Image);
        dayImages.add(day7Image);

        // Bound before the state below is set, since a click listener makes the button clickable.
        bindClickListeners();

        signButton.setText("今日已签到");
        signButton.setClickable(false);
        signButton.setBackgroundResource(R.mipmap.sign_btn_bg);

        // Reads memberId from AppState.userInfo, so a user must already be stored when the dialog
        // initialises.
        presenter.loadContinueDay(AppState.userInfo.memberId);
        presenter.loadSignInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    protected void createPresenter() {
        presenter = new SignPresenter();
    }

    private void bindClickListeners(){
        shareWxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share buttons open the same share screen with the stored user name; neither
                // picks a target itself.
                ShareActivity.startShareAct(activity, AppState.userInfo.userName);
            }
        });

        shareQqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareActivity.startShareAct(activity, AppState.userInfo.userName);
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signInfos != null) {
                    // A completed seven-day streak wraps to 0, so the index stays within 0 to 6.
                    // The reward sent is the next unsigned day's, e.g. signedDays 3 sends
                    // signInfos.get(3), day 4's reward.
                    signedDays = signedDays == 7 ? 0 : signedDays;
                    presenter.signIn(AppState.userInfo.memberId, signInfos.get(signedDays).free);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Acts only with a listener set, raising AppState.isLoading first; the dialog
                    // leaves closing to the listener.
                    AppState.isLoading = true;
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void setSignInfos(List<SignInfo> sign) {
        this.signInfos = sign;
        for (int i = 0; i < signInfos.size(); i++) {
            dayMoneyTexts.get(i).setText(String.valueOf(sign.get(i).free));
        }

        String maxMoneyString = "连续签到7天，最高可获得" + sign.get(signInfos.size() - 1).free + "元抵现额度";
        maxJfText.setText(maxMoneyString);
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        AppState.userInfo = userInfo;
        presenter.setSignRemind(activity, true, new Date().toString());
        signedDays += 1;
        continueDayText.setText(String.valueOf(signedDays));
        refreshDayViews();

        signButton.setText("今日已签到");
        signButton.setClickable(false);
        signButton.setBackgroundResource(R.mipmap.sign_btn_bg);
        AppState.isLoggedIn = true;
    }

    @Override
    public void onFailed(MyError error) {
        if (error != null){
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }


    }

    @Override
    public void setContinueDay(ContinueDay continueDay) {
        // A negative count is ignored, leaving the whole view unchanged.
        if (continueDay.continueDays >= 0){
            signedDays = continueDay.continueDays;
            // The label shows the raw count, set before the wrap below.
            continueDayText.setText(String.valueOf(signedDays));
            // A full streak of 7 with today unsigned starts a new week. The label still reads 7,
            // but signedDays becomes 0, so the grid shows day 1 pending with 7 days needed, and
            // the next tap signs with day 1's reward.
            if (continueDay.continueDays == 7 && continueDay.isCurrent == 0){
                signedDays = signedDays == 7 ? 0 : signedDays;
            }
            refreshDayViews();

            // isCurrent 0 means today is not yet signed. That is the only case that enables the
            // button.
            if (continueDay.isCurrent == 0){
                signButton.setText("签到");
                signButton.setClickable(true);
                signButton.setBackgroundResource(R.mipmap.no_sign_btn_bg);
            }else {
                signButton.setText("今日已签到");
                signButton.setClickable(false);
                signButton.setBackgroundResource(R.mipmap.sign_btn_bg);
                AppState.isLoggedIn = true;
            }
        }
    }

    /**
     * Expects signedDays between 0 and 7. Days before signedDays are marked signed with their
     * reward and mark shown, and later days are shown pending. With 3, days 1 to 3 are marked,
     * days 4 to 7 pending, and 4 days are needed.
     */
    private void refreshDayViews(){
        needDaysText.setText(String.valueOf(7 - signedDays));
        // At 0 only day 1 is reset to pending; days 2 to 7 keep whatever appearance they already
        // have.
        if (signedDays == 0){
            dayTexts.get(0).setBackgroundResource(R.mipmap.will_sign_bg);
            dayMoneyTexts.get(0).setVisibility(View.GONE);
            dayImages.get(0).setVisibility(View.GONE);
        }else if (signedDays == 7){
            for (int i = 0; i < signedDays; i++) {
                dayTexts.get(i).setBackgroundResource(R.mipmap.has_sign_bg);
                dayMoneyTexts.get(i).setVisibility(View.VISIBLE);
                dayImages.get(i).setVisibility(View.VISIBLE);
            }
        }else {
            for (int i = 0; i < signedDays; i++) {
                dayTexts.get(i).setBackgroundResource(R.mipmap.has_sign_bg);
                dayMoneyTexts.get(i).setVisibility(View.VISIBLE);
                dayImages.get(i).setVisibility(View.VISIBLE);
            }

            for (int i = signedDays; i < 7; i++) {
                dayTexts.get(i).setBackgroundResource(R.mipmap.will_sign_bg);
                dayMoneyTexts.get(i).setVisibility(View.GONE);
                dayImages.get(i).setVisibility(View.GONE);
            }
        }
    }

    public interface SignListener{
        void onClose();
    }
}
