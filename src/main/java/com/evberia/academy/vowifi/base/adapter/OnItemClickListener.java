/*
 * Receives row taps with the row's view type and adapter position.
 */
package com.evberia.academy.vowifi.base.adapter;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View v, int viewType, int position);
}
