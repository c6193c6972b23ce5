// Stand-in for the city picker com.lljjcoder (citypickerview 5.2.2 API), which no package registry
// serves. Own code written from this app's callers, with only the members they call.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
