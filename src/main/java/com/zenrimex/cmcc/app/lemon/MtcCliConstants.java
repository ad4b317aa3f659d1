/*
 * Declares the shared integer codes of the client layer: device-ID kinds, server slots, network
 * types, sync results, registration states and error codes. Network types carry a category in the
 * high byte and a mobile subtype in the low byte. Error codes are an area base plus a small
 * offset, and each area owns a block of 0x100 values.
 */
package com.zenrimex.cmcc.app.lemon;

public interface MtcCliConstants {

	int EN_MTC_DEVICE_ID_SERIAL = (0);
	int EN_MTC_DEVICE_ID_IMEI = (1);
	int EN_MTC_DEVICE_ID_MACADDR = (2);
	int EN_MTC_DEVICE_ID_ANDROID_ID = (3);

	int EN_MTC_USE_SERV_1ST_SBC = (0);
	int EN_MTC_USE_SERV_2ND_SBC = (1);
	int EN_MTC_USE_SERV_1ST_STG = (2);	
	int EN_MTC_USE_SERV_2ND_STG = (3);
	
	/**
	 * Both are negative, so they never clash with a category or subtype, which are all zero or
	 * above.
	 */
	int MTC_ANET_UNKNOWN =     (-1);
	int MTC_ANET_UNAVAILABLE = (-2);
	/**
	 * Masking keeps the category and drops the subtype: MTC_ANET_MOBILE_LTE is 13, and 13 & 0xFF00
	 * = 0, which is MTC_ANET_MOBILE.
	 */
	int MTC_ANET_MASK_CATEGORY = (0xFF00);
	/**
	 * Categories are Android ConnectivityManager type numbers shifted left by 8, so TYPE_WIFI (1)
	 * becomes 256.
	 */
	int MTC_ANET_WIFI =        (1 << 8);
	int MTC_ANET_MOBILE =      (0);
	int MTC_ANET_BLUETOOTH =   (7 << 8);
	int MTC_ANET_WIMAX =       (6 << 8);
	int MTC_ANET_ETHERNET =    (9 << 8);
	/**
	 * Mobile subtypes fill the low byte on top of the mobile category 0, giving 1 to 15.
	 */
	int MTC_ANET_MOBILE_GPRS =      (MTC_ANET_MOBILE + 1);
	int MTC_ANET_MOBILE_EDGE =      (MTC_ANET_MOBILE + 2);
	int MTC_ANET_MOBILE_UMTS =      (MTC_ANET_MOBILE + 3);
	int MTC_ANET_MOBILE_CDMA =      (MTC_ANET_MOBILE + 4);
	int MTC_ANET_MOBILE_EVDO_0 =    (MTC_ANET_MOBILE + 5);
	int MTC_ANET_MOBILE_EVDO_A =    (MTC_ANET_MOBILE + 6);
	int MTC_ANET_MOBILE_1XRTT =     (MTC_ANET_MOBILE + 7);
	int MTC_ANET_MOBILE_HSDPA =     (MTC_ANET_MOBILE + 8);
	int MTC_ANET_MOBILE_HSUPA =     (MTC_ANET_MOBILE + 9);
	int MTC_ANET_MOBILE_HSPA =      (MTC_ANET_MOBILE + 10);
	int MTC_ANET_MOBILE_IDEN =      (MTC_ANET_MOBILE + 11);
	int MTC_ANET_MOBILE_EVDO_B =    (MTC_ANET_MOBILE + 12);	
	int MTC_ANET_MOBILE_LTE =       (MTC_ANET_MOBILE + 13);	
	int MTC_ANET_MOBILE_EHRPD =     (MTC_ANET_MOBILE + 14);
	int MTC_ANET_MOBILE_HSPAP =     (MTC_ANET_MOBILE + 15);
	
	int MTC_SYNC_NOT_START       = 0;
	int MTC_SYNC_SUCCESS         = 1;
	int MTC_SYNC_AUTH_FAILED     = 2;
	int MTC_SYNC_CONN_FAILED     = 3;
	int MTC_SYNC_SEND_FAILED     = 4;
	int MTC_SYNC_RECV_FAILED     = 5;
	int MTC_SYNC_ERV_DISCED      = 6;
	int MTC_SYNC_SERV_ERR        = 7;
	int MTC_SYNC_REQ_TIMEOUT     = 8;
	int MTC_SYNC_FORBIDDEN       = 9;
	int MTC_SYNC_FAIL            = 10;
	int MTC_SYNC_ERR_OTHER       = 11;

	/**
	 * Registration states, like the sync results above, are plain ordinals from 0 and overlap
	 * other groups in value.
	 */
	int MTC_REG_STATE_IDLE        = (0);
	int MTC_REG_STATE_REGING      = (1);
	int MTC_REG_STATE_REGED       = (2);
	int MTC_REG_STATE_UNREGING    = (3);
	int MTC_REG_STATE_RETRYING    = (4);
	
