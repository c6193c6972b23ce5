// Stand-in for the city picker com.lljjcoder (citypickerview 5.2.2 API), which no package registry
// serves. Own code written from this app's callers, with only the members they call.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog with three lists side by side: a tap on a province lists its cities, a tap on a city
 * lists its districts, and a tap on a district hands the three to the listener.
 */
public class CityPickerView {
    // Each row: province, city, then that city's districts.
    private static final String[][] AREAS = {
            {"北京市", "北京市", "东城区", "西城区", "朝阳区", "海淀区"},
            {"上海市", "上海市", "黄浦区", "徐汇区", "静安区", "浦东新区"},
            {"广东省", "广州市", "越秀区", "海珠区", "天河区"},
            {"广东省", "深圳市", "福田区", "罗湖区", "南山区"},
            {"浙江省", "杭州市", "上城区", "西湖区", "滨江区"},
            {"浙江省", "宁波市", "海曙区", "江北区", "鄞州区"},
            {"四川省", "成都市", "锦江区", "青羊区", "武侯区"},
            {"四川省", "绵阳市", "涪城区", "游仙区", "安州区"},
    };

    /**
     * Holds only the eight fixed cities of AREAS, where the library loads every province of China
     * from data bundled with it.
     */
    private final Map<String, Map<String, List<String>>> areas = new LinkedHashMap<>();
    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;
    private String province;
    private String city;

    public CityPickerView() {
    }

    /** Loads the provinces, cities and districts. */
    public void init(Context context) {
        this.context = context;
        areas.clear();
        for (String[] row : AREAS) {
            Map<String, List<String>> cities = areas.get(row[0]);
            if (cities == null) {
                cities = new LinkedHashMap<>();
                areas.put(row[0], cities);
            }
            cities.put(row[1], Arrays.asList(row).subList(2, row.length));
        }
    }

    public void setConfig(CityConfig config) {
        // The config is kept but never read, so none of the library's settings change this picker.
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a dialog of three tap lists, where the library shows wheels with a confirm button;
     * here a tap on a district picks at once, and nothing is preselected.
     */
    public void showCityPicker() {
        final List<String> provinces = new ArrayList<>(areas.keySet());
        final ArrayAdapter<String> cityAdapter = adapter(new ArrayList<String>());
        final ArrayAdapter<String> districtAdapter = adapter(new ArrayList<String>());
        LinearLayout lists = new LinearLayout(context);
        ListView provinceList = addList(lists, adapter(provinces));
        final ListView cityList = addList(lists, cityAdapter);
        final ListView districtList = addList(lists, districtAdapter);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(lists)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelled();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelled();
                    }
                })
                .create();

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = provinces.get(position);
                city = null;
                cityAdapter.clear();
                cityAdapter.addAll(areas.get(province).keySet());
                cityList.clearChoices();
                districtAdapter.clear();
                districtList.clearChoices();
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = cityAdapter.getItem(position);
                districtAdapter.clear();
                districtAdapter.addAll(areas.get(province).get(city));
                districtList.clearChoices();
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(new ProvinceBean(province), new CityBean(city),
                            new DistrictBean(districtAdapter.getItem(position)));
                }
            }
        });
        dialog.show();
    }

    private void cancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private ArrayAdapter<String> adapter(List<String> names) {
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, names);
    }

    private ListView addList(LinearLayout lists, ArrayAdapter<String> adapter) {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        int height = Math.round(240 * context.getResources().getDisplayMetrics().density);
        lists.addView(list, new LinearLayout.LayoutParams(0, height, 1));
        return list;
    }
}
