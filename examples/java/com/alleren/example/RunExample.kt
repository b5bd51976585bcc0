// The example: plays React Native's part under Robolectric. It starts MainApplication as Android
// does, lists what its packages offer, then runs the calls of the JSON file named by -Dcalls:
//   {"module": "M", "method": "m", "args": [...]}             a native module's method
//   {"view": "Manager", "props": {...}, "as": "name"}         a view created with its props
//   {"update": "name", "props": {...}}                        new props for that view
//   {"command": "c", "on": "name", "args": [...]}             a view manager command
//   {"click": "text or id name"}                              a tap on a view (in a dialog shown, else the screen)
//   {"type": "text", "in": "text or id name"}                 text typed into a view (e.g. a compose field)
//   {"tree": true}                                            the view tree printed now
//   {"touch": "name", "at": [x, y]}                           a touch on that view, at fractions of its size
//   {"scroll": "name"}                                        the first list in that view scrolled to its end
//   {"wait": millis}                                          time for work in flight
//   {"start": "stand-in class"}                               a stand-in of stubs/host started (e.g. a server)
//   {"static": "a.b.Class.method", "args": [...]}             a static method run with JSON arguments (e.g. a stand-in's)
// Each promise or callback result, each event sent to JS, each activity started and the view tree are printed.
package com.alleren.example

import android.view.View
import com.alleren.host.JsHost
import com.facebook.react.bridge.ReactMethod
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class RunExample {
    @Test
    fun run() {
        val host = JsHost(::println)
        println("application ${host.application.javaClass.name}")
        host.packages.forEach { println("package ${it.javaClass.name}") }
        host.modules.forEach { module ->
            val methods = module.javaClass.methods.filter { it.isAnnotationPresent(ReactMethod::class.java) }.map { it.name }.sorted()
            println("module ${module.name} $methods")
        }
        host.viewManagers.forEach { println("view manager ${it.name}") }
        val calls = JSONArray(File(System.getProperty("calls") ?: return).readText())
        val views = mutableMapOf<String, View>()
        for (i in 0 until calls.length()) {
            val call = calls.getJSONObject(i)
            val args = call.optJSONArray("args") ?: JSONArray()
            when {
                call.has("module") -> host.call(call.getString("module"), call.getString("method"), args)
                call.has("view") -> views[call.optString("as", call.getString("view"))] =
                    host.view(call.getString("view"), call.optJSONObject("props") ?: JSONObject())
                call.has("update") -> host.update(views.getValue(call.getString("update")), call.getJSONObject("props"))
                call.has("command") -> host.command(views.getValue(call.getString("on")), call.getString("command"), args)
                call.has("click") -> host.click(call.getString("click"))
                call.has("type") -> host.type(call.getString("in"), call.getString("type"))
                call.has("tree") -> print("views\n" + host.tree())
                call.has("touch") -> call.getJSONArray("at").let { host.touch(views.getValue(call.getString("touch")), it.getDouble(0), it.getDouble(1)) }
                call.has("scroll") -> host.scroll(views.getValue(call.getString("scroll")))
                call.has("wait") -> host.settle(call.getLong("wait"))
                call.has("start") -> Class.forName(call.getString("start")).getConstructor().newInstance()
                call.has("static") -> call.getString("static").let { name ->
                    println("static $name $args")
                    val method = Class.forName(name.substringBeforeLast('.')).methods
                        .first { it.name == name.substringAfterLast('.') && Modifier.isStatic(it.modifiers) }
                    method.invoke(null, *method.parameterTypes.mapIndexed { index, type -> JsHost.fromJson(type, args.opt(index)) }.toTypedArray())
                    host.settle()
                }
            }
            generateSequence { shadowOf(host.application).nextStartedActivity }.forEach { println("activity started ${it.action} ${it.dataString}") }
        }
        print("views\n" + host.tree())
    }
}