	/**
	 * The shifted bases are 56 << 10 = 0xE000, 57 << 10 = 0xE400, 58 << 10 = 0xE800 and 59 << 10 =
	 * 0xEC00; together with the hex bases they fill 0xE000 to 0xEE00 in steps of 0x100, with no
	 * two equal.
	 */
	int MTC_EBASE_REG             = (0xE100);
	int MTC_EBASE_CP              = (56 << 10);
	int MTC_EBASE_CALL            = (0xE200);
	int MTC_EBASE_VSHARE          = (0xE300);
	int MTC_EBASE_CAP             = (57 << 10);	
	int MTC_EBASE_BUDDY           = (0xE500);
	int MTC_EBASE_GRP             = (0xE600);
	int MTC_EBASE_CONF            = (0xE700);
	int MTC_EBASE_GS              = (58 << 10);
	int MTC_EBASE_IM              = (0xEA00);
	int MTC_EBASE_PRES            = (0xE900);
	int MTC_EBASE_LCS             = (0xEB00);
	int MTC_EBASE_PA              = (59 << 10);
	int MTC_EBASE_GBA             = (0xEE00);
	int MTC_EBASE_CPROF           = (0xED00);

	/**
	 * MTC_CLI_ERR_NO is 0xE100, not zero; the offsets run from 0x00 to 0x19 without gaps, though
	 * 0x02 and 0x03 are declared in swapped order.
	 */
	int MTC_CLI_ERR_NO            = (MTC_EBASE_REG + 0x00);
	int MTC_CLI_ERR_LCL_FAILED    = (MTC_EBASE_REG + 0x01);
	int MTC_CLI_REG_ERR_AUTH_FAILED = (MTC_EBASE_REG + 0x03); /* Unauthorized */
	int MTC_CLI_REG_ERR_SEND_MSG  = (MTC_EBASE_REG + 0x02); 
	int MTC_CLI_REG_ERR_INVALID_USER = (MTC_EBASE_REG + 0x04);
	int MTC_CLI_REG_ERR_TIMEOUT   = (MTC_EBASE_REG + 0x05);
	int MTC_CLI_REG_ERR_SERV_BUSY = (MTC_EBASE_REG + 0x06);
	int MTC_CLI_REG_ERR_SERV_NOT_REACH = (MTC_EBASE_REG + 0x07);
	int MTC_CLI_REG_ERR_SRV_FORBIDDEN = (MTC_EBASE_REG + 0x08);
	int MTC_CLI_REG_ERR_SRV_UNAVAIL = (MTC_EBASE_REG + 0x09);
	int MTC_CLI_REG_ERR_DNS_QRY   = (MTC_EBASE_REG + 0x0A);
	int MTC_CLI_REG_ERR_NETWORK   = (MTC_EBASE_REG + 0x0B);
	int MTC_CLI_REG_ERR_DEACTED   = (MTC_EBASE_REG + 0x0C);
	int MTC_CLI_REG_ERR_PROBATION = (MTC_EBASE_REG + 0x0D);
	int MTC_CLI_REG_ERR_INTERNAL  = (MTC_EBASE_REG + 0x0E);
	int MTC_CLI_REG_ERR_NO_RESOURCE = (MTC_EBASE_REG + 0x0F);
	int MTC_CLI_REG_ERR_REJECTED  = (MTC_EBASE_REG + 0x10);
	int MTC_CLI_REG_ERR_SIP_SESS  = (MTC_EBASE_REG + 0x11);
	int MTC_CLI_REG_ERR_UNREG     = (MTC_EBASE_REG + 0x12);
	int MTC_CLI_REG_ERR_INVALID_ADDR = (MTC_EBASE_REG + 0x13);
	int MTC_CLI_REG_ERR_WAIT_PWD  = (MTC_EBASE_REG + 0x14);
	int MTC_CLI_REG_ERR_NOT_FOUND = (MTC_EBASE_REG + 0x15);
	int MTC_CLI_REG_ERR_AUTH_REJECT = (MTC_EBASE_REG + 0x16);
	int MTC_CLI_REG_ERR_ID_NOT_MATCH = (MTC_EBASE_REG + 0x17);
	int MTC_CLI_REG_ERR_USER_NOT_EXIST = (MTC_EBASE_REG + 0x18);
	int MTC_CLI_REG_ERR_COM_NOT_MATCH = (MTC_EBASE_REG + 0x19);
	/**
	 * 0xE1C8 stays below the call base 0xE200, so the catch-all remains inside the registration
	 * block.
	 */
	int MTC_CLI_REG_ERR_OTHER     = (MTC_EBASE_REG + 0xC8);
    
}
