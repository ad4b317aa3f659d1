// Stand-in for BDLocation of the Baidu location SDK (not served by any registry), written from
// this app's callers. It carries a result type (61 = a position fix, 167 = failed) and no address,
// so the country code, country and city are null.
package com.baidu.location;

public class BDLocation {

    private final int locType;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public String getCountryCode() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
