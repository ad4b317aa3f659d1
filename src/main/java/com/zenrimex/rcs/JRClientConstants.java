/*
 * Declares enums for registration state, registration error and SDK init result; their ordinals do
 * not line up with JRClient's int codes, so an ordinal cannot stand in for those codes.
 */
package com.zenrimex.rcs;

public class JRClientConstants {

    //state
    public enum JRClientState{
        /**
         * Ordinals 0 to 3, one below JRClient's STATE_IDLE to STATE_UNREGING (1 to 4).
         */
        JR_REG_STATE_IDLE,			/*空闲模式*/
        JR_REG_STATE_REGING,		/*注册中Time_interval*/
        JR_REG_STATE_REGED,		    /*注册成功*/
        JR_REG_STATE_UNREGING		/*注销过程中*/
    }

    public enum JRClientRegErrorCode{
        JR_CLI_REG_ERR_SEND_MSG,				/*发送SIP消息失败*/
        JR_CLI_REG_ERR_AUTH_FAILED,				/*认证失败*/
        JR_CLI_REG_ERR_INVALID_USER,			/*用户无效*/
        JR_CLI_REG_ERR_TIMEOUT,					/*注册超时*/
        JR_CLI_REG_ERR_SERV_BUSY,				/*服务器忙*/
        JR_CLI_REG_ERR_SERV_NOT_REACH,			/*无法连接服务器*/
        JR_CLI_REG_ERR_SRV_FORBIDDEN,			/*服务禁止*/
        JR_CLI_REG_ERR_SRV_UNAVAIL,			    /*服务不可用*/
        JR_CLI_REG_ERR_DNS_QRY,					/*DNS查询失败*/
        JR_CLI_REG_ERR_NETWORK,					/*网络错误*/
        JR_CLI_REG_ERR_INTERNAL,				/*内部错误*/
        JR_CLI_REG_ERR_REJECTED,				/*被拒绝*/
        JR_CLI_REG_ERR_OTHER,					/*其它错误*/
        JR_CLI_REG_ERR_SIP_SESS,				/*SIP Session错误*/
        JR_CLI_REG_ERR_UNREG,					/*注销时被服务器拒绝Time_Interval*/
        JR_CLI_REG_ERR_INVALID_ADDR,			/*无效的地址*/
        JR_CLI_REG_ERR_NOT_FOUND,				/*未找到*/
        JR_CLI_REG_ERR_AUTH_REJECT,				/*认证被拒绝*/
        JR_CLI_REG_ERR_ID_NOT_MATCH,			/*身份标识不匹配*/
        JR_CLI_REG_ERR_USER_NOT_EXIST,			/*用户不存在*/
        /**
         * NONE is last, ordinal 20, so ordinal 0 is SEND_MSG rather than the no-error value.
         */
        JR_CLI_REG_ERR_NONE,
    }


    public enum JRClientReason{
        RESULT_SUCCESS,
        RESULT_SDK_FLODER_CREATE_ERROR,
        RESULT_UNSATISFIED_LINK_ERROR,
        RESULT_CPU_NOT_SUPPORTED,
        /**
         * The first four ordinals match JRClient's SUCCESS to CPU_NOT_SUPPORTED, but ordinal 4
         * here is LICENSE_EXPIRED while JRClient's 4 is INIT_ERROR, and later entries stay shifted
         * by one.
         */
        RESULT_LICENSE_EXPIRED,
        RESULT_INIT_ERROR,
        RESULT_DOWNLOAD_LICENSE_ERROR,
        RESULT_DOWNLOAD_LICENSE_SUCC,

    }
}
