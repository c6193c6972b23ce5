/*
 * Shows the member's shopping cart and lets the user check items, change counts or remove them,
 * then sends the checked goods to order confirmation. initView asks CartPresenter for the cart,
 * and setShopCartList builds a CartAdapter over the shared cartGoods list and wires its item
 * callbacks. Each item's isCheck flag drives both the running total in updateTotal and the "all"
 * checkbox. Count changes and removals go to the presenter as they happen. cartPay collects the
 * checked goodsIds and passes them, with totalAmount, to SureProprietaryOrderActivity.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.CartContract;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.adapter.CartAdapter;
import com.pay.wst.aigo.adapter.LoadMoreScrollListener;
import com.pay.wst.aigo.util.NetworkUtils;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.CartPresenter;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.model.bean.CartGoods;
import com.pay.wst.aigo.model.bean.MyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopCartActivity extends BaseMvpActivity<CartPresenter> implements CartContract.CartView {

    RecyclerView cartList;
    TextView totalPriceText;
    TextView totalPointsText;
    LinearLayout cartContent;
    RelativeLayout emptyView;
    TextView goShoppingText;
    Button payButton;
    CheckBox allCheck;

    CartAdapter adapter;

    /**
     * Passed by reference to CartAdapter, and items are changed in place and removed by position.
     * Adapter positions must therefore match the indexes in this list.
     */
    List<CartGoods> cartGoods = Collections.synchronizedList(new ArrayList<CartGoods>());
    private Boolean isRefreshing = false;
    int pageIndex = 1;
    int pageSize = 10;
    Boolean loading = false;
    Boolean firstPage = true;

    /**
     * The sum of price × num over checked items, rebuilt from zero by updateTotal and handed on by
     * cartPay.
     */
    double totalAmount = 0;

    /**
     * Toggling "all" sets every item to the same state and recomputes the total; on an empty cart
     * it does nothing. Item handlers that move this box detach the listener first, so their change
     * does not overwrite every item.
     */
    private CompoundButton.OnCheckedChangeListener allCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (cartGoods == null || cartGoods.size() == 0) {
                return;
            }
            for (int i = 0; i < cartGoods.size(); i++) {
                cartGoods.get(i).isCheck = isChecked;
            }
            updateTotal(0, 0, true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public static void startShopCartAct(Context context) {
        context.startActivity(new Intent(context, ShopCartActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    protected void initData() {
        presenter = new CartPresenter();
    }

    @Override
    public void initView() {
        cartList = findViewById(R.id.shop_cat_list);
        totalPriceText = findViewById(R.id.total_price);
        totalPointsText = findViewById(R.id.total_points);
        goShoppingText = findViewById(R.id.shop_cat_go_shopping);
        cartContent = findViewById(R.id.shop_cat_all);
        emptyView = findViewById(R.id.shop_cat_none);
        payButton = findViewById(R.id.go_pay);
        allCheck = findViewById(R.id.all_check);
        allCheck.setOnCheckedChangeListener(allCheckListener);
        setupLayoutManager();
        // The list is still empty at this point, so even if the listener fired it would return at
        // its empty check.
        allCheck.setChecked(false);
        // The presenter answers through setShopCartList on success or onFailed on error.
        presenter.loadShopCart(String.valueOf(AppState.userInfo.memberId));
    }


    private void setupLayoutManager() {
        cartList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }

    @Override
    public void setShopCartList(List<CartGoods> cartGoods) {
        // A non-empty first page replaces the contents of this.cartGoods and builds a new adapter
        // over that field, not over the argument list.
        if (cartGoods.size() > 0) {
            if (firstPage) {
                cartContent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                this.cartGoods.clear();
                this.cartGoods.addAll(cartGoods);
                adapter = new CartAdapter(this.cartGoods, this);
                cartList.setAdapter(adapter);
                adapter.setItemClickListener(new CartAdapter.CartItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });
                adapter.setCartListener(new CartAdapter.CartChangeListener() {
                    @Override
                    public void onNumChanged(int position, int num, Boolean isChecked) {
                        // Stores the check state the adapter reports before the total is
                        // recomputed, because updateTotal only counts checked items.
                        ShopCartActivity.this.cartGoods.get(position).isCheck = isChecked;
                        // Every count change is sent to the server. The local item's num is
                        // written only inside updateTotal, so an unchecked item's new count is not
                        // stored in the list here.
                        presenter.changeCartCount(String.valueOf(AppState.userInfo.memberId),
                                String.valueOf(ShopCartActivity.this.cartGoods.get(position).cartId), num);
                        if (isChecked) {
                            updateTotal(position, num, false);
                        }
                    }

                    @Override
                    public void remove(int position, Boolean isChecked) {
                        // Sends count 0 for the entry, reading cartId before remove(position)
                        // shifts the later items down.
                        ShopCartActivity.this.cartGoods.get(position).isCheck = isChecked;
                        presenter.changeCartCount(String.valueOf(AppState.userInfo.memberId),
                                String.valueOf(ShopCartActivity.this.cartGoods.get(position).cartId), 0);
                        ShopCartActivity.this.cartGoods.remove(position);
                        if (isChecked) {
                            // After the removal, so the removed item leaves the total.
                            updateTotal(position, 0, true);
                        }
                        adapter.notifyItemRemoved(position);
                        adapter.notifyDataSetChanged();
                        // Removing the last item this way switches the screen to the empty view.
                        if (ShopCartActivity.this.cartGoods == null || ShopCartActivity.this.cartGoods.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            cartContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCheckChanged(int position, Boolean isChecked) {
                        ShopCartActivity.this.cartGoods.get(position).isCheck = isChecked;
                        updateTotal(position, 0, true);
                        if (isChecked) {
                            if (isAllChecked()) {
                                // Every item is checked already. Not through allCheckListener:
                                // its repaint fails when a rebind during layout lands here.
                                allCheck.setOnCheckedChangeListener(null);
                                allCheck.setChecked(true);
                                allCheck.setOnCheckedChangeListener(allCheckListener);
                            }
                        } else {
                            // uncheck "all" without clearing every item
                            allCheck.setOnCheckedChangeListener(null);
                            allCheck.setChecked(false);
                            allCheck.setOnCheckedChangeListener(allCheckListener);
                        }
                    }
                });
            } else {
                // Later pages are appended to the same list that the existing adapter already
                // holds.
                this.cartGoods.addAll(cartGoods);
                adapter.setState(2);
            }
        } else {
            // An empty first page only shows the empty view and returns before any scroll listener
            // is added.
            if (firstPage) {
                cartContent.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            adapter.setState(3);
        }
        cartList.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // web/getCartList sends the whole cart (its size is the cart badge) and takes no
                // page, so asking again would append the same goods: the list is at its end.
                adapter.setState(3);
            }
        });
        loading = false;
    }

    @Override
    public void setCartChange(Boolean result) {
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable t) {

    }

    /**
     * Shows the server's errMsg, or a generic warning when no error body came back.
     */
    @Override
    public void onFailed(MyError data) {
        if (data != null) {
            ToastUtils.showWarning(data.errMsg);
        } else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    /**
     * Recomputes from zero over all items rather than adjusting by a difference. position and num
     * matter only when byCheck is false, when the checked item at position takes num first. E.g.
     * checked items 12.5 × 2 and 3.0 × 1 give 25.0 + 3.0 = 28.0, and unchecked items add nothing.
     */
    private void updateTotal(int position, int num, Boolean byCheck) {
        totalAmount = 0;
        for (int i = 0; i < cartGoods.size(); i++) {
            if (cartGoods.get(i).isCheck) {
                if (!byCheck) {
                    if (i == position) {
                        cartGoods.get(i).num = num;
                    }
                }
                CartGoods cartGoods = this.cartGoods.get(i);
                double itemTotal = NetworkUtils.multiply(Double.valueOf(cartGoods.nowPrice), 1.0 * cartGoods.num, 1.0);
                totalAmount = itemTotal + totalAmount;
            }
        }
        // String concatenation prints the raw double, e.g. "28.0".
        totalPriceText.setText("" + totalAmount);
    }

    /**
     * Returns true for an empty list, since no item fails the test.
     */
    private Boolean isAllChecked() {
        Boolean all = true;
        for (int i = 0; i < cartGoods.size(); i++) {
            if (!cartGoods.get(i).isCheck) {
                all = false;
                break;
            }
        }
        return all;
    }

    public void goShopping(View view) {
    }

    public void removeAll(View view) {
    }

    public void back(View view) {
        finish();
    }

    public void cartPay(View view) {
        // An empty cart returns silently, without the toast below.
        if (cartGoods == null || cartGoods.size() == 0) {
            return;
        }
        // Builds a comma-led list of the checked goodsIds, e.g. ",5,9"; replaceFirst later strips
        // the leading comma to give "5,9".
        String skuIds = "";
        for (CartGoods cartGoods : cartGoods) {
            skuIds = cartGoods.isCheck ? skuIds + "," + cartGoods.goodsId : skuIds;
        }
        // With nothing checked the string stays empty, so the user is asked to choose goods
        // instead of going on.
        if (skuIds.isEmpty()) {
            Toast.makeText(this, "请选择商品", Toast.LENGTH_LONG).show();
        } else {
            // Passes 0 as the count, true for the cart flag, and whatever totalAmount the last
            // updateTotal left.
            SureProprietaryOrderActivity.startSureProOrderAct(this, skuIds.replaceFirst(",", ""), 0, true, totalAmount);
        }
    }
}
