/*
 * Camera capture backed by the native camdrv functions, with this class tracking which camera
 * indices are open. getIndexById maps a device id to an index. start opens native capture using
 * orientation from getOrient and records the id in a 16-slot table. stop and stopAll call
 * camdrvStop, clear the slot and report onCaptureDidStop. effect forwards enhancement parameters
 * as JSON text to Zmf.onCaptureEnhance.
 */
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;

import org.json.JSONObject;

class CamDrv extends VideoCapture {
	/**
	 * One slot per camera index; non-null means open, and the length bounds valid indices.
	 */
	private String[] _devices;
	
	CamDrv(Context ctx) {
		super(ctx);
		_devices = new String[16];
	}
	
	static native int camdrvInit(String modelId, int logLevel);
	static native int camdrvTerm();
	static native int camdrvOrientAngle(int cam);
	static native int camdrvRotateAngle(int cam, int angle);
	static private native int camdrvOpen(String device, int cam, int frontFlag,
							int orientAngle, int width, int height, int frameRate);
	static private native int camdrvStop(int cam);

	@Override
	int effect(int type, JSONObject para, Object[] data) {
		int ret;

		// A null para is sent as an empty string.
		String paraStr = (para != null) ? para.toString() : "";
		ret = Zmf.onCaptureEnhance(type, paraStr);
		return ret;
	}

	@Override
	int rotate(String device, int angle) {
		int cam;
        int ret;
        
		cam = getIndexById(device);
		// rotate needs only a valid index, not an open slot.
		if ((cam < 0) || (cam >= _devices.length)) {
			return -1;
		}

		ret = camdrvRotateAngle(cam, angle);
		return ret;
	}
	
	@Override
	int start(String device, int width, int height, int frameRate) {
		int cam;

		cam = getIndexById(device);
		// Out-of-range and already-open indices both return -1 with the same log.
		if ((cam<0) || (cam>=_devices.length) || (_devices[cam] != null)) {
			ZmfVideo.logError("video capture alread start!");
			return -1;
		}
		
		int[] ori = new int[3];
		getOrient(device, ori);
		// A first orientation entry of 1 becomes front flag 1, anything else -1; the second entry
		// is passed as the orientation angle.
		int ret = camdrvOpen(device, cam, ori[0] == 1 ? 1 : -1, ori[1], width, height, frameRate);
		if(ret < 0) {
			ZmfVideo.logError("camdrvOpen failed!");
			return ret;
		}

		// The slot is filled only after the native open succeeds.
		_devices[cam] = device;
		return 0;
	}

	@Override
	int stop(String device) {
		int ret;
		int cam;

		cam = getIndexById(device);
		if ((cam < 0 ) || (cam >= _devices.length) || (_devices[cam] == null)) {
			ZmfVideo.logError("video capture alread stop!");
			return -1;
		}

		// The slot is cleared even if camdrvStop fails, and its result is returned.
		ret = camdrvStop(cam);
		_devices[cam] = null;
        
        ZmfVideo.onCaptureDidStop(device);
		return ret;
	}
	
	@Override
	int stopAll() {
		// Native stop results are ignored here, so this always returns 0.
		for(int i=0; i<_devices.length; i++) {
			if(_devices[i] != null) {
				camdrvStop(i);
				ZmfVideo.onCaptureDidStop(_devices[i]);
				_devices[i] = null;
			}
		}
		
		return 0;
	}
}
