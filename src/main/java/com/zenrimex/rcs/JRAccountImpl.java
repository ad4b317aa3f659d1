/*
 * Checks account-name arguments, wraps them in JRAccountParam request objects and forwards them to
 * the MtcEngine singleton, returning its result. JRClient's current account acts as a gate. No
 * account can be created while one is current. Config can be set only on the current account, or
 * on any account while none is current. Reads and deletes are checked only for an empty name.
 */
package com.zenrimex.rcs;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重要参数统一从这里获取
 */
public class JRAccountImpl extends JRAccount {

    /**
     * 创建认证账户
     *
     * @param accountName 认证账户
     * @return 是否创建成功
     */
    @Override
    public boolean createAccount(String accountName) {
        // 校验参数
        if (TextUtils.isEmpty(accountName)) {
            // A null or empty name is rejected before any engine call.
            return false;
        }
        // Creation is refused while JRClient already holds a current account.
        if (JRClient.getInstance().getCurAccount() != null) {
            return false;
        }
        // 请求创建
        JRAccountParam.createAccount args = new JRAccountParam.createAccount();
        args.accountName = accountName;
        // The engine result is returned as is.
        if (MtcEngine.getInstance().createAccount(args)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean deleteAccount(String accountName) {
        // 校验参数
        if (TextUtils.isEmpty(accountName)) {
            return false;
        }
        // Deletion does not check the current account.
        JRAccountParam.deleteAccount args = new JRAccountParam.deleteAccount();
        args.accountName = accountName;
        return MtcEngine.getInstance().deleteAccount(args);
    }

    @Override
    public String getAccountConfig(String accountName, JRAccountConstants key) {
        // 校验参数
        if (TextUtils.isEmpty(accountName)) {
            return null;
        }
        // A null key is passed through to the engine unchanged.
        JRAccountParam.getAccountConfig args = new JRAccountParam.getAccountConfig();
        args.accountName = accountName;
        args.paramKey = key;
        return MtcEngine.getInstance().getAccountConfig(args);
    }

    @Override
    public List<String> getAccountList() {
        // No validation; the engine's list is returned as is.
        return MtcEngine.getInstance().getAccountList();
    }

    @Override
    public boolean setAccountConfig(String accountName, JRAccountConstants key, String value) {
        // 校验参数
        if (TextUtils.isEmpty(accountName)) {
            return false;
        }
        // Example: with current account "a", setting config on "b" fails, while "a" succeeds; with
        // no current account any non-empty name proceeds.
        if (!TextUtils.equals(accountName, JRClient.getInstance().getCurAccount()) && JRClient.getInstance().getCurAccount() != null) {
            return false;
        }
        // 按照账号维度设置
        JRAccountParam.setAccountConfig args = new JRAccountParam.setAccountConfig();
        // A single key and value are wrapped in a one-entry map so both overloads send the same
        // request shape.
        Map<JRAccountConstants, String> extraParams = new HashMap<>();
        extraParams.put(key, value);
        args.accountName = accountName;
        args.extraParams = extraParams;
        if (MtcEngine.getInstance().setAccountConfig(args)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setAccountConfig(String accountName, Map<JRAccountConstants, String> extraParams) {
        // 校验参数
        if (TextUtils.isEmpty(accountName)) {
            return false;
        }
        if (!TextUtils.equals(accountName, JRClient.getInstance().getCurAccount()) && JRClient.getInstance().getCurAccount() != null) {
            return false;
        }
        // 按照账号维度设置
        JRAccountParam.setAccountConfig args = new JRAccountParam.setAccountConfig();
        args.accountName = accountName;
        // The caller's map is passed on directly, not copied.
        args.extraParams = extraParams;
        if (MtcEngine.getInstance().setAccountConfig(args)) {
            return true;
        }
        return false;
    }
}
