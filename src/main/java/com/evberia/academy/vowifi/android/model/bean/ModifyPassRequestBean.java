/*
 * Request body for a password change. The constructor keeps the account as given, hashes the
 * current, new and repeated new password with CryptoUtils.md5Hex, lowercases each hash, and sets
 * appType to voWifi.
 */
package com.evberia.academy.vowifi.android.model.bean;

import com.evberia.academy.vowifi.base.utils.CryptoUtils;

public class ModifyPassRequestBean {

    private String account;
    private String appType;
    private String newPassword;
    private String newPasswordAgain;
    private String password;

    /**
     * The arguments come in this order: account, current password, new password, then the repeat
     * of the new password.
     */
    public ModifyPassRequestBean(String account,String password,String newPassword,String passwordAgain){
        this.account = account;
        // Lowercasing gives the same hex text whatever letter case md5Hex returns.
        this.password = CryptoUtils.md5Hex(password).toLowerCase();
        this.newPassword = CryptoUtils.md5Hex(newPassword).toLowerCase();
        this.newPasswordAgain = CryptoUtils.md5Hex(passwordAgain).toLowerCase();
        this.appType = "voWifi";
    }

    public String getAccount() {
        return account;
    }

    public String getAppType() {
        return appType;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getNewPasswordAgain() {
        return newPasswordAgain;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * The setters store their values unchanged, so a password set here is not hashed, unlike one
     * passed to the constructor.
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setNewPasswordAgain(String newPasswordAgain) {
        this.newPasswordAgain = newPasswordAgain;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
