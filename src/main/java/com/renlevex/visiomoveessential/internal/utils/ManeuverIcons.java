/*
 * Picks a maneuver icon: the go-down drawable for eVgManeuverTypeGoDown, and the go-up drawable
 * for every other type, null included.
 */
package com.renlevex.visiomoveessential.internal.utils;

import com.renlevex.libVisioMove.VgManeuverType;
import com.renlevex.visiomoveessential.R;

public class ManeuverIcons {

    public static int getDrawableId(VgManeuverType maneuverType) {
        return maneuverType == VgManeuverType.eVgManeuverTypeGoDown ? R.drawable.vme_maneuver_go_down : R.drawable.vme_maneuver_go_up;
    }
}
