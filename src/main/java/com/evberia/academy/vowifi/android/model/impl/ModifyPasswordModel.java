/*
 * Implements PasswordService. It puts the account, current password and both new-password entries
 * into a ModifyPassRequestBean, serializes it with Gson and posts the JSON asynchronously to the
 * account service. No MD5 step is applied in this method; the strings go into the bean as given.
 * The caller's NetResponseCallback handles the ModifyPassBean result.
 */
package com.evberia.academy.vowifi.android.model.impl;

import com.evberia.academy.vowifi.android.AppConstants;
import com.evberia.academy.vowifi.android.model.bean.ModifyPassBean;
import com.evberia.academy.vowifi.android.model.bean.ModifyPassRequestBean;
import com.evberia.academy.vowifi.android.model.bean.NetResponseCallback;
import com.evberia.academy.vowifi.android.model.service.PasswordService;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

public class ModifyPasswordModel implements PasswordService{

    @Override
    public void modifyPassword(String account, String password, String newPassword, String newPasswordAgain, NetResponseCallback<ModifyPassBean> callback) {
        ModifyPassRequestBean bean = new ModifyPassRequestBean(account, password, newPassword, newPasswordAgain);
        OkHttpUtils
                .postString()
                .url(AppConstants.accountUrl("https://service.example/vo/modifyPassword"))
                .content(new Gson().toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
