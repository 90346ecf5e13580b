package com.lljjcoder.city.bean;

/** Stand-in for the CityPicker library: a district chosen in CityPickerView. */
public class DistrictBean {
    /**
     * Name only; the library's DistrictBean also carries an id.
     */
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
