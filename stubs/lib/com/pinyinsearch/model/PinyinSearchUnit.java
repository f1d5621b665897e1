// Replaces com.pinyinsearch.model.PinyinSearchUnit of the PinyinSearch library (not served by any registry); the pinyin comes from pinyin4j.
package com.pinyinsearch.model;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A text prepared for QwertyUtil.match: for each of its characters the lower-case pinyin
 * readings without tones (ü as v), or the character itself, lower-cased, when it has none. After
 * a match getMatchKeyWord holds the matched part of the text.
 */
public class PinyinSearchUnit {

    private final String mBaseData;
    private final List<String[]> mPinyins = new ArrayList<>();
    private final StringBuffer mMatchKeyWord = new StringBuffer();

    public PinyinSearchUnit(String baseData) {
        mBaseData = baseData == null ? "" : baseData;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        for (char c : mBaseData.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (readings == null || readings.length == 0) {
                readings = new String[]{String.valueOf(Character.toLowerCase(c))};
            }
            mPinyins.add(new LinkedHashSet<>(Arrays.asList(readings)).toArray(new String[0]));
        }
    }

    public String getBaseData() {
        return mBaseData;
    }

    /**
     * The readings of each character of the text, in order.
     */
    public List<String[]> getPinyins() {
        return mPinyins;
    }

    public StringBuffer getMatchKeyWord() {
        return mMatchKeyWord;
    }
}
