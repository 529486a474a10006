/*
 * Callback that receives a chosen country's name, code, dial code and flag resource.
 */
package com.mukesh.countrypicker;

public interface CountrySelectListener {

    void onCountrySelected(String name, String code, String dialCode, int flagDrawableResID);
}
