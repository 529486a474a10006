package com.mukesh.countrypicker;

import android.text.TextUtils;

import java.util.Locale;

public class Country2 {

    private String name;
    private String subtitle;
    private String code;
    private String dialCode;
    private int flag;

    public Country2() {

    }

    /**
     * get country code in String
     * ex- In for india
     *
     * @return country code String
     */
    public String getCode() {
        return this.code;
    }

    /**
     * get dial Code of Country in string
     * ex - +91 for india
     *
     * @return dial code String
     */
    public String getDialCode() {
        return this.dialCode;
    }

    /**
     * get subtitle of Country, the part of its English display name
     * after the first opening parenthesis (the whole name if there is none)
     *
     * @return subtitle String
     */
    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * get resource id of flag of country
     *
     * @return int drawable resource id
     */
    public int getFlag() {
        return this.flag;
    }

    /**
     * get name of Country<br>
     * ex - India for IN country code
     *
     * @return name of country
     */
    public String getName() {
        return this.name;
    }

    /**
     * set country code in String
     * ex- In for india
     * when no name is set yet, name and subtitle are filled in from the code's locale
     *
     * @param code country code in String
     */
    public void setCode(String code) {
        this.code = code;
        if (TextUtils.isEmpty(name)) {
            name = new Locale("", code).getDisplayName();
            String subName = new Locale("", code).getDisplayName(Locale.ENGLISH);
            subtitle = subName.substring(subName.indexOf('(') + 1);
        }
    }

    /**
     * set dial Code of Country in string
     * ex - For India +91
     *
     * @param dialCode country dial code in string
     */
    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    /**
     * set resource id of flag of country
     *
     * @param flag int resource id of flag
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }
}
