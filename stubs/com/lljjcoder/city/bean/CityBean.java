package com.lljjcoder.city.bean;

/** Stand-in for the CityPicker library: a city chosen in CityPickerView. */
public class CityBean {
    /**
     * Name only; the library's CityBean also carries an id.
     */
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
