/*
 * Shows a bottom-anchored dialog for a keyword passed in, in one of two modes fixed at
 * construction. In text mode it shows the keyword, and each of three platform buttons opens a
 * search-result screen for that keyword on that platform. In goods mode it asks GoodsPresenter to
 * load one item, and the presenter's callback setGoods fills in the price, title, coupon and
 * image; after that, any platform button opens that item's detail screen. Closing is left to the
 * ClipSearchListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseDialog;
import com.pay.wst.aigo.contract.GoodsContract;
import com.pay.wst.aigo.model.bean.Goods;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.GoodsPresenter;
import com.pay.wst.aigo.ui.GoodsDetailsActivity;
import com.pay.wst.aigo.ui.SearchResultActivity;
import com.pay.wst.aigo.util.ToastUtils;

public class ClipSearchDialog extends BaseDialog<GoodsPresenter> implements GoodsContract.GoodsView{
    TextView clipContentText;
    LinearLayout clipGoodsLayout;
    LinearLayout searchToTbLayout;
    LinearLayout searchToJdLayout;
    LinearLayout searchToPddLayout;

    TextView clipCouponText;
    TextView nowPriceText;
    TextView clipGoodsTitleText;
    private ImageView closeButton;
    private ImageView clipGoodsImage;

    /**
     * Search text in text mode; in goods mode it is the lookup key passed with platformName to
     * loadGoods.
     */
    String keyword = "";
    private ClipSearchListener listener;
    String platformName = "";
    /**
     * Stays null until setGoods runs; in goods mode the platform buttons check it to choose
     * between opening details and showing a warning.
     */
    Goods goods = null;
    Activity activity;
    Boolean goodsMode = false;

    public ClipSearchDialog(@NonNull Activity context, @StyleRes int themeResId, String keyword, String platformName, Boolean goodsMode) {
        super(context, themeResId);
        this.keyword = keyword;
        activity = context;
        this.platformName = platformName;
        this.goodsMode = goodsMode;
    }

    public void setListener(ClipSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {
        // Relies on the presenter already existing, since goods mode calls presenter.loadGoods at
        // the end of this method.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        // Height takes the longer screen side and width the shorter, so the window stays
        // portrait-shaped in either orientation: a 1080x1920 or a 1920x1080 display both give 1080
        // wide by 1920 high.
        attributes.height =  heightPixels > widthPixels ? heightPixels:widthPixels;
        attributes.width = heightPixels > widthPixels ? widthPixels:heightPixels;

        window.setAttributes(attributes);

        clipContentText = findViewById(R.id.clip_content_layout);
        clipGoodsLayout = findViewById(R.id.clip_goods_layout);
        clipCouponText = findViewById(R.id.clip_coupon_text);
        nowPriceText = findViewById(R.id.now_price);
        clipGoodsTitleText = findViewById(R.id.clip_goods_title);
        closeButton = findViewById(R.id.sign_close);
        clipGoodsImage = findViewById(R.id.clip_goods_image);

        searchToTbLayout = findViewById(R.id.search_to_tb);
        searchToJdLayout = findViewById(R.id.search_to_jd);
        searchToPddLayout = findViewById(R.id.search_to_pdd);

        // Only one of the two content areas is visible. In goods mode the item fields stay empty
        // until the presenter calls setGoods.
        if (goodsMode){
            clipContentText.setVisibility(View.GONE);
            clipGoodsLayout.setVisibility(View.VISIBLE);
            presenter.loadGoods(platformName, keyword);
        }else {
            clipGoodsLayout.setVisibility(View.GONE);
            clipContentText.setVisibility(View.VISIBLE);
            clipContentText.setText(keyword);
        }

        bindClickListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_clip_search;
    }

    @Override
    protected void createPresenter() {
        presenter = new GoodsPresenter();
    }

    private void bindClickListeners(){
        // Acts only when a listener is set, raising AppState.isLoading before notifying it; the
        // dialog does not dismiss itself here, so the listener decides whether it closes.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    AppState.isLoading = true;
                    listener.onClose();
                }
            }
        });

        searchToPddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In text mode the tapped platform's fixed name replaces platformName and drives
                // the search screen. In goods mode the platform is ignored: the loaded item opens,
                // or a warning shows if none has arrived.
                if (!goodsMode){
                    platformName = "拼多多";
                    SearchResultActivity.startResultAct(activity, keyword, platformName);
                    dismiss();
                }else {
                    if (goods != null){
                        GoodsDetailsActivity.startGoodsDetailsAct(activity, goods);
                    }else {
                        ToastUtils.showWarning("商品搜索有误");
                    }
                }
                dismiss();
            }
        });

        searchToTbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branching as the other platform buttons; every path ends in dismiss, so the
                // dialog closes even after a warning.
                if (!goodsMode){
                    platformName = "淘宝";
                    SearchResultActivity.startResultAct(activity, keyword, platformName);
                }else {
                    if (goods != null){
                        GoodsDetailsActivity.startGoodsDetailsAct(activity, goods);
                    }else {
                        ToastUtils.showWarning("商品搜索有误");
                    }
                }

                dismiss();
            }
        });

        searchToJdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!goodsMode){
                    platformName = "京东";
                    SearchResultActivity.startResultAct(activity, keyword, platformName);
                }else {
                    if (goods != null){
                        GoodsDetailsActivity.startGoodsDetailsAct(activity, goods);
                    }else {
                        ToastUtils.showWarning("商品搜索有误");
                    }
                }
                dismiss();
            }
        });
    }

    @Override
    public void setGoods(Goods goods) {
        this.goods = goods;
        nowPriceText.setText(String.valueOf(this.goods.nowPrice));
        clipGoodsTitleText.setText(this.goods.title);
        clipCouponText.setText(String.valueOf(this.goods.coupon));
        // CenterCrop runs before RoundedCorners(10), so the image is first cropped to fill the
        // view and then the cropped result gets a 10-pixel corner radius.
        Glide.with(activity)
                .load(this.goods.imageUrl)
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(10))
                )
                .into(clipGoodsImage);
    }

    /**
     * Implemented by the owner to handle the close button; the dialog raises AppState.isLoading
     * just before calling onClose.
     */
    public interface ClipSearchListener{
        void onClose();
    }
}
