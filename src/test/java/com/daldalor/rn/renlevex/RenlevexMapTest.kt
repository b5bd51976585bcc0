/*
 * Each test shows a map view through load, which waits for a mapDidLoad event, then sends commands
 * and checks three things: the events the view emitted, the module's results and the state read
 * from the native map. Events are read in order from host.events, where each entry's second
 * element is a ReadableMap holding an action and optional data. Commands go through call, and
 * result picks the latest outcome of a method by its "RenlevexModule.<method>" prefix. The map and
 * camera helpers always read the view shown most recently, so reassigning view redirects them.
 */
package com.daldalor.rn.renlevex

import android.graphics.Color
import android.view.View
import com.alleren.host.JsHost
import com.facebook.react.bridge.ReadableMap
import com.renlevex.visiomoveessential.VMEMapView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The map view and the module's commands, as JS drives them, on the sample bundle in the assets. */
@RunWith(RobolectricTestRunner::class)
class RenlevexMapTest {
    private val host = JsHost()
    /**
     * Passed to every view that load shows; later views reuse only the hash to load the same map
     * without the asset path.
     */
    private val options = JSONObject("""{"mapHash": "sample", "mapPath": "maps/sample", "mapSecret": "0", "autoUpdate": 1}""")
    /**
     * Two altitude bands mapped to floors of building B1; for example, altitude 4 lies in 2..6 and
     * so maps to B1-F1, while altitude 1 lies in -1..2 and maps to B1-F0.
     */
    private val altitudes = JSONArray("""[{"from": -1, "to": 2, "buildingId": "B1", "floorId": "B1-F0"}, {"from": 2, "to": 6, "buildingId": "B1", "floorId": "B1-F1"}]""")
    private lateinit var view: View
    /**
     * Casts fail if the current view is not a RenlevexVisiomapView or its first child is not a
     * VMEMapView; it is re-evaluated on each access, so it follows the latest view.
     */
    private val map get() = (view as RenlevexVisiomapView).getChildAt(0) as VMEMapView

    /** Shows a map view and waits until it has loaded (the bundle is read on other threads). */
    private fun load(props: JSONObject = JSONObject()) {
        // JSONObject.put returns the same object, so the caller's props gain the options entry as
        // well.
        view = host.view("RenlevexVisiomapView", props.put("options", options))
        // The loop polls for at most 10 s, settling the host 100 ms at a time; on timeout it
        // returns quietly, so the next assertion is what fails.
        val end = System.currentTimeMillis() + 10_000
        while ("mapDidLoad" !in actions() && System.currentTimeMillis() < end) host.settle(100)
    }

    /**
     * Lists every event's action in emission order, rescanning all events on each call; the cast
     * fails if an event payload is not a ReadableMap.
     */
    private fun actions() = host.events.map { (it.second as ReadableMap).getString("action") }

    /**
     * Returns the data of the latest event with that action; it throws if no such event exists or
     * if that event has no data map.
     */
    private fun data(action: String) = host.events.map { it.second as ReadableMap }.last { it.getString("action") == action }.getMap("data")!!

    /**
     * The varargs become a JSON array in order, so call("setPitch", -30) sends [-30].
     */
    private fun call(method: String, vararg args: Any) = host.call("RenlevexModule", method, JSONArray(args.toList()))

    /**
     * Matches on prefix, so first is the method name plus "resolved" or "rejected" and second is
     * the resolved value or the error parts.
     */
    private fun result(method: String) = host.results.last { it.first.startsWith("RenlevexModule.$method") }

    /**
     * Reads the camera context afresh on each call, so a value saved earlier can be compared with
     * the current one.
     */
    private fun camera() = map.cameraContext

    @Test
    fun mapViewLoadsTheBundleAppliesItsPropsAndReportsTaps() {
        // Location altitude 4 would map to B1-F1, yet the first scene update reports B1-F0, so the
        // initial floor does not follow this location.
        load(JSONObject().put("altitudesMap", altitudes).put("selectColor", "#EB5757").put("hideSelectorView", true)
            .put("location", JSONObject("""{"latitude": 48.8507, "longitude": 2.3513, "altitude": 4, "accuracy": 3}"""))
            .put("data", JSONObject("""{"poisInfos": [{"planId": "shop-1", "color": "#27AE60", "label": "Bakery"}, {"planId": "shop-2", "color": "#2F80ED"}]}""")))
        // Exactly two events, with the scene update before mapDidLoad; poi colours and labels are
        // applied per planId by then.
        assertEquals(listOf("mapSceneDidUpdate", "mapDidLoad"), actions())
        assertEquals("B1-F0", data("mapSceneDidUpdate").getString("floorId"))
        assertEquals(Color.parseColor("#27AE60"), map.getPlaceColor("shop-1"))
        assertEquals("Bakery", map.getPlaceData("shop-1").getString("name"))

        // Re-sending equal options must not reload the map: after 800 ms the mapDidLoad count is
        // still 1.
        host.update(view, JSONObject().put("options", options))
        host.settle(800)
        assertEquals("the same options don't load the map again", 1, actions().count { it == "mapDidLoad" })

        // Centring the camera on shop-1 makes a touch at the view's middle (fractions 0.5, 0.5)
        // land on that place.
        call("gotoPosition", JSONObject("""{"type": "place", "placeId": "shop-1"}"""))
        host.touch(view, 0.5, 0.5)
        assertEquals(listOf("touched", "placeClick"), actions().takeLast(2))
        assertEquals("shop-1", data("placeClick").getString("placeId"))
    }

