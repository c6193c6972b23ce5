/*
 * Hosts the five bottom tabs, swapping fragments inside R.id.content and recolouring the tab bar,
 * and tries a silent login with the credentials saved in the "userInfo" preferences. On start it
 * shows the home tab, calls AutoLoginPresenter if both saved values are present, and asks Bugly's
 * Beta for an upgrade check. A successful auto-login fills the static AppState fields and may open
 * the sign dialog; a failure sends the user to LoginActivity. The card and mine tabs open only
 * while AppState.loginName is non-empty; the other tabs always switch directly.
 */
package com.pay.wst.aigo.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.LoginResultContract;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.base.BaseMvpFragment;
import com.pay.wst.aigo.presenter.AutoLoginPresenter;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.ui.assort.AssortFragment;
import com.pay.wst.aigo.ui.assort.BrandFragment;
import com.pay.wst.aigo.ui.assort.HomeFragment;
import com.pay.wst.aigo.ui.assort.MineFragment;
import com.pay.wst.aigo.ui.assort.ServiceFragment;
import com.pay.wst.aigo.ui.dialog.SignDialog;
import com.pay.wst.aigo.util.ToastUtils;
import com.tencent.bugly.beta.Beta;

public class MainActivity extends BaseMvpActivity<AutoLoginPresenter> implements LoginResultContract.LoginResultView,MineFragment.OnMineListener{

    /**
     * Cached tab fragments, created lazily by switchFragment and reused when the fragment manager
     * no longer holds them under their tag.
     */
    BaseMvpFragment homeFragment;
    BaseMvpFragment mineFragment;
    BaseMvpFragment cardFragment;
    BaseMvpFragment assortFragment;
    BaseMvpFragment brandFragment;

    /**
     * The fragment now shown. updateTabColors compares against its tag, and switchFragment hides
     * it before showing another.
     */
    Fragment currentFragment;

    ImageView homeImage;
    ImageView cardImage;
    ImageView mineImage;
    ImageView shopImage;
    ImageView serviceImage;

    TextView homeText;
    TextView cardText;
    TextView mineText;
    TextView shopText;
    TextView serviceText;

    SignDialog signDialog;

    /**
     * Tags passed to the fragment manager. BRAND_TAG is used by the service tab, and CARD_TAG is
     * backed by a ServiceFragment.
     */
    public static final String HOME_TAG = "home";
    public static final String CARD_TAG = "card";
    public static final String MINE_TAG = "mine";
    public static final String ASSORT_TAG = "assort";
    public static final String BRAND_TAG = "pingpai";



    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        homeImage = findViewById(R.id.homeImg);
        cardImage = findViewById(R.id.cardImage);
        mineImage = findViewById(R.id.mineImage);
        shopImage = findViewById(R.id.shopImg);
        serviceImage = findViewById(R.id.service_image);

        homeText = findViewById(R.id.homeText);
        cardText = findViewById(R.id.cardText);
        mineText = findViewById(R.id.mineText);
        shopText = findViewById(R.id.shopText);
        serviceText = findViewById(R.id.serviceText);

        // Home is added before autoLogin runs, so it is the visible tab whatever the login
        // outcome.
        switchFragment(HOME_TAG);
        autoLogin();

        Beta.checkUpgrade();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void initData() {
        presenter = new AutoLoginPresenter();
    }

    @Override
    public void onLoginSuccess(UserInfo user) {
        AppState.loginName = user.userName;
        AppState.loginPassword = user.password;
        AppState.userInfo = user;

        // The sign dialog opens only when AppState reports neither logged-in nor loading; both
        // flags are kept outside this class.
        if(!AppState.isLoggedIn && !AppState.isLoading){
            showSignDialog();
        }


    }


