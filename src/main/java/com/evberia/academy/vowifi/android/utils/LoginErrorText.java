package com.evberia.academy.vowifi.android.utils;

import android.content.Context;

import com.evberia.academy.vowifi.android.R;

/**
 * Stateless; the Context is needed only to resolve string resources, so any Context works.
 */
public class LoginErrorText {
	// Maps a login error code of the SIP stack to its message; unknown codes give an empty string
	public static String getLoginErrorMessage(int errorCode, Context context) {
		// Codes between the mapped ones, such as 57612, 57613, 57615 and 57620, fall through to
		// this empty default rather than null.
		String text = "";

		if (errorCode == 57602) {
			text = context.getString(R.string.login_error_send_msg);
		} else if (errorCode == 57603) {
			text = context.getString(R.string.login_error_auth_fail);
		} else if (errorCode == 57604) {
			text = context.getString(R.string.login_error_invalid_user);
		} else if (errorCode == 57605) {
			text = context.getString(R.string.login_error_timeout);
		} else if (errorCode == 57606) {
			text = context.getString(R.string.login_error_srv_busy);
		} else if (errorCode == 57607) {
			text = context.getString(R.string.login_error_not_reach);
		} else if (errorCode == 57608) {
			text = context.getString(R.string.login_error_srv_forbidden);
		} else if (errorCode == 57609) {
			text = context.getString(R.string.login_error_srv_unavailable);
		} else if (errorCode == 57610) {
			text = context.getString(R.string.login_error_dns_qry);
		} else if (errorCode == 57611) {
			text = context.getString(R.string.login_error_network);
		} else if (errorCode == 57614) {
			text = context.getString(R.string.login_error_internal);
		} else if (errorCode == 57616) {
			text = context.getString(R.string.login_error_rejected);
		} else if (errorCode == 57800) {
			text = context.getString(R.string.login_error_other);
		} else if (errorCode == 57617) {
			text = context.getString(R.string.login_error_sip_sess);
		} else if (errorCode == 57618) {
			text = context.getString(R.string.login_error_unreg);
		} else if (errorCode == 57619) {
			text = context.getString(R.string.login_error_invalid_addr);
		} else if (errorCode == 57621) {
			text = context.getString(R.string.login_error_not_found);
		} else if (errorCode == 57622) {
			text = context.getString(R.string.login_error_auth_reject);
		} else if (errorCode == 57623) {
			text = context.getString(R.string.login_error_not_match);
		} else if (errorCode == 57624) {
			text = context.getString(R.string.login_error_user_not_exist);
		}

		return text;
	}

}
