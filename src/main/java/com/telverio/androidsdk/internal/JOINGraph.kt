/*
 * Holds the SDK's shared objects: configurable server URLs, main-thread helpers and the stories
 * view model. provide builds the networking, Room database, DataStore and device description once
 * per application context and wires them into the view model. Later calls with the same
 * application only store the team id again and clear the stories. Changes to the base URLs take
 * effect only if they are made before the first provide, because the Retrofit services are created
 * from them there.
 */
package com.telverio.androidsdk.internal

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.telverio.androidsdk.internal.data.JOINRepository
import com.telverio.androidsdk.internal.data.local.JOINDatabase
import com.telverio.androidsdk.internal.data.local.JOINLocalRepository
import com.telverio.androidsdk.internal.data.local.converter.create
import com.telverio.androidsdk.internal.data.model.DeviceConfig
import com.telverio.androidsdk.internal.data.remote.JOINRemoteRepository
import com.telverio.androidsdk.internal.data.remote.service.ANALYTICS_API_BASE_URL
import com.telverio.androidsdk.internal.data.remote.service.API_BASE_URL
import com.telverio.androidsdk.internal.data.remote.service.AnalyticsService
import com.telverio.androidsdk.internal.data.remote.service.StoriesService
import com.telverio.androidsdk.internal.ui.JOINStoriesViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File

/**
 * The SDK's graph: built once per application by [provide], from JOINStories.init.
 */
internal object JOINGraph {

    /** Where the stories and analytics services live; set before init to reach another server. */
    var apiBaseUrl = API_BASE_URL
    var analyticsBaseUrl = ANALYTICS_API_BASE_URL
    var mediaBaseUrl = "https://media.cdn.example/"

    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    val mainHandler = Handler(Looper.getMainLooper())

    /** One failed job (a database or decoding error) leaves the others running. */
    val mainLocalScope = CoroutineScope(SupervisorJob() + mainDispatcher +
        CoroutineExceptionHandler { _, e -> Log.e("TelveRio", "JOINGraph: $e") })

    /**
     * Assigned only inside provide; reading it before the first provide throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: JOINStoriesViewModel
        private set

    /**
     * The application context of the last build. It is compared by identity, so a second provide
     * with the same application skips the rebuild.
     */
    private var application: Context? = null

    @OptIn(ExperimentalSerializationApi::class)
    fun provide(context: Context, teamId: String) {
        // Using the application context means the graph does not hold on to an activity.
        val app = context.applicationContext
        // DataStore allows one instance per file, so a repeated init keeps the graph.
        if (application !== app) {
            application = app
            // Unknown response fields are skipped. With explicitNulls off, null properties are not
            // written when encoding, and absent nullable fields decode as null.
            val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
            val client = OkHttpClient()
            // Both services share one OkHttpClient and one JSON converter; only the base URL
            // differs.
            fun retrofit(url: String) = Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(json.create("application/json".toMediaType())).build()
            val remote = JOINRemoteRepository(
                retrofit(apiBaseUrl).create(StoriesService::class.java),
                retrofit(analyticsBaseUrl).create(AnalyticsService::class.java)
            )
            val database = Room.databaseBuilder(app, JOINDatabase::class.java, "join_stories.db").build()
            val dataStore = PreferenceDataStoreFactory.create {
                File(app.filesDir, "datastore/join.preferences_pb")
            }
            val configuration = app.resources.configuration
            // Example: a smallestScreenWidthDp of 600 or more gives "tablet" and 411 gives
            // "phone". Night bits of uiMode equal to UI_MODE_NIGHT_YES give "dark"; anything else,
            // including undefined, gives "light".
            val device = DeviceConfig(
                app.packageName,
                if (configuration.smallestScreenWidthDp >= 600) "tablet" else "phone",
                if (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
            )
            viewModel = JOINStoriesViewModel(
                JOINRepository(remote, JOINLocalRepository(database.storiesDao(), dataStore), device),
                Dispatchers.IO
            )
        }
        // Runs on every call, so a new team id replaces the old one and the stories are deleted
        // even when the graph is reused.
        viewModel.storeTeamId(teamId)
        viewModel.deleteStories()
    }
}
