/* Stand-in for the pinyin index's CN: an item with a Chinese name to index by. */
package com.mjj.inhaul.cn;

public interface CN {
    String chinese();
}
