/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.entity.County): a county and the id of its city
 * (JSON field "cityId").
 */
package cn.qqtheme.framework.entity;

public class County extends Area {

    private String cityId;

    public County() {
    }

    public County(String areaName) {
        super(areaName);
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
