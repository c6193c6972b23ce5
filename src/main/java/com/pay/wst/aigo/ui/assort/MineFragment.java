/*
 * Shows the member's account page: profile picture and name, invite code, wallet balance, profit
 * figures, service-provider status and the upline member's phone, and routes taps on its entries
 * to other screens. loadData reads AppState.userInfo and asks AccountPresenter for the collect
 * count, wallet and profit, plus a service check and the upline member when they are not already
 * known. The presenter answers through onCount, setWallet, setProfitInfo, setServiceCheck,
 * setUpMember or onError, which update the views and AppState. Data reloads on every resume and
 * whenever the fragment is shown again, while it is not hidden. The host activity must implement
 * OnMineListener, which the sign button calls.
 */
package com.pay.wst.aigo.ui.assort;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpFragment;
import com.pay.wst.aigo.contract.WalletContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.MyProfitInfo;
import com.pay.wst.aigo.model.bean.MyWallet;
import com.pay.wst.aigo.model.bean.ServiceCheckResult;
import com.pay.wst.aigo.model.bean.UpMember;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.AccountPresenter;
import com.pay.wst.aigo.ui.AddNotesActivity;
import com.pay.wst.aigo.ui.AdvanceNoteActivity;
import com.pay.wst.aigo.ui.AtCashNoteActivity;
import com.pay.wst.aigo.ui.BindPayeeAccActivity;
import com.pay.wst.aigo.ui.CheckServiceInviteCodeActivity;
import com.pay.wst.aigo.ui.CollectActivity;
import com.pay.wst.aigo.ui.EditUserInfoActivity;
import com.pay.wst.aigo.ui.GetMoneyActivity;
import com.pay.wst.aigo.ui.ImageActivity;
import com.pay.wst.aigo.ui.MyInviteActivity;
import com.pay.wst.aigo.ui.MyProfitActivity;
import com.pay.wst.aigo.ui.MySignNoteActivity;
import com.pay.wst.aigo.ui.OrderActivity;
import com.pay.wst.aigo.ui.RuzhuActivity;
import com.pay.wst.aigo.ui.SettingActivity;
import com.pay.wst.aigo.ui.ShareActivity;
import com.pay.wst.aigo.ui.WebActivity;
import com.pay.wst.aigo.ui.dialog.ShareDialog;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;

public class MineFragment extends BaseMvpFragment<AccountPresenter> implements WalletContract.WalletView {

    /**
     * Set by onCount and passed to the collect screen; stays 0 until the first reply.
     */
    private int collectCount=0;
    /**
     * Balance from the last setWallet reply; withdraw checks it against the 100 minimum.
     */
    double balance = 0.00;
    /**
     * Last value given to onVisibilityChanged; onResume reloads only while it is false.
     */
    Boolean hidden=false;
    /**
     * Kept only when the check reports a provider whose status is not 2.
     */
    ServiceCheckResult serviceCheckResult = null;
    ShareDialog shareDialog = null;

