/*
 * Wraps a JSON object and turns it into a map descriptor when parse() is called.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import com.renlevex.visiomoveessential.models.VMEMapDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bundle descriptor.json; the hash is required. */
public class DescriptorParser {
    private final JSONObject json;

    public DescriptorParser(JSONObject json) {
        this.json = json;
    }

    public VMEMapDescriptor parse() throws JSONException {
        // getString throws JSONException when hash is absent; the other fields fall back to an
        // empty string, except defaultLanguage, which falls back to "en".
        return new VMEMapDescriptor(json.getString("hash"), json.optString("name"), json.optString("version"),
                json.optString("dataSDKVersion"), json.optString("defaultLanguage", "en"));
    }
}
