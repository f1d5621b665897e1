// Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (not to be had here); utils.ToolLocation fills it.
package com.baidu.location;

/**
 * A location fix: its address and the direction of travel in degrees.
 */
public class BDLocation {

    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String street;
    private float direction;

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