    @Override
    protected void initViews(View view) {
        imgTx = view.findViewById(R.id.img_tx);
        headImage = view.findViewById(R.id.head_image);
        collectLayout = view.findViewById(R.id.collect_layout);
        nickNameText = view.findViewById(R.id.nick_name);
        signLayout = view.findViewById(R.id.mine_sign_layout);
        inviteLayout = view.findViewById(R.id.mine_invite_layout);
        vpsLayout = view.findViewById(R.id.mine_vps_layout);
        teachLayout = view.findViewById(R.id.mine_teach_layout);
        quiteText = view.findViewById(R.id.mine_quite);
        yqCodeText = view.findViewById(R.id.mine_yq_code);
        balanceText = view.findViewById(R.id.mine_balance);
        allProfitText = view.findViewById(R.id.mine_all_profit);
        tiXianLayout = view.findViewById(R.id.ti_xian_layout);
        shouRuLayout = view.findViewById(R.id.shou_ru_layout);
        yaoQingLayout = view.findViewById(R.id.yao_qing_layout);
        haoYouLayout = view.findViewById(R.id.hao_you_layout);
        copyCodeText = view.findViewById(R.id.copy_code);
        signButtonLayout = view.findViewById(R.id.mine_sign);
        monthProfitText = view.findViewById(R.id.mine_month_profit);
        dayProfitText = view.findViewById(R.id.mine_day_profit);
        profitLayout = view.findViewById(R.id.profit_layout);
        ordersLayout = view.findViewById(R.id.mine_orders_layout);
        applyServiceText = view.findViewById(R.id.apply_service);
        parentTelText = view.findViewById(R.id.mine_parent_tel);
        dxNoteLayout = view.findViewById(R.id.mine_dx_note_layout);
        czNoteLayout = view.findViewById(R.id.mine_cz_note_layout);
        noPayOrderLayout = view.findViewById(R.id.no_pay_order);
        noGetOrderLayout = view.findViewById(R.id.no_get_order);
        noEvaluateOrderLayout = view.findViewById(R.id.no_evaluate_order);
        noSendOrderLayout = view.findViewById(R.id.no_send_order);
        myOrdersLayout = view.findViewById(R.id.my_orders);
        sjrzLayout = view.findViewById(R.id.mine_sjrz_layout);

        // Every clickable view shares one listener that switches on the view id, so a new
        // clickable view needs a line here and a case in clickListener.
        imgTx.setOnClickListener(clickListener);
        headImage.setOnClickListener(clickListener);
        collectLayout.setOnClickListener(clickListener);
        signLayout.setOnClickListener(clickListener);
        inviteLayout.setOnClickListener(clickListener);
        vpsLayout.setOnClickListener(clickListener);
        teachLayout.setOnClickListener(clickListener);
        quiteText.setOnClickListener(clickListener);
        tiXianLayout.setOnClickListener(clickListener);
        shouRuLayout.setOnClickListener(clickListener);
        yaoQingLayout.setOnClickListener(clickListener);
        haoYouLayout.setOnClickListener(clickListener);
        copyCodeText.setOnClickListener(clickListener);
        signButtonLayout.setOnClickListener(clickListener);
        profitLayout.setOnClickListener(clickListener);
        ordersLayout.setOnClickListener(clickListener);
        parentTelText.setOnClickListener(clickListener);
        dxNoteLayout.setOnClickListener(clickListener);
        czNoteLayout.setOnClickListener(clickListener);
        noPayOrderLayout.setOnClickListener(clickListener);
        noGetOrderLayout.setOnClickListener(clickListener);
        noEvaluateOrderLayout.setOnClickListener(clickListener);
        noSendOrderLayout.setOnClickListener(clickListener);
        myOrdersLayout.setOnClickListener(clickListener);
        sjrzLayout.setOnClickListener(clickListener);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Resuming while hidden skips the reload; onVisibilityChanged reloads once the fragment is
        // shown.
        if(!hidden) {
            loadData();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragemnt_mine;
    }

    @Override
    protected void initData() {
        presenter = new AccountPresenter();
    }

    @Override
    protected void onVisibilityChanged(Boolean hidden) {
        this.hidden=hidden;
        // Each time the fragment becomes visible, all account data is requested again.
        if(!hidden){
            loadData();
        }
    }

    @Override
    public void onCount(int count) {
        // Only stored; the count is read when the collect entry is tapped.
        collectCount = count;
    }

    @Override
    public void setServiceCheck(ServiceCheckResult result) {
        // For a provider with status 2, serviceId is stored, isServicePay becomes 1, and the label
        // switches to the rights text when serviceId is nonzero. Any other status stores
        // serviceId, sets isServicePay 0 and keeps the apply text. For example, isService true,
        // status 2 and serviceId 7 leave serviceId 7 and isServicePay 1, so the next loadData
        // shows the rights label without calling checkService. A non-provider result leaves
        // AppState untouched.
        if(result.isService){
            if(result.status==2){
                AppState.userInfo.serviceId = result.serviceId;
                AppState.userInfo.isServicePay = 1;
                if(AppState.userInfo.serviceId!=0){
                    applyServiceText.setText("服务商权益");
                }

            }else {
                AppState.userInfo.serviceId = result.serviceId;
                AppState.userInfo.isServicePay = 0;
                serviceCheckResult=result;
                applyServiceText.setText("开通服务商");
            }
        }
        else {
            applyServiceText.setText("开通服务商");
        }
    }

    @Override
    public void onError(MyError error) {
        // Shows the error's message, or a fixed warning text when no error object is given.
        if(error!=null) {
            ToastUtils.showWarning(error.errMsg);
        }else{
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void setWallet(MyWallet wallet) {
        // The numeric balance is kept for withdraw; the text uses String.valueOf, so 12.5 shows as
        // "12.5".
        balance = wallet.balance;
        balanceText.setText(String.valueOf(wallet.balance));
    }

    @Override
    public void setProfitInfo(MyProfitInfo info) {
        // Each profit figure is shown behind a yen sign and a space.
        allProfitText.setText("￥ "+String.valueOf(info.allProfit));
        monthProfitText.setText("￥ "+String.valueOf(info.monthProfit));
        dayProfitText.setText("￥ "+String.valueOf(info.todayProfit));
    }

    @Override
    public void setUpMember(UpMember upMember) {
        // A memberId of 0 or more is cached in AppState.parentMember, so later loadData calls show
        // its phone without asking again; a negative id hides the phone text.
        if(upMember.memberId>=0) {
            AppState.parentMember = upMember;
            parentTelText.setText(upMember.tel);
        }else {
            parentTelText.setVisibility(View.GONE);
        }
    }

    private void loadData(){
        // These three requests are sent on every load, whatever is cached.
        presenter.getCollectCount(AppState.userInfo.memberId);
        presenter.getWallet(AppState.userInfo.memberId);
        presenter.getProfit(AppState.userInfo.memberId);

        // A picture is requested only when the stored address is non-empty; it is cropped to a
        // circle, with a placeholder while loading.
        if(!AppState.userInfo.headImage.isEmpty()) {
            Glide.with(getActivity()).load(AppState.userInfo.headImage).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.test_tx)).into(headImage);
        }
        nickNameText.setText(AppState.userInfo.nickName);
        yqCodeText.setText(AppState.userInfo.yqCode);

        // The label starts as the apply text and is upgraded only for a paid provider. serviceId 5
        // with isServicePay 1 shows the rights text with no request; serviceId 5 with isServicePay
        // 0, or serviceId 0, calls checkService, and setServiceCheck sets the label.
        applyServiceText.setText("开通服务商");
        if(AppState.userInfo.serviceId>0){
            if(AppState.userInfo.isServicePay>0) {
                applyServiceText.setText("服务商权益");
            }else {
                presenter.checkService(AppState.userInfo.memberId);
            }
        }else {
            presenter.checkService(AppState.userInfo.memberId);
        }

        // A negative parentMember.memberId means the upline is not known yet, so it is fetched;
        // otherwise the cached phone is shown.
        if(AppState.parentMember.memberId<0){
            presenter.getMember(AppState.userInfo.memberId);
        }else {
            parentTelText.setText(AppState.parentMember.tel);
        }
    }
    public void withdraw() {
        // Below 100 only a warning is shown, so 99.99 is refused and 100 passes.
        if (balance < 100){
            ToastUtils.showWarning("当前可提现余额不足100，不支持提现");
        }
        else {
            // With neither payee account bound, the user is sent to bind one. Alipay is used
            // whenever its account is set, so aliPayNo "" with wxPayNo "abc" gives "wxPay".
            if(AppState.userInfo.aliPayNo.isEmpty()&&AppState.userInfo.wxPayNo.isEmpty()) {
                BindPayeeAccActivity.startBindPayeeAccAct(getActivity());
            }else {
                String payType = "aliPay";
                if(AppState.userInfo.aliPayNo.isEmpty()){
                    payType="wxPay";
                }
                GetMoneyActivity.startGetMoneyAct(getActivity(), balance,payType);
            }
        }
    }
    /**
     * 拨打电话
     */
    public void callTel(String phone) {
        // ACTION_CALL dials at once. The CALL_PHONE permission is only checked, not requested;
        // without it a warning is shown and nothing is started.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showWarning("暂无拨打电话权限，请手动设置");
        }else {
            startActivity(intent);
        }
    }
    /**
     * Set in onAttach from the host activity; the sign button calls it.
     */
    private OnMineListener listener;
    // for user interaction
    public interface OnMineListener {
        void openSign();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnMineListener throws, so this fragment can
        // only live in such an activity.
        if (context instanceof OnMineListener) {
            listener = (OnMineListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMineListener");
        }
    }
    /**
     * 事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mine_parent_tel:
                    // A tap calls only when the cached upline phone is non-empty and passes
                    // NetworkUtils.isPhoneNumber; otherwise it does nothing.
                    if(!AppState.parentMember.tel.isEmpty()){
                        if(NetworkUtils.isPhoneNumber(AppState.parentMember.tel)){
                            callTel(AppState.parentMember.tel);
                        }
                    }
                    break;
                case R.id.mine_orders_layout:
                    // The order page is opened as a web page with the member id in its query.
                    String ordersUrl = "http://www.shop.example/aig/web/formOrderMgr?memberId="+AppState.userInfo.memberId;
                    WebActivity.startWebAct(getActivity(),ordersUrl);
                    break;
                case R.id.mine_dx_note_layout:
                    AtCashNoteActivity.startAtCashNoteAct(getActivity());
                    break;
                case R.id.mine_cz_note_layout:
                    AddNotesActivity.startAddNoteAct(getActivity());
                    break;
                case R.id.head_image:
                    EditUserInfoActivity.startEditUserInfo(getActivity());
                    break;
                case R.id.collect_layout:
                    CollectActivity.startCollectAct(getActivity(),collectCount);
                    break;
                case R.id.mine_sign_layout:
                    MySignNoteActivity.startMySignNoteAct(getActivity());
                    break;
                case R.id.mine_sjrz_layout:
                    RuzhuActivity.startRzAct(getActivity());
                    break;
                case R.id.mine_invite_layout:
                    MyInviteActivity.startMyInviteNoteAct(getActivity());
                    break;
                case R.id.mine_vps_layout:
                    // Follows the same rule as the label in loadData: a paid provider opens the
                    // service web page for its serviceId, and everyone else goes to the
                    // invite-code check screen.
                    if(AppState.userInfo.serviceId>0){
                        if(AppState.userInfo.isServicePay>0) {
                            String serviceUrl = "http://www.shop.example/aig/service/main?serviceId="+AppState.userInfo.serviceId;
                            WebActivity.startWebAct(getActivity(), serviceUrl);
                        }else {
                            CheckServiceInviteCodeActivity.startCheckServiceCodeAct(getActivity());
                        }
                    }else {
                        CheckServiceInviteCodeActivity.startCheckServiceCodeAct(getActivity());
                    }
                    break;
                case R.id.mine_teach_layout:
                    ImageActivity.startImageAct(getActivity());
                    break;
                case R.id.mine_quite:
                    SettingActivity.startSettingAct(getActivity());
                    break;
                case R.id.yao_qing_layout:
                    ShareActivity.startShareAct(getActivity(),AppState.userInfo.userName);
                    break;
                case R.id.ti_xian_layout:
                // The withdraw entry and this text both run the same balance and account checks.
                case R.id.img_tx:
                    withdraw();
                    break;
                case R.id.shou_ru_layout:
                    AdvanceNoteActivity.startCashDetailAct(getActivity());
                    break;
                case R.id.hao_you_layout:
                    MyProfitActivity.startMyProfitAct(getActivity());
                    break;
                case R.id.copy_code:
                    // Copies the invite code as currently shown, trimmed, which loadData filled
                    // from AppState.userInfo.yqCode.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", yqCodeText.getText().toString().trim());
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showNormal("复制成功");
                    break;
                case R.id.mine_sign:
                    // listener is set in onAttach.
                    if(listener!=null){
                        listener.openSign();
                    }
                    break;
                case R.id.profit_layout:
                    String url = "http://www.shop.example/aig/service/incomeDetail?memberId="+AppState.userInfo.memberId;
                    WebActivity.startWebAct(getActivity(),url);
                    break;
                // Each order entry opens the same order screen with the number tied to it: 0 for
                // all orders, and 1 to 4 for the four order shortcuts.
                case R.id.no_pay_order:
                    OrderActivity.startOrderAct(getActivity(),1);
                    break;
                case R.id.no_get_order:
                    OrderActivity.startOrderAct(getActivity(),3);
                    break;
                case R.id.no_evaluate_order:
                    OrderActivity.startOrderAct(getActivity(),4);
                    break;
                case R.id.no_send_order:
                    OrderActivity.startOrderAct(getActivity(),2);
                    break;
                case R.id.my_orders:
                    OrderActivity.startOrderAct(getActivity(),0);
                    break;
            }
        }
    };
    /**
     * The view fields are bound in initViews and are null before it runs; loadData and the reply
     * methods write to them.
     */
    ImageView headImage;
    TextView monthProfitText;
    TextView dayProfitText;
    LinearLayout profitLayout;
    LinearLayout signButtonLayout;
    TextView yqCodeText;
    TextView copyCodeText;
    TextView allProfitText;
    TextView nickNameText;
    TextView quiteText;
    TextView balanceText;
    TextView imgTx;
    LinearLayout collectLayout;
    LinearLayout signLayout;
    LinearLayout inviteLayout;
    LinearLayout vpsLayout;
    LinearLayout tiXianLayout;
    LinearLayout shouRuLayout;
    LinearLayout yaoQingLayout;
    LinearLayout haoYouLayout;
    TextView applyServiceText;
    LinearLayout teachLayout;
    LinearLayout ordersLayout;
    TextView parentTelText;
    LinearLayout dxNoteLayout;
    LinearLayout czNoteLayout;
    LinearLayout noPayOrderLayout;
    LinearLayout noGetOrderLayout;
    LinearLayout noEvaluateOrderLayout;
    LinearLayout noSendOrderLayout;
    LinearLayout myOrdersLayout;
    LinearLayout sjrzLayout;
}
