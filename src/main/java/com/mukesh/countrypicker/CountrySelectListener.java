package com.mukesh.countrypicker;

public interface CountrySelectListener {

    void onCountrySelected(String code, String name, String dialCode, int flagDrawableResID);
}
