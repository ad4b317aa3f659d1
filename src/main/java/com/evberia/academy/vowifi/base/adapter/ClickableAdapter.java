package com.evberia.academy.vowifi.base.adapter;

import java.util.List;

/**
 * A list adapter whose rows report taps to an OnItemClickListener.
 */
public interface ClickableAdapter<T> {

    void setOnItemClickListener(OnItemClickListener listener);

    /**
     * Replaces the rows and redraws the list.
     */
    void setMembers(List<T> members);
}
