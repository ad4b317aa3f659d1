/*
 * Saves a country code and a city through SharedPrefsWriter, with the city stored under the
 * province key.
 */
package com.evberia.academy.library.location;

import android.content.Context;

public class LocationStore {

    public static void saveLocation(Context context, String countrycode, String city) {
        SharedPrefsWriter.putPreference(context, "location_country_", countrycode);
        SharedPrefsWriter.putPreference(context, "location_province_", city);
    }

}
