/*
 * Wraps a map of account settings keyed by JRAccountConstants; the given map is stored by
 * reference.
 */
package com.evberia.academy.vowifi.android.model;

import com.zenrimex.rcs.JRAccountConstants;

import java.util.Map;

public class AccountConfig {
    public Map<JRAccountConstants, String> accountMap;

    public AccountConfig(Map<JRAccountConstants, String> map) {
        this.accountMap = map;
    }
}
