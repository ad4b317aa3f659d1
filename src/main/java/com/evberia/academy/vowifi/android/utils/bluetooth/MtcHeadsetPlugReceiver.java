/*
 * Listens for the system headset plug broadcast and passes the plugged state to one weakly held
 * listener. Call setListener and then register with a Context. If a broadcast arrives after the
 * listener was cleared or collected, the receiver unregisters itself.
 */
package com.evberia.academy.vowifi.android.utils.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

public class MtcHeadsetPlugReceiver extends BroadcastReceiver {
	/**
	 * A weak reference, so this receiver does not keep the listener alive.
	 */
	private WeakReference<HeadsetStateListener> listenerRef;

	/**
	 * Holds the last state received and is left unchanged when no listener is set.
	 */
	public boolean plugged;

	public HeadsetStateListener getListener() {
		return listenerRef == null ? null : listenerRef.get();
	}

	public void register(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

		context.registerReceiver(this, filter);
	}

	public void setListener(HeadsetStateListener listener) {
		listenerRef = (null == listener) ? null : new WeakReference<HeadsetStateListener>(listener);
	}

	public void unregister(Context context) {
		try {
			// Exceptions are swallowed, so unregistering twice or without registering is harmless.
			context.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		HeadsetStateListener listener = getListener();
		if (null == listener) {
			unregister(context);
		} else {
			// A state extra of 1 means plugged; 0 or a missing extra counts as unplugged.
			plugged = intent.getIntExtra("state", 0) == 1;

			listener.onHeadsetStateChanged(plugged);
		}
	}

	public interface HeadsetStateListener {
		void onHeadsetStateChanged(boolean plugged);

	}
}
