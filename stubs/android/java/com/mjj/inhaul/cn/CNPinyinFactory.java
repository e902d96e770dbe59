/* Stand-in for the pinyin index's CNPinyinFactory: turns each item's name into upper-case pinyin
 * without tones (pinyin4j does the conversion; a character with several readings takes the first,
 * any other character is kept, upper-cased). */
package com.mjj.inhaul.cn;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one CNPinyin per item, in list order, from the trimmed name: each character's first
 * pinyin4j reading, else the character upper-cased. A null name gives empty pinyin, so that item
 * sorts under '#'.
 */
public class CNPinyinFactory {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static <T extends CN> ArrayList<CNPinyin<T>> createCNPinyinList(List<T> list) {
        ArrayList<CNPinyin<T>> result = new ArrayList<>(list.size());
        for (T item : list) {
            result.add(new CNPinyin<>(item, pinyin(item.chinese())));
        }
        return result;
    }

    private static String pinyin(String name) {
        StringBuilder sb = new StringBuilder();
        if (name == null) {
            return "";
        }
        for (char c : name.trim().toCharArray()) {
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            sb.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }
}
