package com.evberia.academy.vowifi.android.ui.weidgets.pikerview.adapter;

/**
 * Supplies a wheel picker's items by index and their count.
 */
public interface WheelAdapter<T> {

    /**
     * 获取 Adapter 长度
     *
     * @return the data count of the adapter
     */
    int getItemCount();

    /**
     * 获取指定 位置的数据项
     *
     * @param index the item index
     * @return the data item of the index
     */
    T getItem(int index);
}
