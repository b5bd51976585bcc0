// Stand-in for React Native's JS side and its native instance, under Robolectric: it takes the
// packages from the application's ReactNativeHost, creates their native modules and view managers
// on a BridgeReactContext as React Native does, calls module methods and applies view props with
// JSON values, and records every event that the native side sends to JS. All queues run on the
// main looper. It knows no module by name.
package com.alleren.host

import android.app.Service
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.lang.reflect.Proxy
import java.util.concurrent.FutureTask

class JsHost(private val out: (String) -> Unit = {}) {
    val application = RuntimeEnvironment.getApplication()

    /** The manifest's content providers, which Android creates with the app (Robolectric leaves them to the host). */
    private val providers = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
        .providers.orEmpty().map { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it).get() }

    val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val context = BridgeReactContext(application)

    /** Every event sent to JS, as (name, data). */
    val events = mutableListOf<Pair<String, Any?>>()

    /** What each promise or callback settled with, as ("Module.method resolved|rejected|called back", value). */
    val results = mutableListOf<Pair<String, Any?>>()

    @Suppress("UNCHECKED_CAST")
    val packages = ReactNativeHost::class.java.getDeclaredMethod("getPackages")
        .apply { isAccessible = true }
        .invoke((application as ReactApplication).reactNativeHost) as List<ReactPackage>

    val modules: List<NativeModule>
    val viewManagers: List<ViewManager<*, *>>
    private val themedContext: ThemedReactContext
    private val root = FrameLayout(activity)
    /** The app's activities that the packages started (e.g. a chat screen), launched as Android would. */
    val activities = mutableListOf<android.app.Activity>()
    private val launched = mutableListOf<org.robolectric.android.controller.ActivityController<android.app.Activity>>()

    /** The app's services that the packages started, running until they stop themselves, as Android runs them. */
    val services = mutableListOf<Service>()
    private val serviceControllers = mutableMapOf<Service, ServiceController<out Service>>()

    /** The shown activity's content: the views made here, and what the packages add over them (e.g. a player). */
    private val window: ViewGroup get() = (activities.lastOrNull { !it.isFinishing } ?: activity).findViewById(android.R.id.content)
    private var nextTag = 1
    private val managers = mutableMapOf<View, ViewManager<View, *>>()

    private val queues: ReactQueueConfiguration by lazy {
        val main = Handler(Looper.getMainLooper())
        val thread = proxy(MessageQueueThread::class.java) { name, args ->
            when (name) {
                "runOnQueue" -> main.post(args!![0] as Runnable)
                "callOnQueue" -> FutureTask(args!![0] as java.util.concurrent.Callable<*>).also { main.post(it) }
                "isOnThread", "isIdle" -> Looper.myLooper() == Looper.getMainLooper()
                else -> null
            }
        }
        proxy(ReactQueueConfiguration::class.java) { _, _ -> thread }
    }

    init {
        AndroidKeyStoreProvider.install()
        context.initializeWithInstance(proxy(CatalystInstance::class.java) { name, args ->
            when (name) {
                "getReactQueueConfiguration" -> queues
                "getJSModule" -> jsModule(args!![0] as Class<*>)
                "getNativeModule" -> modules.firstOrNull { (args!![0] as? Class<*>)?.isInstance(it) ?: (it.name == args[0]) }
                "hasNativeModule" -> modules.any { (args!![0] as Class<*>).isInstance(it) }
                "getNativeModules" -> modules
                else -> null
            }
        })
        modules = packages.flatMap { it.createNativeModules(context) }
        modules.forEach { it.initialize() }
        viewManagers = packages.flatMap { it.createViewManagers(context) }
        themedContext = ThemedReactContext(context, activity, null, 1)
        activity.setContentView(root)
        context.onHostResume(activity)
        settle()
    }

    /** Calls a module's @ReactMethod with JSON arguments; Promise and Callback parameters are made here. */
    fun call(moduleName: String, methodName: String, args: JSONArray = JSONArray()) {
        val module = modules.first { it.name == moduleName }
        val method = module.javaClass.methods.first { it.name == methodName && it.isAnnotationPresent(ReactMethod::class.java) }
        val label = "$moduleName.$methodName"
        out("call $label $args")
        var index = 0
        val values = method.parameterTypes.map { type ->
            when (type) {
                Promise::class.java -> proxy(Promise::class.java) { name, a ->
                    settled("$label ${if (name == "resolve") "resolved" else "rejected"}", if (name == "resolve") a!![0] else a!!.toList())
                }
                Callback::class.java -> Callback { a -> settled("$label called back", a.toList()) }
                else -> fromJson(type, args.opt(index++))
            }
        }
        method.invoke(module, *values.toTypedArray())
        settle()
    }

    /** Creates a manager's view as React Native does, applies the JSON props and lays it out in the activity. */
    fun view(managerName: String, props: JSONObject = JSONObject()): View {
        @Suppress("UNCHECKED_CAST")
        val manager = viewManagers.first { it.name == managerName } as ViewManager<View, *>
        val tag = nextTag++
        val view = manager.createView(tag, themedContext, null, null, JSResponderHandler())
        view.id = tag
        managers[view] = manager
        root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        update(view, props)
        out("view $managerName $props")
        return view
    }

    fun update(view: View, props: JSONObject) {
        managerOf(view).updateProperties(view, ReactStylesDiffMap(fromJson(ReadableMap::class.java, props) as ReadableMap))
        settle()
    }

    /** Sends a view manager command, as React Native's UIManager.dispatchViewManagerCommand does. */
    fun command(view: View, command: String, args: JSONArray = JSONArray()) {
        val manager = managerOf(view)
        out("command ${manager.name}.$command $args")
        manager.receiveCommand(view, command, fromJson(ReadableArray::class.java, args) as ReadableArray)
        settle()
    }

    private fun managerOf(view: View) = managers.getValue(view)

    /** Scrolls the first list under a view to its last item, as a fling to its end would. */
    fun scroll(view: View) {
        out("scroll ${managerOf(view).name}")
        val list = firstList(view)!!
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
        settle()
    }

    private fun firstList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { firstList(group.getChildAt(it)) } }

    /** Touches a view at a point given as fractions of its width and height: a finger down, then up. */
    fun touch(view: View, x: Double, y: Double) {
        out("touch ${managerOf(view).name} $x,$y")
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, (x * view.width).toFloat(), (y * view.height).toFloat(), 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        settle()
    }

    /**
     * Clicks the view whose text or id name is the label, in the dialog shown over the activity (e.g. a menu) if it holds
     * one, else in the activity's content, or as a tap would, the clickable view holding it.
     */
    fun click(label: String) {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val view = dialog?.window?.decorView?.let { find(it, label) } ?: find(window, label)!!
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
        settle()
    }

    /** Types text into the view in the activity's content whose text or id name is the label (e.g. a compose field). */
    fun type(label: String, text: String) {
        out("type \"$text\" in $label")
        (find(window, label) as TextView).setText(text)
        settle()
    }

    private fun find(view: View, label: String): View? =
        if ((view as? TextView)?.text?.toString() == label || idName(view) == label) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), label) } }

    private fun idName(view: View) =
        if (view.id > 0 && view.id ushr 24 != 0) view.resources.getResourceEntryName(view.id) else if (view.id > 0) "${view.id}" else ""

    /** Runs the main looper, and lets other threads work, for about the given time. */
    fun settle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        do {
            runDueTasks()
            if (millis > 0) {
                Thread.sleep(20)
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20))
                runDueTasks()
            }
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Runs the main looper's due tasks, at most a pass's worth: a view that polls by posting itself
     * again at once (as a player's progress does) would keep Robolectric's idle() from returning.
     */
    private fun runDueTasks() {
        val looper = shadowOf(Looper.getMainLooper())
        var count = 0
        while (!looper.isIdle && count++ < 2000) looper.runOneTask()
        val started = shadowOf(application)
        while (started.peekNextStartedService() != null) {
            val intent = started.nextStartedService
            val running = services.firstOrNull { it.javaClass.name == intent.component!!.className }
            if (running != null) {
                running.onStartCommand(intent, 0, 1)
            } else {
                @Suppress("UNCHECKED_CAST")
                val controller = Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
                services += controller.get()
                serviceControllers[controller.get()] = controller
            }
        }
        services.filter { shadowOf(it).isStoppedBySelf }.forEach {
            services -= it
            serviceControllers.remove(it)?.destroy()
        }
        while (started.peekNextStartedActivity()?.component != null) {
            val intent = started.nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent)
            launched += controller
            activities += controller.setup().get()
        }
        // A finished activity is taken down, as Android does.
        launched.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    }

    /** The view tree under a view: each view's class, id name and text. */
    fun tree(view: View = window, indent: String = ""): String = buildString {
        val id = idName(view).let { if (it.isEmpty()) "" else "#$it" }
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val shown = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        append("$indent${view.javaClass.simpleName}$id$text$shown\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) append(tree(view.getChildAt(i), "$indent  "))
    }

    private fun settled(label: String, value: Any?) {
        results += label to value
        out("$label ${toJson(value)}")
    }

    private fun jsModule(type: Class<*>) = proxy(type) { _, args ->
        val a = args ?: emptyArray()
        val name = a.filterIsInstance<String>().firstOrNull() ?: type.simpleName
        events += name to a.lastOrNull()
        out("event $name ${toJson(a.lastOrNull())}")
        null
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T> proxy(type: Class<T>, handler: (String, Array<Any?>?) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
                when (method.name) {
                    "toString" -> type.simpleName
                    "hashCode" -> System.identityHashCode(self)
                    "equals" -> self === args!![0]
                    else -> handler(method.name, args) ?: when (method.returnType) {
                        java.lang.Boolean.TYPE -> false
                        Integer.TYPE, java.lang.Long.TYPE, java.lang.Double.TYPE, java.lang.Float.TYPE -> 0
                        else -> null
                    }
                }
            } as T

        /** A JSON value as the parameter type a native module or view manager takes. */
        fun fromJson(type: Class<*>, value: Any?): Any? = when {
            value == null || value == JSONObject.NULL -> if (type == java.lang.Boolean.TYPE) false else if (type.isPrimitive) 0 else null
            value is JSONObject -> JavaOnlyMap().also { map ->
                value.keys().forEach { key ->
                    when (val v = value.get(key)) {
                        is JSONObject -> map.putMap(key, fromJson(ReadableMap::class.java, v) as ReadableMap)
                        is JSONArray -> map.putArray(key, fromJson(ReadableArray::class.java, v) as ReadableArray)
                        is Number -> map.putDouble(key, v.toDouble())
                        is Boolean -> map.putBoolean(key, v)
                        JSONObject.NULL -> map.putNull(key)
                        else -> map.putString(key, v.toString())
                    }
                }
            }
            value is JSONArray -> JavaOnlyArray().also { array ->
                for (i in 0 until value.length()) when (val v = value.get(i)) {
                    is JSONObject -> array.pushMap(fromJson(ReadableMap::class.java, v) as ReadableMap)
                    is JSONArray -> array.pushArray(fromJson(ReadableArray::class.java, v) as ReadableArray)
                    is Number -> array.pushDouble(v.toDouble())
                    is Boolean -> array.pushBoolean(v)
                    JSONObject.NULL -> array.pushNull()
                    else -> array.pushString(v.toString())
                }
            }
            type == Integer.TYPE || type == Integer::class.java -> (value as Number).toInt()
            type == java.lang.Long.TYPE || type == java.lang.Long::class.java -> (value as Number).toLong()
            type == java.lang.Float.TYPE || type == java.lang.Float::class.java -> (value as Number).toFloat()
            type == java.lang.Double.TYPE || type == java.lang.Double::class.java -> (value as Number).toDouble()
            else -> value
        }

        /** A value sent to JS, as JSON text. */
        fun toJson(value: Any?): String = JSONArray().put(json(value)).toString().let { it.substring(1, it.length - 1) }

        private fun json(value: Any?): Any? = when (value) {
            is ReadableMap -> json(value.toHashMap())
            is ReadableArray -> json(value.toArrayList())
            is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), json(v) ?: JSONObject.NULL) } }
            is List<*> -> JSONArray().also { a -> value.forEach { a.put(json(it) ?: JSONObject.NULL) } }
            is Array<*> -> json(value.toList())
            null, is Number, is Boolean, is String -> value
            else -> value.toString()
        }
    }
}
