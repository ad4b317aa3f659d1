/*
 * Declares the integer and string option codes for client configuration: access network kinds,
 * keep-alive, URI format, transports, authentication schemes, proxy, NAT traversal, TLS settings,
 * address kinds, roaming, bearers, user-ID policy and push server IDs. Each group is its own small
 * enumeration starting at 0. Equal numbers therefore recur across groups, and a value only has
 * meaning together with the setting it belongs to.
 */
package com.zenrimex.cmcc.app.lemon;

public interface MtcCliDbConstants {
	/**
	 * Access network kinds are contiguous from 0 to 46, with 0 as the unknown kind.
	 */
	int EN_MTC_ACC_NET_UNKNOWN = (0);
	int EN_MTC_ACC_NET_IEEE_802_11 = (1);
	int EN_MTC_ACC_NET_IEEE_802_11A = (2);
	int EN_MTC_ACC_NET_IEEE_802_11B = (3);
	int EN_MTC_ACC_NET_IEEE_802_11G = (4);
	int EN_MTC_ACC_NET_IEEE_802_11N = (5);
	int EN_MTC_ACC_NET_3GPP_GERAN = (6);
	int EN_MTC_ACC_NET_3GPP_UTRAN_FDD = (7);
	int EN_MTC_ACC_NET_3GPP_UTRAN_TDD = (8);
	int EN_MTC_ACC_NET_3GPP_E_UTRAN_FDD = (9);
	int EN_MTC_ACC_NET_3GPP_E_UTRAN_TDD = (10);
	int EN_MTC_ACC_NET_3GPP_UTRAN = (11);
	int EN_MTC_ACC_NET_3GPP_E_UTRAN = (12);
	int EN_MTC_ACC_NET_3GPP_WLAN = (13);
	int EN_MTC_ACC_NET_3GPP_GAN = (14);
	int EN_MTC_ACC_NET_3GPP_HSPA = (15);
	int EN_MTC_ACC_NET_3GPP_CDMA2000 = (16);
	int EN_MTC_ACC_NET_3GPP2_1X = (17);
	int EN_MTC_ACC_NET_3GPP2_1X_FEMTO = (18);
	int EN_MTC_ACC_NET_3GPP2_1X_HRPD = (19);
	int EN_MTC_ACC_NET_3GPP2_UMB = (20);
	int EN_MTC_ACC_NET_ADSL = (21);
	int EN_MTC_ACC_NET_ADSL2 = (22);
	int EN_MTC_ACC_NET_ADSL2X = (23);
	int EN_MTC_ACC_NET_RADSL = (24);
	int EN_MTC_ACC_NET_SDSL = (25);
	int EN_MTC_ACC_NET_HDSL = (26);
	int EN_MTC_ACC_NET_HDSL2 = (27);
	int EN_MTC_ACC_NET_G_SHDSL = (28);
	int EN_MTC_ACC_NET_VDSL = (29);
	int EN_MTC_ACC_NET_IDSL = (30);
	int EN_MTC_ACC_NET_IEEE_802_3 = (31);
	int EN_MTC_ACC_NET_IEEE_802_3A = (32);
	int EN_MTC_ACC_NET_IEEE_802_3E = (33);
	int EN_MTC_ACC_NET_IEEE_802_3I = (34);
	int EN_MTC_ACC_NET_IEEE_802_3J = (35);
	int EN_MTC_ACC_NET_IEEE_802_3U = (36);
	int EN_MTC_ACC_NET_IEEE_802_3AB = (37);
	int EN_MTC_ACC_NET_IEEE_802_3AE = (38);
	int EN_MTC_ACC_NET_IEEE_802_3AK = (39);
	int EN_MTC_ACC_NET_IEEE_802_3AQ = (40);
	int EN_MTC_ACC_NET_IEEE_802_3AN = (41);
	int EN_MTC_ACC_NET_IEEE_802_3Y = (42);
	int EN_MTC_ACC_NET_IEEE_802_3Z = (43);
	int EN_MTC_ACC_NET_GPON = (44);
	int EN_MTC_ACC_NET_XGPON1 = (45);
	int EN_MTC_ACC_NET_GSTN = (46);
	
	/**
	 * In several groups 0 is the disabled, off or unknown member, so an int setting left at Java's
	 * default of 0 selects that member.
	 */
	int EN_MTC_KEEP_ALIVE_DISABLE = (0x00);
	int EN_MTC_KEEP_ALIVE_SIP = (0x01);
	int EN_MTC_KEEP_ALIVE_OPTIONS = (0x02);
	  
	int EN_MTC_URI_FMT_TEL = (0x00);
	int EN_MTC_URI_FMT_SIP = (0x01);
	  
	/**
	 * The signalling transport has three members; EN_MTC_STG_TRANSPORT_* below repeats 0 to 2 and
	 * adds DTLS as 3.
	 */
	int EN_MTC_TPT_UDP = (0x00);
	int EN_MTC_TPT_TCP = (0x01);
	int EN_MTC_TPT_TLS = (0x02);
	  
	int EN_MTC_XCAP_AUTH_UNKNOWN = (0x00);
	int EN_MTC_XCAP_AUTH_EARLY_IMS = (0x01);
	int EN_MTC_XCAP_AUTH_DIGEST = (0x02);
	  
	int EN_MTC_HTTP_PROXY_OFF = (0x00);
	int EN_MTC_HTTP_PROXY_HTTP = (0x01);
	int EN_MTC_HTTP_PROXY_HTTPS = (0x02);
	  
	int EN_MTC_IMS_AUTH_UNKNOWN = (0x00);
	int EN_MTC_IMS_AUTH_EARLY_IMS = (0x01);
	int EN_MTC_IMS_AUTH_IMS_AKA = (0x02);
	int EN_MTC_IMS_AUTH_SIP_DIGEST = (0x03);