    @Test
    fun cameraMovesToFloorsAndPlacesAndFliesTheLaunchAnimation() {
        load()
        // Reference framing captured before any command; later steps compare target and altitude
        // against it.
        val framed = camera()
        assertEquals("the venue is framed", 48.85, framed.target.latitude, 0.01)
        // A pitch of -30 changes only the pitch; the (target, altitude) pairs must stay equal.
        call("setPitch", -30)
        assertEquals(-30.0, camera().pitch, 1e-9)
        assertEquals("the pitch keeps the target and distance", framed.target to framed.altitude, camera().target to camera().altitude)
        // The assertions run right after the call returns, so the animation's end state (bearing
        // 240, altitude 200) is already in place over the same target.
        call("startLaunchAnimation")
        assertEquals(240.0, camera().bearing, 1e-9)
        assertEquals(200.0, camera().altitude, 1e-9)
        assertEquals("the camera stays over the same point", framed.target, camera().target)

        call("gotoPosition", JSONObject("""{"type": "floor", "floorId": "B1-F1"}"""))
        assertEquals("B1-F1", data("mapSceneDidUpdate").getString("floorId"))
        assertEquals("a floor faces its building, which has no heading: north", 0.0, camera().bearing, 1e-9)
        // goToFloor resolves with a null value and emits a scene update for the new floor.
        call("goToFloor", "B1-F0")
        assertEquals("RenlevexModule.goToFloor resolved" to null, result("goToFloor"))
        assertEquals("B1-F0", data("mapSceneDidUpdate").getString("floorId"))

        // shop-2 lies on B1-F1, so showing it switches the scene to that floor and paints it with
        // the custom colour.
        call("showPlaceWithOptions", JSONObject("""{"placeId": "shop-2", "value": "40", "placeCustomColor": "#F2C94C"}"""))
        assertEquals("B1-F1", data("mapSceneDidUpdate").getString("floorId"))
        assertEquals(Color.parseColor("#F2C94C"), map.getPlaceColor("shop-2"))

        // A second view given only the hash loads the map cached by the first and must frame it
        // exactly as the asset load did.
        view = host.view("RenlevexVisiomapView", JSONObject().put("options", JSONObject("""{"mapHash": "sample", "autoUpdate": 1}""")))
        host.settle(800)
        assertEquals("a map from the cache is framed as from the assets", framed.target to framed.altitude, camera().target to camera().altitude)
    }

    @Test
    fun placeBubblesShowTheirItemsReportClicksAndLeaveTheirColours() {
        load(JSONObject().put("selectColor", "#EB5757")
            .put("data", JSONObject("""{"poisInfos": [{"planId": "shop-1", "color": "#27AE60", "label": "Bakery"}]}""")))
        // The bubble's top content holds a title and an availability line; its bottom content
        // holds one button whose data is echoed when clicked.
        call("displayPlace", JSONObject("""{"position": {"type": "place", "placeId": "shop-1"},
            "topContent": [{"type": "text", "label": "Bakery", "theme": "title"}, {"type": "availability", "label": "Open", "color": "#27AE60"}],
            "bottomContent": [{"type": "button", "id": "go", "label": "Go there", "data": {"kind": "route"}}]}"""))
        host.settle()
        val tree = host.tree()
        assertTrue(tree, tree.contains("TextView#placeText \"Bakery\"") && tree.contains("\"Open\"") && tree.contains("Button#placeButton \"Go there\""))
        // While its bubble is open, the place takes selectColor in place of its poi colour.
        assertEquals(Color.parseColor("#EB5757"), map.getPlaceColor("shop-1"))
        host.click("Go there")
        // Click data is buttonId, then placeId, then the button's own data fields, flattened into
        // one object.
        assertEquals("{\"buttonId\":\"go\",\"placeId\":\"shop-1\",\"kind\":\"route\"}", JsHost.toJson(data("buttonClick")))
        host.click("placeClose")
        assertEquals("closeClick", actions().last())

        // Clearing the selection removes the bubble and restores the poi colour given in data.
        call("clearPlaceSelection")
        assertTrue(!host.tree().contains("Bakery"))
        assertEquals(Color.parseColor("#27AE60"), map.getPlaceColor("shop-1"))

        // A sticky place is coloured with selectColor too; shop-2 has no poi info in this test, so
        // after clearStickyPlaces it has no colour at all.
        call("displayPlace", JSONObject("""{"position": {"type": "place", "placeId": "shop-2"}, "sticky": true, "topContent": [{"type": "text", "label": "Shop 2"}]}"""))
        assertEquals(Color.parseColor("#EB5757"), map.getPlaceColor("shop-2"))
        call("clearStickyPlaces")
        assertTrue(!host.tree().contains("Shop 2"))
        assertNull("the sticky place has its own colour back", map.getPlaceColor("shop-2"))

        // resetPlaceColor also drops the colour that came from the poi data.
        call("resetPlaceColor", "shop-1")
        assertNull(map.getPlaceColor("shop-1"))
    }

