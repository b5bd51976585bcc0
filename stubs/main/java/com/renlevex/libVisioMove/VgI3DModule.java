// Stand-in for the map engine com.renlevex.libVisioMove (a native 3D renderer and router, not to
// be had here): only the members that the SDK calls, as plain Java.
package com.renlevex.libVisioMove;

public class VgI3DModule {
}
