package com.lljjcoder.city.bean;

/** Stand-in for the CityPicker library: a province chosen in CityPickerView. */
public class ProvinceBean {
    /**
     * Name only; the library's ProvinceBean also carries an id and its cities.
     */
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
