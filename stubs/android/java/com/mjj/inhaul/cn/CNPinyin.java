/* Stand-in for the pinyin index's CNPinyin: an item with the pinyin of its name, ordered by the
 * index letter (A-Z, then '#' for names that start with no letter or Chinese character), then by the
 * pinyin, then by the name. */
package com.mjj.inhaul.cn;

public class CNPinyin<T extends CN> implements Comparable<CNPinyin<T>> {

    public final T data;
    private final String pinyin;
    private final char firstChar;

    CNPinyin(T data, String pinyin) {
        this.data = data;
        this.pinyin = pinyin;
        char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        this.firstChar = first >= 'A' && first <= 'Z' ? first : '#';
    }

    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        if (firstChar != other.firstChar) {
            return firstChar == '#' ? 1 : other.firstChar == '#' ? -1 : firstChar - other.firstChar;
        }
        int byPinyin = pinyin.compareTo(other.pinyin);
        if (byPinyin != 0) {
            return byPinyin;
        }
        return String.valueOf(data.chinese()).compareTo(String.valueOf(other.data.chinese()));
    }
}
