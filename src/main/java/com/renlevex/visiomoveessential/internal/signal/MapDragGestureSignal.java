/*
 * Signal named "MapDragGesture" with no payload; only its type carries meaning.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;

@Signal(name = "MapDragGesture")
public class MapDragGestureSignal extends AbstractSignal {
}
