/*
 * Orders map entries by the natural String order of their keys and ignores values. A null key
 * throws NullPointerException.
 */
package com.meltavio.sdk.library.request;

import java.util.Comparator;
import java.util.Map;

/**
 * 按键排序参数
 */
class EntryKeyComparator implements Comparator<Map.Entry<String, String>> {

    @Override
    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
        return o1.getKey().compareTo(o2.getKey());
    }
}
