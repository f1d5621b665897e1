// Replaces com.pinyinsearch.util.QwertyUtil of the PinyinSearch library (not served by any registry).
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import java.util.List;

public class QwertyUtil {

    /**
     * True when keyword (any case) is in the text, or spells a run of its characters, each by its
     * full pinyin or its initial (the last one may be cut short, as while typing); "" matches
     * every text. On a match the unit's match keyword is the matched part of the text, otherwise
     * empty.
     */
    public static boolean match(PinyinSearchUnit unit, String keyword) {
        StringBuffer matchKeyWord = unit.getMatchKeyWord();
        matchKeyWord.delete(0, matchKeyWord.length());
        String text = unit.getBaseData();
        String key = keyword.toLowerCase();
        int at = text.toLowerCase().indexOf(key);
        if (at >= 0) {
            matchKeyWord.append(text, at, at + key.length());
            return true;
        }
        for (int start = 0; start < text.length(); start++) {
            int end = matchFrom(unit.getPinyins(), start, key);
            if (end >= 0) {
                matchKeyWord.append(text, start, end + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Matches key (not empty) from character index on; returns the index of the last character
     * used, or -1.
     */
    private static int matchFrom(List<String[]> pinyins, int index, String key) {
        if (index >= pinyins.size()) {
            return -1;
        }
        for (String pinyin : pinyins.get(index)) {
            if (pinyin.startsWith(key)) {
                return index;
            }
            int end = -1;
            if (key.startsWith(pinyin)) {
                end = matchFrom(pinyins, index + 1, key.substring(pinyin.length()));
            }
            if (end < 0 && key.charAt(0) == pinyin.charAt(0)) {
                end = matchFrom(pinyins, index + 1, key.substring(1));
            }
            if (end >= 0) {
                return end;
            }
        }
        return -1;
    }
}
