/* Stand-in for the sanjie picker's OnItemPickListener: told of the item a wheel settles on. */
package com.sanjie.picker.listener;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