    @Test
    fun routesResolveTheirDurationAndLengthAndStopOnRequest() {
        load(JSONObject().put("disableClickWhenRouteRunning", true))
        // With pmr set, this sample route resolves to length 122.48 and duration 153.
        call("computeRoute", JSONObject("""{"from": {"type": "place", "placeId": "shop-1"}, "to": {"type": "place", "placeId": "shop-2"}, "pmr": true}"""))
        val route = result("computeRoute").second as ReadableMap
        assertEquals(122.48, route.getDouble("length"), 1e-9)
        assertEquals(153.0, route.getDouble("duration"), 1e-9)
        call("gotoPosition", JSONObject("""{"type": "place", "placeId": "shop-1"}"""))
        // disableClickWhenRouteRunning suppresses place clicks while the route is active.
        host.touch(view, 0.5, 0.5)
        assertTrue("no place click while the route runs", "placeClick" !in actions())

        // Stopping resolves with null, emits mapDidGainFocus and re-enables place clicks.
        call("stopRoute")
        assertEquals("RenlevexModule.stopRoute resolved" to null, result("stopRoute"))
        assertEquals("mapDidGainFocus", actions().last())
        host.touch(view, 0.5, 0.5)
        assertEquals("placeClick", actions().last())

        // An unknown destination place makes computeRoute reject.
        call("computeRoute", JSONObject("""{"from": {"type": "place", "placeId": "shop-1"}, "to": {"type": "place", "placeId": "nowhere"}}"""))
        assertTrue(result("computeRoute").toString(), result("computeRoute").first.endsWith("rejected"))
    }

    @Test
    fun routesKeepToAccessibleConnectorsLeaveOutExcludedOnesAndStartOnTheMappedFloor() {
        load(JSONObject().put("altitudesMap", altitudes))
        // Computes a route and returns the length of the latest computeRoute result.
        fun length(route: String): Double {
            call("computeRoute", JSONObject(route))
            return (result("computeRoute").second as ReadableMap).getDouble("length")
        }
        val shops = """"from": {"type": "place", "placeId": "shop-1"}, "to": {"type": "place", "placeId": "shop-2"}"""
        // The stairs route must be shorter than the pmr route; excluding stairs must give exactly
        // the pmr length.
        val stairs = length("{$shops}")
        val lift = length("{$shops, \"pmr\": true}")
        assertTrue("$stairs < $lift", stairs < lift)
        assertEquals(lift, length("{$shops, \"excludedAttributes\": [\"stairs\"]}"), 1e-9)

        // The start floor comes from altitudesMap: altitude 4 starts on B1-F1 (14.65 straight to
        // shop-2), while altitude 1 starts on B1-F0 and climbs, giving more than 30.
        fun fromLocation(altitude: Int) = length("""{"from": {"type": "location", "location": {"latitude": 48.8507, "longitude": 2.3513, "altitude": $altitude}},
            "to": {"type": "place", "placeId": "shop-2"}}""")
        assertEquals("on the first floor, a straight walk", 14.65, fromLocation(4), 0.01)
        assertTrue("from the ground floor, up and across", fromLocation(1) > 30)
    }

    @Test
    fun aMapLoadedOnceLoadsAgainByItsHashAloneAndAnUnknownHashLoadsNothing() {
        // A second view with only the known hash loads again (count 2); an unknown hash adds no
        // mapDidLoad.
        load()
        view = host.view("RenlevexVisiomapView", JSONObject().put("options", JSONObject("""{"mapHash": "sample", "autoUpdate": 1}""")))
        host.settle(800)
        assertEquals(2, actions().count { it == "mapDidLoad" })
        view = host.view("RenlevexVisiomapView", JSONObject().put("options", JSONObject("""{"mapHash": "other", "autoUpdate": 1}""")))
        host.settle(800)
        assertEquals(2, actions().count { it == "mapDidLoad" })
    }

    @Test
    fun aCommandBeforeAnyMapViewIsRejectedAndAPlaceAtALocationOfAMapNotLoadedShowsNothing() {
        // With no current view, goToFloor rejects with code noView and its message.
        RenlevexModule.setCurrent(null)
        call("goToFloor", "B1-F1")
        assertEquals("RenlevexModule.goToFloor rejected" to listOf("noView", "map view not created"), result("goToFloor"))
        // This view's unknown hash never loads, so a place shown at a location displays no bubble.
        view = host.view("RenlevexVisiomapView", JSONObject().put("options", JSONObject("""{"mapHash": "other", "autoUpdate": 1}""")))
        call("displayPlace", JSONObject("""{"position": {"type": "location", "location": {"latitude": 48.8507, "longitude": 2.3513, "altitude": 0}},
            "topContent": [{"type": "text", "label": "You are here"}]}"""))
        host.settle(100)
        assertTrue(!host.tree().contains("You are here"))
    }
}
