/*
 * Changes an account's password, given the old password and the new one entered twice, and reports
 * the outcome through a NetResponseCallback of ModifyPassBean.
 */
package com.evberia.academy.vowifi.android.model.service;

import com.evberia.academy.vowifi.android.model.bean.ModifyPassBean;
import com.evberia.academy.vowifi.android.model.bean.NetResponseCallback;

public interface PasswordService {
    void modifyPassword(String account, String password, String newPassword, String newPasswordAgain, NetResponseCallback<ModifyPassBean> callback);
}
