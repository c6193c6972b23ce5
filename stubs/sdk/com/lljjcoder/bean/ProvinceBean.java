// Stand-in for the city picker com.lljjcoder (citypickerview 5.2.2 API), which no package registry
// serves. Own code written from this app's callers, with only the members they call.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
