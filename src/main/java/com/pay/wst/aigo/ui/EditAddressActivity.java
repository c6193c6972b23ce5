/*
 * A form for adding or editing one delivery address, opened through startEditAddressAct with the
 * current values as intent extras. initView fills the fields and shows the remove action unless
 * the title is ADD_TITLE. It also splits the space-joined region text into province, city and
 * district. The CityPickerView overwrites those three when the user picks a region. save and
 * remove both read the form back, join the region parts with spaces again and pass everything to
 * the presenter. The presenter's success callbacks show a toast and close the screen.
 */
package com.pay.wst.aigo.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.AddressEditContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.AddressEditPresenter;
import com.pay.wst.aigo.util.ToastUtils;

public class EditAddressActivity extends BaseMvpActivity<AddressEditPresenter> implements AddressEditContract.AddressEditView {

    EditText nameEdit; //姓名
    EditText telEdit; //电话
    TextView provinceText; //省
    TextView cityText; //市
    TextView districtText; //区
    EditText detailEdit; //详细地址
    CheckBox defaultCheckBox; //默认地址
    TextView titleText;
    TextView removeText;

    CityPickerView cityPicker;

    /**
     * ADD_TITLE doubles as a mode flag: initView compares the title extra with it to decide
     * whether removing is offered.
     */
    public static String
      ADD_TITLE = "添加收货地址",
      EDIT_TITLE = "编辑收货地址";


    String name;
    String tel;
    String province;
    String city;
    String district;
    String title;
    String address = "";
    /**
     * Holds "province city district" joined by single spaces, the format split in initView and
     * built again in save and remove.
     */
    String addressPre = "";


    long addressId = 0; //该地址的唯一id
    int priority = 2; //2表示非默认


    /**
     * title and address_pre must not be null, because initView calls equals and isEmpty on them.
     */
    public static void startEditAddressAct(Activity activity,String title,String name,String tel,String address,String address_pre,long addId,int priority) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("name",name);
        intent.putExtra("tel",tel);
        intent.putExtra("address",address);
        intent.putExtra("address_pre",address_pre);
        intent.putExtra("addId",addId);
        intent.putExtra("priority",priority);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initData() {
        presenter = new AddressEditPresenter();
    }

    @Override
    public void initView() {

        cityPicker = new CityPickerView();
        //预先加载仿iOS滚轮实现的全部数据
        cityPicker.init(this);
        // Uses the default CityConfig, and the listener is attached further down in initView.
        cityPicker.setConfig(new CityConfig.Builder().build());

        //获取控件实例
        provinceText = findViewById(R.id.province);
        cityText = findViewById(R.id.city);
        districtText = findViewById(R.id.country);
        defaultCheckBox = findViewById(R.id.checkbox);
        nameEdit = findViewById(R.id.edit_name);
        telEdit = findViewById(R.id.edit_tel);
        titleText = findViewById(R.id.titleText);
        removeText = findViewById(R.id.remove_text);
        detailEdit = findViewById(R.id.detail_address);

        //获取数据

        name = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        tel = getIntent().getStringExtra("tel");
        // Missing extras give addressId 0 and priority 2.
        addressId = getIntent().getLongExtra("addId",0);
        address = getIntent().getStringExtra("address");
        addressPre = getIntent().getStringExtra("address_pre");
        priority = getIntent().getIntExtra("priority",2);

        //填充数据
        nameEdit.setText(name);
        telEdit.setText(tel);
        titleText.setText(title);
        detailEdit.setText(address);
        // Any title other than ADD_TITLE, including EDIT_TITLE, keeps the remove action visible.
        if(title.equals(ADD_TITLE)){
            removeText.setVisibility(View.GONE);
        }

        if(priority == 1){
            defaultCheckBox.setChecked(true);
        }

        if(!addressPre.isEmpty()) {
            try {
                // Example: "P C D" fills all three fields. "P C" fills province and city, and then
                // the ArrayIndexOutOfBoundsException is caught, so district keeps its earlier
                // value.
                String[] addressArr = addressPre.split(" ");
                province = addressArr[0];
                provinceText.setText(province);
                city = addressArr[1];
                cityText.setText(city);
                district = addressArr[2];
                districtText.setText(district);
            }catch (Exception e){
            }
        }


        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);

                // The parameters shadow the fields, hence EditAddressActivity.this. A null level
                // leaves its previous value in place.
                if(province != null){
                    EditAddressActivity.this.province = province.getName();
                    provinceText.setText(province.getName());
                }

                if(city != null){
                    EditAddressActivity.this.city = city.getName();
                    cityText.setText(city.getName());
                }

                if(district != null){
                    EditAddressActivity.this.district = district.getName();
                    districtText.setText(district.getName());
                }

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });

    }


    public void back(View view) {
        finish();
    }

    public void choseAddress(View view) {
        //弹出省市区联动窗口
        cityPicker.showCityPicker();
    }


    public void save(View view){

        // Values are read back from the text views, so whatever is on screen is sent, whether it
        // came from the extras or from the picker.
        province = provinceText.getText().toString();
        district = districtText.getText().toString();
        city = cityText.getText().toString();
        address = detailEdit.getText().toString();
        // Example: "P", "C" and "D" give "P C D". All three empty gives two spaces.
        addressPre = province + " " + city + " " + district;

        if(defaultCheckBox.isChecked()){
            priority = 1; //1表示默认
        }else {
            priority = 2;
        }

        name = nameEdit.getText().toString();
        tel = telEdit.getText().toString();

        // The final argument is 1 here and 0 in remove.
        presenter.editAddress(String.valueOf(AppState.userInfo.memberId), addressId, name, tel, address, addressPre, priority,1);
    }

    public void remove(View view){

        province = provinceText.getText().toString();
        district = districtText.getText().toString();
        city = cityText.getText().toString();
        address = detailEdit.getText().toString();
        address.replaceAll(" ", "");
        addressPre = province + " " + city + " " + district;

        // This local priority shadows the field, so the field keeps its value from initView.
        int priority = defaultCheckBox.isChecked() ? 1 : 2; //1表示默认

        name = nameEdit.getText().toString();
        tel = telEdit.getText().toString();

        presenter.removeAddress(String.valueOf(AppState.userInfo.memberId), addressId, name, tel, address, addressPre, priority,0);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    /**
     * isSuccess is not checked: any success callback shows the toast and finishes.
     */
    @Override
    public void editAddressSuccess(Boolean isSuccess) {

        ToastUtils.showNormal("保存成功");
        finish();

    }

    @Override
    public void editAddressFailed(MyError error) {
        // A null error gives the generic network-failure warning, as in removeFailed.
        if(error != null){
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    @Override
    public void removeSuccess(Boolean isSuccess) {
        ToastUtils.showNormal("删除成功");
        finish();
    }

    @Override
    public void removeFailed(MyError error) {
        if(error != null){
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }
}
