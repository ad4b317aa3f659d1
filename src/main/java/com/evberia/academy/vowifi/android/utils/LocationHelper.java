/*
 * Wraps a Baidu LocationClient. The constructor makes the client and applies a lazily built option
 * set. Callers then register listeners and call start and stop, and results arrive through the
 * registered BDLocationListener callbacks. The client and option live per helper instance.
 */
package com.evberia.academy.vowifi.android.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClient client = null;
    private LocationClientOption option;

    public LocationHelper(Context context) {
        // client is always null here because field initializers run before the constructor body,
        // so each helper gets its own new client.
        if (client == null) {
            client = new LocationClient(context);
            client.setLocOption(getOption());
        }
    }

    /**
     * 初始化定位参数
     * Create the location options
     */
    public LocationClientOption getOption() {
        // Built once and cached in the field, so later calls return the same object, including any
        // changes a caller made to it.
        if (option == null) {
            option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            option.setCoorType("bd09ll");//设置返回的定位结果坐标系
            option.setScanSpan(0);//设置发起定位请求的间隔
            option.setIsNeedAddress(true);//设置需要地址信息
            option.setIsNeedLocationDescribe(true);//设置需要地址描述
            option.setNeedDeviceDirect(false);//设置不需要设备方向结果
            option.setLocationNotify(false);//设置gps有效时不按固定频率输出GPS结果
            option.setIgnoreKillProcess(true);//设置在stop的时候不杀死定位进程
            option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
            option.setIsNeedLocationPoiList(true);//设置需要POI结果
            option.SetIgnoreCacheException(false);//设置收集CRASH信息
            option.setIsNeedAltitude(false);//设置定位时不需要海拔信息
        }
        return option;
    }

    /**
     * A null listener is not registered and gives false; any other listener gives true.
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BDLocationListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        // The isStarted checks make repeated start or stop calls do nothing.
        if (client != null && !client.isStarted())
            client.start();
    }

    public void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }
}
