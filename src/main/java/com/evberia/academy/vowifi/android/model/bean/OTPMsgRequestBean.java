/*
 * Request body that pairs an account with a message templateId. appType is fixed to voWifi and has
 * no getter or setter.
 */
package com.evberia.academy.vowifi.android.model.bean;

public class OTPMsgRequestBean {

    private String account;
    /**
     * Both this initializer and the constructor set voWifi, and with no setter the value stays
     * fixed after construction.
     */
    private String appType = "voWifi";
    private int templateId;

    public OTPMsgRequestBean(String userName,int templateId){
        this.account = userName;
        this.appType = "voWifi";
        this.templateId = templateId;
    }

    public String getAccount() {
        return account;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * This is the only place the class reads appType.
     */
    @Override
    public String toString() {
        return "OTPMsgRequestBean{" +
                "account='" + account + '\'' +
                ", appType='" + appType + '\'' +
                ", templateId=" + templateId +
                '}';
    }
}
