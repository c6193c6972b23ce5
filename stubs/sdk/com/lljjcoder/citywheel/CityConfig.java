// Stand-in for the city picker com.lljjcoder (citypickerview 5.2.2 API), which no package registry
// serves. Own code written from this app's callers, with only the members they call.
package com.lljjcoder.citywheel;

/** The picker's settings; the app uses the defaults only, so it carries none. */
public class CityConfig {

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
