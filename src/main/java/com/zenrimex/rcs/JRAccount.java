package com.zenrimex.rcs;

import java.util.List;
import java.util.Map;

public abstract class JRAccount {

    private static JRAccount sAccount;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static JRAccount getInstance() {
        if (sAccount == null) {
            sAccount = new JRAccountImpl();
        }
        return sAccount;
    }

    /**
     * 创建认证账户
     *
     * @param accountName 认证账户
     * @return 是否创建成功
     */
    public abstract boolean createAccount(String accountName);


    /**
     * 删除账号名称
     *
     * @param accountName 账号id名称
     * @return 是否删除成功
     */
    public abstract boolean deleteAccount(String accountName);

    /**
     * Writes one key; the same rules apply as for the map overload.
     */
    public abstract boolean setAccountConfig(String accountName, JRAccountConstants key, String value);

    /**
     * Writes several keys in one engine call.
     */
    public abstract boolean setAccountConfig(String accountName, Map<JRAccountConstants, String> extraParams);

    /**
     * 获取各种配置项
     *
     * @param key JRAccountConstants中的配置项
     * @return 对应配置项的配置
     */
    public abstract String getAccountConfig(String accountName, JRAccountConstants key);

    /**
     * 获取全部的账户名称
     *
     * @return 全部的账户
     */
    public abstract List<String> getAccountList();

}
