package com.evberia.academy.vowifi.android.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Connected Bluetooth headsets and the call audio route (SCO, speaker or earpiece). The device
 * list is empty until the headset profile proxy connects and refresh() runs, and stays empty
 * without Bluetooth or without the permission to read it.
 */
public class BluetoothAudioManager {

    public List<BluetoothDevice> devices = new ArrayList<>();
    public List<String> deviceNames = new ArrayList<>();

    private final AudioManager audioManager;
    private final BluetoothAdapter adapter;
    private BluetoothHeadset headset;
    private BluetoothStateListener listener;

    private final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            headset = (BluetoothHeadset) proxy;
            refresh();
            if (listener != null) {
                listener.onHeadsetServiceChanged();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            headset = null;
            refresh();
            if (listener != null) {
                listener.onHeadsetServiceChanged();
            }
        }
    };

    public BluetoothAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
        }
    }

    public void setListener(BluetoothStateListener listener) {
        this.listener = listener;
    }

    /**
     * Rescans the headsets connected now.
     */
    public void refresh() {
        devices.clear();
        deviceNames.clear();
        if (headset == null) {
            return;
        }
        try {
            for (BluetoothDevice device : headset.getConnectedDevices()) {
                devices.add(device);
                deviceNames.add(device.getName());
            }
        } catch (SecurityException e) {
            devices.clear();
            deviceNames.clear();
        }
    }

    public int getDeviceCount() {
        return devices.size();
    }

    /**
     * Routes call audio to the headsets over SCO.
     */
    public void connect(BluetoothDevice device) {
        audioManager.setSpeakerphoneOn(false);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    /**
     * Leaves SCO and routes call audio to the speaker (true) or the earpiece/wired headset (false).
     */
    public void setSpeakerOn(boolean on) {
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        audioManager.setSpeakerphoneOn(on);
    }

    public void release() {
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        if (adapter != null && headset != null) {
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
        }
        headset = null;
        listener = null;
    }

    public interface BluetoothStateListener {
        /**
         * Called when the headset service connects or goes away, after the device list was rescanned.
         */
        void onHeadsetServiceChanged();
    }
}
