/*
 * Holds one region's SIP registration values as read-only strings. It has no setters or
 * constructor arguments, so values enter only when Gson fills the fields by reflection in
 * CityConfigEngine.
 */
package com.evberia.academy.vowifi.model.province;

/**
 * SIP registration settings of one region, read from the city_config.json asset.
 */
public class CityConfig {

    private String cname;
    private String ename;
    private String authNamePrefix;
    private String authName;
    private String sipRegIp;
    /**
     * Held as a string like the other fields, so using it as a port needs parsing; for example,
     * "5060" becomes 5060.
     */
    private String sipPort;
    private String sipRegRealm;
    /** Index into R.array.transport_type, as a decimal string. */
    private String transType;
    private String confUri;

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }

    public String getAuthNamePrefix() {
        return authNamePrefix;
    }

    public String getAuthName() {
        return authName;
    }

    public String getSipRegIp() {
        return sipRegIp;
    }

    public String getSipPort() {
        return sipPort;
    }

    public String getSipRegRealm() {
        return sipRegRealm;
    }

    public String getTransType() {
        return transType;
    }

    public String getConfUri() {
        return confUri;
    }
}