	int EN_MTC_PROFILE_AUTH_UNKNOW = (0x00);
	int EN_MTC_PROFILE_AUTH_DIGEST = (0x01);
	int EN_MTC_PROFILE_AUTH_UA = (0x02);	  
	  
	int EN_MTC_NAT_TRAVERSAL_OFF = (0x00);
	int EN_MTC_NAT_TRAVERSAL_STUN = (0x01);
	int EN_MTC_NAT_TRAVERSAL_TURN = (0x02);
	int EN_MTC_NAT_TRAVERSAL_ICE= (0x03);	
	  
	int EN_MTC_REG_EXP_CONTACT = (0x00);
	int EN_MTC_REG_EXP_ALONE = (0x01);
	int EN_MTC_REG_EXP_BOTH = (0x02);
	  
	int EN_MTC_QRCARD_AUTH_UNKNOW= (0x00);
	int EN_MTC_QRCARD_AUTH_DIGEST =( 0x01);
	int EN_MTC_QRCARD_AUTH_UA =(0x02);
	 
	int EN_MTC_PA_AUTH_UNKNOW= (0x00);
	int EN_MTC_PA_AUTH_DIGEST =( 0x01);
	int EN_MTC_PA_AUTH_UA =(0x02);

	int EN_MTC_STG_USETYPE_CLOSE = (0x00);
	int EN_MTC_STG_USETYPE_OPEN = (0x01);
	  
	int EN_MTC_STG_TRANSPORT_UDP = (0x00);
	int EN_MTC_STG_TRANSPORT_TCP = (0x01);
	int EN_MTC_STG_TRANSPORT_TLS = (0x02);
	int EN_MTC_STG_TRANSPORT_DTLS = (0x03);

	/**
	 * Verify modes run 0 to 3 and TLS methods 0 to 6; both are plain ordinals rather than bit
	 * flags, so they cannot be combined with OR.
	 */
	int EN_MTC_TLS_VERY_NONE = (0x00); 
	int EN_MTC_TLS_VERY_OPTION = (0x01);  
	int EN_MTC_TLS_VERY_OPTION_NO_CA = (0x02); 
	int EN_MTC_TLS_VERY_REQUIRE = (0x03); 

	int EN_MTC_TLS_METHOD_SSLV2 = (0x00);
	int EN_MTC_TLS_METHOD_SSLV3 = (0x01);
	int EN_MTC_TLS_METHOD_SSLV23 = (0x02);
	int EN_MTC_TLS_METHOD_TLS1 = (0x03);
	int EN_MTC_TLS_METHOD_TLS1_1 = (0x04);
	int EN_MTC_TLS_METHOD_TLS1_2 = (0x05);
	int EN_MTC_TLS_METHOD_DTLS1 = (0x06);  
	
	int EN_MTC_ADDR_IPV4 = (0);
	int EN_MTC_ADDR_IPV6 = (1);
	int EN_MTC_ADDR_FQDN = (2);

	  
	int EN_MTC_RCSE_SWITCH_PERM = (0);
	int EN_MTC_RCSE_SWITCH_ROAMING = (1);
	int EN_MTC_RCSE_SWITCH_NEVER = (2);

	int EN_MTC_DATA_BEARER_UNKNOWN = (0); 
	int EN_MTC_DATA_BEARER_2G = (1); 
	int EN_MTC_DATA_BEARER_EDGE = (2); 
	int EN_MTC_DATA_BEARER_3G = (3); 
	int EN_MTC_DATA_BEARER_HSPA = (4); 
	int EN_MTC_DATA_BEARER_LTE = (5); 
	int EN_MTC_DATA_BEARER_WIFI = (6);

	int EN_MTC_ROAM_NONE = (0);
	int EN_MTC_ROAM_INT = (1);
	int EN_MTC_ROAM_NAT = (2);

	int EN_MTC_MSRP_KEEP_ALIVE_DISABLE = (0);
	int EN_MTC_MSRP_KEEP_ALIVE_CRLN = (1);
	int EN_MTC_MSRP_KEEP_ALIVE_MSG = (2);

	/**
	 * EN_MTC_UID_POLICY_SIZE is 5, one past the last policy (0x04), so it equals the number of
	 * policies and can bound an index over them.
	 */
	int EN_MTC_UID_POLICY_DFT = (0x00);
	int EN_MTC_UID_POLICY_FIRST = (0x01);
	int EN_MTC_UID_POLICY_SIP_MSISDN = (0x02);
	int EN_MTC_UID_POLICY_SIP_IMSI = (0x03);
	int EN_MTC_UID_POLICY_TEL = (0x04);
	int EN_MTC_UID_POLICY_SIZE = (0x05);
	  
	/**
	 * Push server IDs are strings, not ints. The one-character IDs and the two-character IOS_* IDs
	 * differ as text, yet "1" and "01" both parse to 1, so they must be compared with equals
	 * rather than numerically.
	 */
	String MTC_PUSH_SERVER_IOS = ("0");
	String MTC_PUSH_SERVER_HUAWEI = ("1");
	String MTC_PUSH_SERVER_XIAOMI = ("2");
	String MTC_PUSH_SERVER_AOI = ("3");
	String MTC_PUSH_SERVER_IOS_ICSS = ("01"); 
	String MTC_PUSH_SERVER_IOS_CMCC = ("02"); 
	String MTC_PUSH_SERVER_IOS_CMIC = ("03"); 
	String MTC_PUSH_SERVER_IOS_COLLEGE = ("04"); 
	String MTC_PUSH_SERVER_IOS_HK = ("05");  	
}
