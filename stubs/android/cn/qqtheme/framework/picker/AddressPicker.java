/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.picker.AddressPicker): a small working
 * replacement. A linked province / city / county wheel dialog over the given provinces: the city
 * wheel follows the province, the county wheel follows the city. setHideProvince hides the
 * province wheel (the selected, or first, province is used); setHideCounty hides the county wheel
 * and reports a null county. "确定" reports the picked areas through OnAddressPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces = new ArrayList<>();
    private boolean hideProvince;
    private boolean hideCounty;
    private int provinceIndex, cityIndex, countyIndex;
    private OnAddressPickListener onAddressPickListener;

    private NumberPicker provinceWheel, cityWheel, countyWheel;
    private int builtCitiesFor = -1, builtCountiesFor = -1;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        if (provinces != null) {
            this.provinces.addAll(provinces);
        }
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    /** Opens the wheels on these names (exact match first, else one name containing the other). */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = find(provinces, province);
        List<City> cities = citiesOf(provinceIndex);
        cityIndex = find(cities, city);
        countyIndex = find(countiesOf(provinceIndex, cityIndex), county);
    }

    private static int find(List<? extends Area> areas, String name) {
        if (name == null || name.trim().isEmpty()) {
            return 0;
        }
        String n = name.trim();
        for (int i = 0; i < areas.size(); i++) {
            if (n.equals(areas.get(i).getAreaName())) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            String a = areas.get(i).getAreaName();
            if (a != null && !a.isEmpty() && (a.contains(n) || n.contains(a))) {
                return i;
            }
        }
        return 0;
    }

    private List<City> citiesOf(int p) {
        if (p < 0 || p >= provinces.size()) {
            return new ArrayList<>();
        }
        return provinces.get(p).getCities();
    }

    private List<County> countiesOf(int p, int c) {
        List<City> cities = citiesOf(p);
        if (c < 0 || c >= cities.size()) {
            return new ArrayList<>();
        }
        return cities.get(c).getCounties();
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area a : areas) {
            names.add(a.getAreaName() == null ? "" : a.getAreaName());
        }
        return names;
    }

    private void fillCities(int selected) {
        List<City> cities = citiesOf(provinceIndex);
        setWheelItems(cityWheel, names(cities), selected);
        cityIndex = cityWheel.getValue();
        builtCitiesFor = provinceIndex;
    }

    private void fillCounties(int selected) {
        List<County> counties = countiesOf(provinceIndex, cityIndex);
        if (countyWheel != null) {
            setWheelItems(countyWheel, names(counties), selected);
            countyIndex = countyWheel.getValue();
        } else {
            countyIndex = Math.max(0, Math.min(counties.size() - 1, selected));
        }
        builtCountiesFor = cityIndex;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeWheelRow();
        provinceWheel = addWheel(row, null);
        cityWheel = addWheel(row, null);
        countyWheel = hideCounty ? null : addWheel(row, null);
        if (hideProvince) {
            provinceWheel.setVisibility(View.GONE);
        }
        setWheelItems(provinceWheel, names(provinces), provinceIndex);
        provinceIndex = provinceWheel.getValue();
        fillCities(cityIndex);
        fillCounties(countyIndex);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                fillCities(0);
                fillCounties(0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                fillCounties(0);
            }
        });
        if (countyWheel != null) {
            countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    countyIndex = newVal;
                }
            });
        }
        return row;
    }

    @Override
    protected void onSubmit() {
        if (provinces.isEmpty()) {
            return;
        }
        // read the wheels (values set without a change callback are honoured too)
        provinceIndex = provinceWheel.getValue();
        if (builtCitiesFor != provinceIndex) {
            fillCities(0);
            fillCounties(0);
        }
        cityIndex = cityWheel.getValue();
        if (builtCountiesFor != cityIndex) {
            fillCounties(0);
        }
        if (countyWheel != null) {
            countyIndex = countyWheel.getValue();
        }
        Province province = provinces.get(provinceIndex);
        List<City> cities = citiesOf(provinceIndex);
        City city = cities.isEmpty() ? null : cities.get(cityIndex);
        List<County> counties = countiesOf(provinceIndex, cityIndex);
        County county = hideCounty || counties.isEmpty() ? null : counties.get(countyIndex);
        if (onAddressPickListener != null) {
            onAddressPickListener.onAddressPicked(province, city, county);
        }
    }
}
