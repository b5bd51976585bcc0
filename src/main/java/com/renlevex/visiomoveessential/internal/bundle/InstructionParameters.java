package com.renlevex.visiomoveessential.internal.bundle;

import org.json.JSONObject;

/** The application parameters of the bundle (vg_app_params.json). */
public class InstructionParameters {
    public final JSONObject params;

    public InstructionParameters(JSONObject params) {
        this.params = params;
    }
}