    @Override
    public void onLoginError(MyError error) {

        // The login screen opens on any auto-login error, including a null error, which still gets
        // the generic network-failure toast.
        LoginActivity.startLoginUserAct(this);

        if(error!=null) {
            ToastUtils.showWarning(error.errMsg);
        }else{
            ToastUtils.showWarning("网络请求失败");
        }

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    
    /**
     * Every tab handler calls updateTabColors before switchFragment. updateTabColors returns early
     * when currentFragment's tag already equals the tab, and that would always be true once
     * switchFragment had run.
     */
    public void assort(View view) {
        updateTabColors(ASSORT_TAG);
        switchFragment(ASSORT_TAG);
    }

    
    public void service(View view) {
        updateTabColors(BRAND_TAG);
        switchFragment(BRAND_TAG);
    }

    
    public void card(View view) {

        // Calls isEmpty on AppState.loginName, so it relies on that field never being null; an
        // empty name opens the login screen and leaves the current tab unchanged.
        if(AppState.loginName.isEmpty()){
            LoginActivity.startLoginUserAct(this);
        }else {
            updateTabColors(CARD_TAG);
            switchFragment(CARD_TAG);
        }

    }

    
    public void mine(View view) {
        if(AppState.loginName.isEmpty()){
            LoginActivity.startLoginUserAct(this);
        }else {
            updateTabColors(MINE_TAG);
            switchFragment(MINE_TAG);
        }
    }

    
    public void home(View view) {

        updateTabColors(HOME_TAG);
        switchFragment(HOME_TAG);
    }

    /**
     * Example: from home, tapping mine compares "home" with "mine", greys all five tabs, then
     * paints the mine icon and text orange; tapping home again returns at once. An unknown tag
     * leaves every tab grey.
     */
    private void updateTabColors(final String tab) {
        if (this.currentFragment != null) {
            if (this.currentFragment.getTag().equals(tab)) {
                return;
            }
        }
        this.shopImage.setImageResource(R.mipmap.fenlei_gray);
        this.shopText.setTextColor(Color.parseColor("#999999"));
        this.homeImage.setImageResource(R.mipmap.test_index_gray);
        this.homeText.setTextColor(Color.parseColor("#999999"));
        this.mineImage.setImageResource(R.mipmap.test_mine_gray);
        this.mineText.setTextColor(Color.parseColor("#999999"));
        this.cardImage.setImageResource(R.mipmap.test_card_gray);
        this.cardText.setTextColor(Color.parseColor("#999999"));
        this.serviceImage.setImageResource(R.mipmap.test_shop_gray);
        this.serviceText.setTextColor(Color.parseColor("#999999"));

        switch (tab) {
            case ASSORT_TAG:
                this.shopImage.setImageResource(R.mipmap.fenlei);
                this.shopText.setTextColor(Color.parseColor("#FC631D"));
                break;
            case HOME_TAG:
                this.homeImage.setImageResource(R.mipmap.test_index);
                this.homeText.setTextColor(Color.parseColor("#FC631D"));
                break;
            case MINE_TAG:
                this.mineImage.setImageResource(R.mipmap.test_mine);
                this.mineText.setTextColor(Color.parseColor("#FC631D"));
                break;
            case CARD_TAG:
                this.cardImage.setImageResource(R.mipmap.test_card);
                this.cardText.setTextColor(Color.parseColor("#FC631D"));
                break;
            case BRAND_TAG:
                this.serviceImage.setImageResource(R.mipmap.test_shop);
                this.serviceText.setTextColor(Color.parseColor("#FC631D"));
                break;
            default:
                break;
        }
    }

    /**
     * Each call hides the current fragment, then either shows the fragment the manager already
     * holds under tag, or adds the cached field or a new instance under tag. Passing the tag to
     * add is what lets findFragmentByTag find it next time, so repeated switches show existing
     * fragments instead of adding duplicates. Tapping the active tab hides and re-shows the same
     * fragment in one transaction.
     */
    private void switchFragment(String tag) {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (this.currentFragment != null) {
            ft.hide(this.currentFragment);//隐藏当前的Fragment
        }
        if (getFragmentManager().findFragmentByTag(tag) == null || !getFragmentManager().findFragmentByTag(tag).isAdded()) {
            switch (tag) {
                case HOME_TAG:
                    this.currentFragment = this.homeFragment;
                    if (this.homeFragment != null) {
                        this.currentFragment = this.homeFragment;
                        break;
                    }
                    this.homeFragment = new HomeFragment();
                    this.currentFragment = this.homeFragment;
                    break;
                case MINE_TAG:
                    this.currentFragment = this.mineFragment;
                    if (this.mineFragment != null) {
                        this.currentFragment = this.mineFragment;
                        break;
                    }
                    this.mineFragment = new MineFragment();
                    this.currentFragment = this.mineFragment;
                    break;
                case CARD_TAG:
                    this.currentFragment = this.cardFragment;
                    if (this.cardFragment != null) {
                        this.currentFragment = this.cardFragment;
                        break;
                    }
                    this.cardFragment = new ServiceFragment();
                    this.currentFragment = this.cardFragment;
                    break;
                case ASSORT_TAG:
                    this.currentFragment = this.assortFragment;
                    if (this.assortFragment != null) {
                        this.currentFragment = this.assortFragment;
                        break;
                    }
                    this.assortFragment = new AssortFragment();
                    this.currentFragment = this.assortFragment;
                    break;
                case BRAND_TAG:
                    this.currentFragment = this.brandFragment;
                    if (this.brandFragment != null) {
                        this.currentFragment = this.brandFragment;
                        break;
                    }
                    this.brandFragment = new BrandFragment();
                    this.currentFragment = this.brandFragment;
                    break;

            }
            ft.add(R.id.content, this.currentFragment, tag);//添加

        } else {
            this.currentFragment = getFragmentManager().findFragmentByTag(tag);
            ft.show(this.currentFragment);
        }

        // The hide and the add or show take effect together only once this commit runs.
        ft.commit();
    }


    /**
     * Does nothing when either saved value is missing or empty, so a first launch stays on home
     * without contacting the server or opening the login screen.
     */
    private void autoLogin(){
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo",MODE_PRIVATE);
        String userName = sharedPreferences.getString("USER_NAME","");
        String password = sharedPreferences.getString("PASSWORD","");

        if(userName != null && !userName.isEmpty() && password != null && !password.isEmpty()) {
            presenter.autoLogin(this, userName, password);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns to the home tab; home ignores its view argument, so null is
        // passed.
        if(requestCode == 1){
            home(null);
        }
    }

    /**
     * The uri is ignored; both callbacks only switch tabs through the normal tab handlers.
     */
    public void onGoAssort(Uri uri) {
        assort(null);
    }

    public void onGoHome(Uri uri){
        home(null);
    }

    /**
     * Reached through MineFragment.OnMineListener, so that fragment opens the same sign dialog as
     * a successful auto-login.
     */
    @Override
    public void openSign() {
        showSignDialog();
    }

    /**
     * Reuses an existing dialog and shows it again if it is hidden. onClose dismisses it and
     * clears the field, so the next call builds a fresh SignDialog.
     */
    private void showSignDialog(){
        if(signDialog!=null){
            if(!signDialog.isShowing())
                signDialog.show();
        }else{
            signDialog = new SignDialog(this,R.style.MyDialog);
            signDialog.setListener(new SignDialog.SignListener() {
                @Override
                public void onClose() {
                    signDialog.dismiss();
                    signDialog = null;
                }
            });
            signDialog.show();
        }
    }
}
