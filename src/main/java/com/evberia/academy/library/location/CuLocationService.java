/*
 * Runs as a started, unbound service that listens to both the network and GPS location providers
 * and keeps the best fix seen so far. Each fix goes through isBetterLocation against lastLocation.
 * An accepted fix replaces lastLocation and is reverse-geocoded to one address. Its country code
 * is then written through LocationStore, and a summary is logged. The listener is registered in
 * onStartCommand and removed in onDestroy, both after onCreate has set locationManager.
 */
package com.evberia.academy.library.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CuLocationService extends Service {
    private LocationManager locationManager;
    /**
     * Best fix accepted so far. It is null until the first update, which isBetterLocation then
     * always accepts.
     */
    private Location lastLocation;
    /**
     * Used only inside the listener callbacks, which run on the main thread's looper because
     * registration happens in onStartCommand.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss.SSSZ");

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("CuLocationService", "onCreate()...run...");
        // 获取系统位置服务
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("CuLocationService", "onStartCommand()...run...");
        // Runs on every start command, including the restart the system makes under START_STICKY
        // after the process is killed.
        startLocationUpdates();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在服务销毁前，先注销位置服务
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so bindService clients get no binder.
        return null;
    }

    /**
     * The lint suppression means the caller must already hold location permission; without it
     * requestLocationUpdates throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Register the listener to receive location updates
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        // Zero minimum time and distance ask for every fix from both providers. The shared
        // listener receives both streams and isBetterLocation picks among them.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    }

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Fixes that do not beat the current best are dropped with no logging or saving.
            if (isBetterLocation(location, lastLocation)) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                String provider = location.getProvider();
                float accuracy = location.getAccuracy();
                double altitude = location.getAltitude();
                float bearing = location.getBearing();
                float speed = location.getSpeed();

                String currentLocationTime = dateFormat.format(new Date(location.getTime()));
                // Stays null on the first accepted fix, so the log then shows null as the previous
                // report time.
                String lastLocationTime = null;
                if (lastLocation != null) {
                    lastLocationTime = dateFormat.format(new Date(lastLocation.getTime()));
                    lastLocation = location;
                } else {
                    lastLocation = location;
                }

                StringBuffer address = new StringBuffer();
                String str_country_code = "";
                String str_provice = "";
                if (lastLocation != null) {
                    Geocoder coder = new Geocoder(CuLocationService.this);
                    List<Address> addresses = null;
                    try {
                        // Asks for a single address for the fix just accepted, since lastLocation
                        // was replaced above. An IOException leaves addresses null, so the
                        // address, country code and province stay empty.
                        addresses = coder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addresses != null && addresses.size() >0) {
                        Address a = addresses.get(0);
                        // Parts are joined with no separator, and a missing part appears as the
                        // text null.
                        address.append(a.getCountryName() + a.getLocality());
                        address.append(a.getSubThoroughfare());
                        str_country_code = a.getCountryCode();
                        str_provice = a.getAdminArea();
                    }

                    // Skipped when geocoding gave no country code, so the stored one is kept; the city
                    // argument is always empty.
                    if (str_country_code != null && str_country_code.length() > 0) {
                        LocationStore.saveLocation(getApplicationContext(), str_country_code, "");
                    }
                    String addressstr = "经度：" + longitude + "\n纬度：" + latitude + "\n服务商：" + provider + "\n准确性：" + accuracy
                            + "\n高度：" + altitude + "\n方向角：" + bearing + "\n速度：" + speed + "\n上次上报时间：" + lastLocationTime
                            + "\n最新上报时间：" + currentLocationTime + "\n您所在的城市："
                            + address.toString() + "\n国家码：" + str_country_code + "\n城市：" + str_provice;
                    Log.d("CuLocationService", "address=" + addressstr);
                }
            }
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
    };


    /**
     * Null-safe equality: two nulls match, while null and non-null do not.
     */
    private boolean stringEquals(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        } else {
            return s1.equals(s2);
        }
    }

    /**
     * Time decides first: a fix more than two seconds newer wins and one more than two seconds
     * older loses. Inside that window, the smaller accuracy radius wins. A newer fix that is not
     * less accurate also wins. A newer fix that is less accurate by at most 200 wins only when it
     * comes from the same provider.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        final int TWO_SECONDS = 1000 * 2;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // The comparisons are strict, so a delta of exactly 2000 ms is neither significantly newer
        // nor older and falls through to the accuracy checks.
        boolean isSignificantlyNewer = timeDelta > TWO_SECONDS;
        boolean isSignificantlyOlder = timeDelta < -TWO_SECONDS;
        boolean isNewer = timeDelta > 0;
        // If it's been more than two seconds since the current location, use the new location
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two seconds older, it is worse
        } else if (isSignificantlyOlder) {
            return false;
        }
        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Example: new 250 against old 20 gives 230, above 200, so a newer fix is rejected. With
        // new 120 it gives 100, and the fix passes only if both come from the same provider.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = stringEquals(location.getProvider(),
                currentBestLocation.getProvider());
        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            // A more accurate fix wins even when it is up to two seconds older.
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }
}
