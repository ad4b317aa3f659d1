/*
 * Turns a registration error code from the MtcCli client library into a message from the app's
 * string resources.
 */
package com.evberia.academy.vowifi.android.utils;

import android.content.Context;

import com.evberia.academy.vowifi.android.R;
import com.zenrimex.cmcc.app.lemon.MtcCliConstants;

public class LoginErrorText {
	// Maps a login error code of the SIP stack to its message; unknown codes give an empty string
	public static String getLoginErrorMessage(int errorCode, Context context) {
		// Stays empty when no branch matches, so callers get an empty string rather than null for
		// an unlisted code.
		String text = "";

		// Codes are compared one at a time in this order, and the first equal constant wins, so if
		// two constants shared a value only the earlier message would be returned.
		if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_SEND_MSG) {
			// context is read only inside a matching branch, so an unlisted code returns without
			// touching it.
			text = context.getString(R.string.login_error_send_msg);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_AUTH_FAILED) {
			// AUTH_FAILED and AUTH_REJECT further down are separate codes with separate messages.
			text = context.getString(R.string.login_error_auth_fail);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_INVALID_USER) {
			text = context.getString(R.string.login_error_invalid_user);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_TIMEOUT) {
			// Timeout, busy, unreachable, forbidden and unavailable server cases each get their
			// own text, so the message tells the user which side of the connection failed.
			text = context.getString(R.string.login_error_timeout);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_SERV_BUSY) {
			text = context.getString(R.string.login_error_srv_busy);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_SERV_NOT_REACH) {
			text = context.getString(R.string.login_error_not_reach);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_SRV_FORBIDDEN) {
			text = context.getString(R.string.login_error_srv_forbidden);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_SRV_UNAVAIL) {
			text = context.getString(R.string.login_error_srv_unavailable);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_DNS_QRY) {
			// DNS lookup and general network failures are kept apart from the server replies
			// above.
			text = context.getString(R.string.login_error_dns_qry);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_NETWORK) {
			text = context.getString(R.string.login_error_network);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_INTERNAL) {
			text = context.getString(R.string.login_error_internal);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_REJECTED) {
			text = context.getString(R.string.login_error_rejected);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_OTHER) {
			// OTHER is just another listed code with its own message, not a fallback, and unlisted
			// codes still give the empty default.
			text = context.getString(R.string.login_error_other);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_SIP_SESS) {
			text = context.getString(R.string.login_error_sip_sess);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_UNREG) {
			// UNREG, INVALID_ADDR and NOT_FOUND each get their own string; adding a new code needs
			// both a branch here and a string resource.
			text = context.getString(R.string.login_error_unreg);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_INVALID_ADDR) {
			text = context.getString(R.string.login_error_invalid_addr);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_NOT_FOUND) {
			text = context.getString(R.string.login_error_not_found);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_AUTH_REJECT) {
			text = context.getString(R.string.login_error_auth_reject);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_ID_NOT_MATCH) {
			text = context.getString(R.string.login_error_not_match);
		} else if (errorCode == MtcCliConstants.MTC_CLI_REG_ERR_USER_NOT_EXIST) {
			text = context.getString(R.string.login_error_user_not_exist);
		}

		return text;
	}

}
