/*
 * A process-wide event queue stored in SQLite and flushed over HTTP. logEvent stores each JSON
 * event with a timestamp in seconds and arms a delayed flush if none is pending. The flush reads
 * every row, builds a form-encoded body containing a JSON array of events, a hash, a compress flag
 * and a timestamp, then POSTs it on a worker thread. On HTTP 200, the main-thread callback deletes
 * the uploaded ids and resets the interval to one minute. On any other result, rows are kept, the
 * interval becomes 15 minutes, a new flush is armed and rows older than seven days are dropped.
 * flushHandler being non-null marks that a flush is pending.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class StatsLogger extends SQLiteOpenHelper {

    private final static String TAG = "VisioMoveEssential";

    private static StatsLogger instance = null;

    // Stats Database
    public SQLiteDatabase database;
    private static final String DATABASE_NAME = "statData.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_TABLE = "stats";
    private static final String KEY_ID = "id";
    private static final String KEY_EVENT = "data";
    private static final String KEY_TIMESTAMP = "tm";

    // Stats
    private Runnable flushTask = null;
    public long flushIntervalMs = 60_000L;

    // Endpoint
    public String endpointUrl = "https://stats.example/stats/SDKStatLogger.php";

    private Handler flushHandler = null;

    /**
     * Lazily creates a single instance under the class lock. Only the first caller's Context is
     * used; later contexts are ignored.
     */
    @NonNull
    public static synchronized StatsLogger getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new StatsLogger(context);
        }
        return instance;
    }

    /**
     * Opens the database immediately. It also installs a new CookieManager as the JVM-wide default
     * CookieHandler, which replaces any existing default for every HttpURLConnection in the
     * process.
     */
    protected StatsLogger(@NonNull Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        openDatabase();

        // Install a new default CookieHandler
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

        // Runs on the looper of the thread that armed it. Clearing flushHandler after the payload
        // is handed off allows the next logEvent to arm a fresh flush while the upload is still in
        // flight.
        flushTask = new Runnable() {
            public void run() {
                StringBuilder payload = new StringBuilder();
                StringBuilder deleteIds = new StringBuilder();

                if (buildUploadPayload(payload, deleteIds)) {
                    uploadPayload(payload.toString(), deleteIds.toString());
                }
                flushHandler = null;
            }
        };

        flushIntervalMs = 60_000L;
        endpointUrl = "https://stats.example/stats/SDKStatLogger.php";
    }

    // Open or create DB
    private void openDatabase() {
        try {
            database = getWritableDatabase();
        } catch (SQLiteException ex) {
            database = getReadableDatabase();
        }
    }

    /**
     * deleteIds is a comma-separated id list such as "0,3,4", placed directly inside an IN clause.
     * delete returns the number of rows removed, so the result is true unless a SQLException is
     * thrown.
     */
    private boolean deleteEntries(@NonNull String deleteIds) {
        boolean res = false;
        try {
            // Delete result
            String stringToDeleteArray = deleteIds;
            int deleteResult;
            deleteResult = database.delete(DATABASE_TABLE, KEY_ID + " IN (" + stringToDeleteArray + ")", null);
            if (deleteResult != -1) {
                res = true;
            }
        } catch (SQLException ex) {
            // do nothing
        }
        return res;
    }

    /**
     * Returns false and appends nothing when either builder is null or the table is empty. For
     * rows (3, {"a":1}) and (4, {"b":2}), log becomes [{"a":1},{"b":2}] and deleteIds receives
     * "0,3,4". The hash is computed over the log text with a fixed suffix appended.
     */
    private boolean buildUploadPayload(@Nullable StringBuilder payload, @Nullable StringBuilder deleteIds) {
        boolean res = false;

        if ((payload != null) && (deleteIds != null)) {
            Cursor cursor;
            cursor = database.rawQuery("select * from " + DATABASE_TABLE + " where 1", null);

            if (cursor != null) {
                // if the result is valid
                if (cursor.getCount() != 0) {

                    // Go to the first element
                    cursor.moveToFirst();

                    // Read all entries
                    final String prefixArray = "[";
                    final String suffixArray = "]";
                    String allEntries = prefixArray;
                    int countEntries = 0;
                    // Seeding the list with "0" lets every real id be prefixed with a comma and
                    // keeps the IN list non-empty. AUTOINCREMENT ids start at 1, so 0 matches no
                    // row.
                    String idsToDelete = "0";
                    while (!cursor.isAfterLast()) {
                        if (countEntries > 0) {
                            allEntries += ",";
                        }
                        allEntries += cursor.getString(cursor.getColumnIndex(KEY_EVENT));
                        idsToDelete += "," + cursor.getString(cursor.getColumnIndex(KEY_ID));

                        countEntries++;
                        cursor.moveToNext();
                    }
                    cursor.close();
                    allEntries += suffixArray;

                    // Save the entry ids to be deleted if upload is a success
                    deleteIds.append(idsToDelete);

                    // Build log_event string
                    String logData = allEntries;
                    String logHash = com.renlevex.visiomoveessential.internal.utils.HashUtils.hash(logData + "<stats-hash-salt>");
                    try {
                        // The timestamp is in seconds, matching the unit of the tm column that
                        // logEvent writes.
                        Long currentTimestamp = System.currentTimeMillis() / 1000L;
                        String postData = URLEncoder.encode("log", "UTF-8") + "=" + URLEncoder.encode(logData, "UTF-8");
                        postData += "&" + URLEncoder.encode("hash", "UTF-8") + "=" + URLEncoder.encode(logHash, "UTF-8");
                        postData += "&" + URLEncoder.encode("compress", "UTF-8") + "=" + URLEncoder.encode("false", "UTF-8");
                        postData += "&" + URLEncoder.encode("sdk_timestamp", "UTF-8") + "=" + URLEncoder.encode(currentTimestamp.toString(), "UTF-8");

                        payload.append(postData);
                    } catch (UnsupportedEncodingException ex) {
                        return res;
                    }
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * The cutoff is now minus 7 × 86,400,000 ms, or 604,800,000 ms, converted to seconds and
     * compared against tm. Failures are ignored.
     */
    private void deleteExpiredEntries() {

        try {
            long expirationDate = 7; // in days
            String dateClause = KEY_TIMESTAMP + " < '" + ((System.currentTimeMillis() - (86_400_000L * expirationDate)) / 1_000L) + "'";
            database.delete(DATABASE_TABLE, dateClause, null);
        } catch (SQLException ex) {
            // do nothing
        }
    }

    /**
     * new Handler() binds to the calling thread's looper. The null check ensures at most one flush
     * is pending, so if one is already armed, a changed flushIntervalMs only takes effect on the
     * next arming.
     */
    private void scheduleFlush() {
        if (flushHandler == null) {
            flushHandler = new Handler();
            flushHandler.postDelayed(flushTask, flushIntervalMs);
        }
    }

    // Create a worker thread to send data

    interface UploadCallback {
        void onResult(boolean success);
    }

    /**
     * Writes the body as-is in a POST on a new thread. Only HTTP 200 counts as success, and any
     * exception is treated as failure. The callback, when given, is posted to the main looper.
     */
    protected void sendPayload(@NonNull final String payload, @Nullable final UploadCallback callback) {
        Runnable backgroundTask = new Runnable() {
            @Override
            public void run() {
                Runnable uiTask;
                boolean success = false;
                try {
                    URL url = new URL(endpointUrl);

                    // Open HTTP connection
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
                    writer.write(payload);
                    writer.flush();

                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        success = true;
                    }

                } catch (Exception ex) {
                    success = false;
                }

                // Schedule UI thread task
                final boolean finalSuccess = success;
                uiTask = new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(finalSuccess);
                        }
                    }
                };

                new Handler(Looper.getMainLooper()).post(uiTask);
            }
        };

        // Run background task
        new Thread(backgroundTask).start();
    }

    /**
     * On success, matching rows are deleted and the interval is reset, but no new flush is armed;
     * the next flush waits for the next logEvent. On failure, rows stay queued, and the retry uses
     * the 15-minute interval unless a flush is already pending.
     */
    public void uploadPayload(@NonNull final String payload, @NonNull final String ids) {
        // Background upload task
        sendPayload(payload, new UploadCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    deleteEntries(ids);
                    // reset the flush interval
                    flushIntervalMs = 60_000L;
                } else {
                    // Retry later in 15 minutes and drop expired entries

                    flushIntervalMs = 15 * 60_000L;
                    scheduleFlush();
                    deleteExpiredEntries();
                }
            }
        });
    }

    // Log Event to DB
    public void logEvent(@NonNull JSONObject eventData) {
        ContentValues dbEntry = new ContentValues();
        dbEntry.put(KEY_EVENT, eventData.toString());
        dbEntry.put(KEY_TIMESTAMP, System.currentTimeMillis() / 1_000L);

        // insert into database
        try {
            long insertResult;
            insertResult = database.insertOrThrow(DATABASE_TABLE, null, dbEntry);
            if (insertResult != -1) {
                scheduleFlush();
            }

        } catch (SQLException ex) {
            // do nothing
        }
    }

    /**
     * The id column uses AUTOINCREMENT, which the delete id list in buildUploadPayload relies on.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_EVENT + " TEXT, " +
                KEY_TIMESTAMP + " INTEGER" +
                ");");
    }

    /**
     * Any version change discards all queued events that have not yet been uploaded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the old data and recreate the table
        Log.w(TAG, "Version update from " + oldVersion + " to " + newVersion + ", old data will be deleted ");
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }
}
