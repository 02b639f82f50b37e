/*
 * Builds the database provider, the download cache and the download manager once per process, on
 * first request, and shares them through this object. Each synchronized getter creates its piece
 * lazily, and the later pieces reuse the earlier ones, so the manager and every data source read
 * the same cache. Playback sources read downloaded data from that cache and fetch anything else
 * over HTTP without storing it.
 */
package org.calretra.services

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executors

/**
 * The one download cache of the process, the download manager over it, and the data sources that
 * read through it.
 */
object CheckCache {
    private var databaseProvider: StandaloneDatabaseProvider? = null
    /**
     * Only one SimpleCache may use a folder at a time, so this single instance has to be reused
     * rather than rebuilt.
     */
    private var downloadCache: Cache? = null
    private var downloadManager: DownloadManager? = null

    @Synchronized
    private fun getDatabaseProvider(context: Context): StandaloneDatabaseProvider =
        databaseProvider ?: StandaloneDatabaseProvider(context.applicationContext).also { databaseProvider = it }

    /**
     * With NoOpCacheEvictor the cache never evicts on its own, so its size grows with what is
     * downloaded.
     */
    @Synchronized
    fun getDownloadCache(context: Context): Cache =
        downloadCache ?: SimpleCache(
            File(context.applicationContext.getExternalFilesDir(null) ?: context.filesDir, "downloads"),
            NoOpCacheEvictor(),
            getDatabaseProvider(context)
        ).also { downloadCache = it }

    /**
     * The six-thread pool is the executor that the downloaders run on.
     */
    @Synchronized
    fun getDownloadManager(context: Context): DownloadManager? =
        downloadManager ?: DownloadManager(
            context.applicationContext,
            getDatabaseProvider(context),
            getDownloadCache(context),
            DefaultHttpDataSource.Factory(),
            Executors.newFixedThreadPool(6)
        ).also { downloadManager = it }

    /** Reads through the download cache; over HTTP it sends the Cookie header when a cookie is given. */
    fun getDataSourceFactory(context: Context, cookie: String?): DataSource.Factory {
        val http = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        // With no cookie, no Cookie header is set.
        if (cookie != null) http.setDefaultRequestProperties(mapOf("Cookie" to cookie))
        // A null write sink makes this source read-only on the cache: data not in the cache is
        // fetched upstream but is not stored.
        return CacheDataSource.Factory()
            .setCache(getDownloadCache(context))
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, http))
            .setCacheWriteDataSinkFactory(null)
    }
}
