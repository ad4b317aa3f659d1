package com.evberia.academy.vowifi.model.province;

import com.evberia.academy.vowifi.base.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Reads the region list from the city_config.json asset (a JSON array of CityConfig).
 */
public class CityConfigEngine {

    private CityConfigEngine() {
    }

    public static CityConfigEngine getInstance() {
        return Holder.instance;
    }

    /** Returns null when the file cannot be read. */
    public List<CityConfig> loadCityConfigs() {
        try (Reader reader = new InputStreamReader(Utils.getContext().getAssets().open("city_config.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<CityConfig>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** Matches the Chinese or the English name; null if absent. */
    public CityConfig getCityConfig(String name) {
        List<CityConfig> configs = loadCityConfigs();
        if (configs != null) {
            for (CityConfig config : configs) {
                if (config.getCname().equals(name) || config.getEname().equals(name)) {
                    return config;
                }
            }
        }
        return null;
    }

    private static class Holder {
        private static final CityConfigEngine instance = new CityConfigEngine();
    }
}
