/*
 * Builds one process-wide media DataSource.Factory that reads through a disk cache, with an
 * upstream that also handles HTTP. The factory, cache, database provider and directory are each
 * created on first request and kept in top-level variables. Later calls reuse them, so the first
 * Context passed decides where data is stored. The lazy HTTP factory also installs a default
 * cookie handler the first time it is touched.
 */
package com.telverio.androidsdk.internal.ui.feed

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

private var dataSourceFactory: DataSource.Factory? = null
private var downloadDirectory: File? = null
private var downloadCache: Cache? = null
private var databaseProvider: DatabaseProvider? = null
/**
 * On first access this replaces the JVM-wide default CookieHandler with one that accepts cookies
 * only from the server that sets them, which affects every HttpURLConnection in the process.
 */
private val httpDataSourceFactory: DataSource.Factory by lazy {
    val manager = CookieManager()
    manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
    CookieHandler.setDefault(manager)
    DefaultHttpDataSource.Factory()
}

private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"

@OptIn(UnstableApi::class)
fun getDataSourceFactory(context: Context): DataSource.Factory {
    if (dataSourceFactory == null) {
        val factory: DataSource.Factory = DefaultDataSource.Factory(context.applicationContext, httpDataSourceFactory)
        dataSourceFactory =  buildCacheDataSource(factory , getDownloadCache(context.applicationContext))
    }
    return dataSourceFactory!!
}

@OptIn(UnstableApi::class)
private fun getDownloadCache(context: Context): Cache {
    if (downloadCache == null) {
        val downloadContentDirectory = File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY)
        // SimpleCache locks its folder, so a second instance on the same downloads folder would
        // fail, and the null check keeps a single instance. Eviction begins once stored data
        // passes 300 * 1024 * 1024 = 314,572,800 bytes.
        downloadCache =
            SimpleCache(
                downloadContentDirectory,
                LeastRecentlyUsedCacheEvictor(300L * 1024 * 1024) , // Cache size 300 MB
                getDatabaseProvider(context));
    }
    return downloadCache!!
}

@OptIn(UnstableApi::class)
private fun getDatabaseProvider(context: Context): DatabaseProvider {
    if (databaseProvider == null) {
        databaseProvider = StandaloneDatabaseProvider(context)
    }
    return databaseProvider!!
}


@OptIn(UnstableApi::class)
private fun buildCacheDataSource(upstreamFactory: DataSource.Factory, cache: Cache): CacheDataSource.Factory {
    // Reads hit the cache first and go upstream on a miss, and fetched data is written back
    // through the CacheDataSink. FLAG_IGNORE_CACHE_ON_ERROR makes a cache error switch the rest of
    // that request to upstream instead of failing it.
    return CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(upstreamFactory)
        .setCacheWriteDataSinkFactory(
            CacheDataSink.Factory().setCache(cache)
        )
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
}


private fun getDownloadDirectory(context: Context): File {
    if (downloadDirectory == null) {
        // Prefers app-specific external storage and falls back to internal filesDir when
        // getExternalFilesDir returns null, for example when external storage is unavailable.
        downloadDirectory = context.getExternalFilesDir(null)
        if (downloadDirectory == null) {
            downloadDirectory = context.filesDir;
        }
    }
    return downloadDirectory!!
}
