// Stand-in for the city picker com.lljjcoder (citypickerview 5.2.2 API), which no package registry
// serves. Own code written from this app's callers, with only the members they call.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

/** Told what the user picked, or that the picker was closed without a choice. */
public abstract class OnCityItemClickListener {

    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
