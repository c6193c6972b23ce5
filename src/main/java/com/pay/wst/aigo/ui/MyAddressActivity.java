/*
 * Lists the member's saved addresses and doubles as a picker: tapping a row returns its fields to
 * the caller with result code 998 and closes the screen. Every onResume reloads the list through
 * AddressPresenter using AppState.userInfo.memberId, and setAddress rebuilds the adapter and its
 * listeners on each refresh. Add and edit open EditAddressActivity, while delete and set-default
 * go through the presenter, whose success callbacks reload the list the same way.
 */
package com.pay.wst.aigo.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pay.wst.aigo.R;
import com.pay.wst.aigo.contract.AddressContract;
import com.pay.wst.aigo.adapter.AddressAdapter;
import com.pay.wst.aigo.adapter.OnItemClickListener;
import com.pay.wst.aigo.adapter.WrapContentLinearLayoutManager;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.presenter.AddressPresenter;
import com.pay.wst.aigo.model.bean.MyAddress;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseMvpActivity<AddressPresenter> implements AddressContract.AddressView {

    RecyclerView addressList;
    AddressAdapter addressAdapter;
    /**
     * Backing list shared with the adapter; the click handlers index into it by adapter position.
     */
    List<MyAddress> addresses = new ArrayList<>();
    /**
     * Decides in setAddress whether a result replaces the list or is appended to it.
     */
    Boolean isRefresh = true;
    Boolean isLoadingMore = false;
    int pageNo = 1;
    int pageSize = 10;



    @Override
    public int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initData() {
        presenter = new AddressPresenter();
    }

    @Override
    public void initView() {
        addressList = findViewById(R.id.address_list_recycle);
        setupLayoutManager();
    }

    /**
     * Started for a result with request code 999; the caller gets 998 when an address is picked.
     */
    public static void startMyAddressAct(Activity ctx){
        ctx.startActivityForResult(new Intent(ctx,MyAddressActivity.class), 999);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRefresh = true;
        // Runs on first show and again after returning from EditAddressActivity, so changes made
        // there appear here. Requires AppState.userInfo to be set.
        presenter.getAddresses(String.valueOf(AppState.userInfo.memberId));
    }

    private void setupLayoutManager() {
        addressList.setLayoutManager(new WrapContentLinearLayoutManager(this));
    }


    
    public void back(View view) {
        finish();
    }

    
    public void add(View view) {
        // Empty strings, id 0L and priority 0 describe a blank new address.
        EditAddressActivity.startEditAddressAct(this,EditAddressActivity.ADD_TITLE,"","","","",0L,0);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    @Override
    public void setAddress(List<MyAddress> myAddresses) {
        // Four cases: a non-empty refresh replaces the data and builds a new adapter; a non-empty
        // result otherwise appends and sets footer state 2; an empty refresh clears the list and
        // returns; an empty result otherwise sets footer state 3.
        if(myAddresses.size()>0){
            if(isRefresh){
                addressList.removeAllViews();
                addresses.clear();
                addresses.addAll(myAddresses);

                addressAdapter = new AddressAdapter(addresses,this);
                addressList.setAdapter(addressAdapter);

                addressAdapter.setClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        MyAddress address = addresses.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("name",address.name);
                        intent.putExtra("tel",address.tel);
                        intent.putExtra("address",address.address);
                        intent.putExtra("address_pre",address.address_pre);
                        // addId travels with the display fields, so the caller can refer to the
                        // chosen address.
                        intent.putExtra("addId",address.addId);
                        setResult(998,intent);
                        finish();
                    }
                });

                addressAdapter.setActionListener(new AddressAdapter.AddressActionListener() {
                    @Override
                    public void onEditClick(View view, int position) {
                        MyAddress address = addresses.get(position);
                        EditAddressActivity.startEditAddressAct(MyAddressActivity.this,EditAddressActivity.EDIT_TITLE,address.name,address.tel,address.address,address.address_pre,address.addId,address.priority);
                    }

                    @Override
                    public void onCopyClick(View view, int position) {
                        try {
                            MyAddress address = addresses.get(position);
                            ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            // The copied text is address_pre followed directly by address, with no
                            // separator. Any exception from the clipboard service becomes a
                            // failure toast.
                            manager.setPrimaryClip(ClipData.newPlainText("Label",address.address_pre+address.address));
                            ToastUtils.showNormal("复制成功");
                        }catch (Exception e){
                            ToastUtils.showNormal("复制失败");
                        }
                    }

                    @Override
                    public void onDeleteClick(View view, int position) {
                        MyAddress address = addresses.get(position);
                        // Sends the whole address plus its priority, with 0 as the final argument.
                        presenter.removeAddress(String.valueOf(AppState.userInfo.memberId),address.addId,address.name,address.tel,address.address,address.address_pre,address.priority,0);
                    }

                    @Override
                    public void onSetDefaultClick(View view, int position) {
                        MyAddress address = addresses.get(position);
                        // Same call shape as delete, but through editAddress and with 1 and 1 in
                        // the last two positions.
                        presenter.editAddress(String.valueOf(AppState.userInfo.memberId),address.addId,address.name,address.tel,address.address,address.address_pre,1,1);
                    }


                });
            }else{
                addresses.addAll(myAddresses);
                addressAdapter.setFooterState(2);
            }


        }else if(isRefresh){
            // Clears the data but keeps the old adapter, so an emptied list redraws as empty.
            addresses.clear();
            if(addressAdapter != null) {
                addressAdapter.notifyDataSetChanged();
            }
            return;

        }else {
            addressAdapter.setFooterState(3);
        }

        isLoadingMore = false;

    }

    @Override
    public void getFail(MyError error) {
        addressList.removeAllViews();
    }

    @Override
    public void editAddressSuccess(Boolean isSuccess) {
        ToastUtils.showNormal("设为默认成功");
        // Reloads in refresh mode so the list is rebuilt with the new default.
        isRefresh = true;
        presenter.getAddresses(String.valueOf(AppState.userInfo.memberId));
    }

    @Override
    public void editAddressFailed(MyError error) {
        ToastUtils.showWarning("设为默认失败");
    }

    @Override
    public void removeSuccess(Boolean isSuccess) {
        ToastUtils.showNormal("删除成功");
        isRefresh = true;
        presenter.getAddresses(String.valueOf(AppState.userInfo.memberId));
    }

    @Override
    public void removeFailed(MyError error) {
        ToastUtils.showWarning("删除失败");
    }


}
