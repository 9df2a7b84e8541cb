/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.entity.City): a city, the id of its province
 * and its counties (JSON fields "provinceId", "counties").
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {

    private String provinceId;
    private List<County> counties = new ArrayList<>();

    public City() {
    }

    public City(String areaName) {
        super(areaName);
    }

    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public List<County> getCounties() {
        if (counties == null) {
            counties = new ArrayList<>();
        }
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
