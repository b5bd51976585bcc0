/*
 * Holds five strings read from a map bundle's descriptor: hash, name, version, data SDK version
 * and default language. All are final and set together by the constructor. The class does no
 * parsing or checking, so any of them is null if the caller passes null.
 */
package com.renlevex.visiomoveessential.models;

/** What a map bundle says of itself (its descriptor.json). */
public class VMEMapDescriptor {
    private final String hash;
    private final String name;
    private final String version;
    private final String dataSDKVersion;
    private final String defaultLanguage;

    public VMEMapDescriptor(String hash, String name, String version, String dataSDKVersion, String defaultLanguage) {
        this.hash = hash;
        this.name = name;
        this.version = version;
        this.dataSDKVersion = dataSDKVersion;
        this.defaultLanguage = defaultLanguage;
    }

    public String getHash() {
        return hash;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getDataSDKVersion() {
        return dataSDKVersion;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }
}
