package com.valletix.common.util;

import com.valletix.common.bean.rsp.CountryCode;

import java.util.List;

public class ViewUtils {

    /**
     * Moves the definition of the given area code to the front of the list.
     */
    public static List<CountryCode> setListIndex(String areaCode, List<CountryCode> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAreaCode().equals(areaCode)) {
                list.add(0, list.remove(i));
                break;
            }
        }
        return list;
    }
}
