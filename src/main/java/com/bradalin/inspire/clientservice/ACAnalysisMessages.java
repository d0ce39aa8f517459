package com.bradalin.inspire.clientservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bradalin.inspire.common.ACConfig;
import com.bradalin.inspire.common.ACDbMsg;
import com.bradalin.inspire.common.ACDbObject;
import com.bradalin.inspire.utils.ACHttpService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event queue: events are kept in SQLite and posted in batches of at most bulk-size, one
 * request per queue name, when bulk-size events wait, every flush-interval, and on flush. A batch
 * is deleted only after every request of it was acknowledged.
 */
public class ACAnalysisMessages {
    private static final String TAG = "ACAnalysisMessages";
    private static final int ENQUEUE = 1;
    private static final int POST = 2;
    private static final Map<Context, ACAnalysisMessages> sInstances = new HashMap<Context, ACAnalysisMessages>();

    private final ACConfig config;
    private final ACHttpService httpService;
    private final SQLiteOpenHelper dbHelper;
    private final Handler worker;

    /** One queue per application context, as Inspire keeps one instance per application context. */
    public static synchronized ACAnalysisMessages getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (!sInstances.containsKey(app))
            sInstances.put(app, new ACAnalysisMessages(app));
        return sInstances.get(app);
    }

    ACAnalysisMessages(Context context) {
        config = ACConfig.getInstance(context);
        httpService = new ACHttpService(config);
        dbHelper = new SQLiteOpenHelper(context, "bradalin_inspire.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        HandlerThread thread = new HandlerThread("inspire-messages");
        thread.start();
        worker = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ENQUEUE) {
                    if (insert((ACDbObject) msg.obj) >= config.getBulkSize())
                        upload();
                } else if (msg.what == POST) {
                    removeMessages(POST);
                    upload();
                    sendEmptyMessageDelayed(POST, config.getFlushInterval());
                }
            }
        };
        worker.sendEmptyMessageDelayed(POST, config.getFlushInterval());
    }

    public void eventsMessage(ACDbObject object) {
        worker.obtainMessage(ENQUEUE, object).sendToTarget();
    }

    public void postToServer() {
        worker.sendEmptyMessage(POST);
    }

    /** Stores one event; returns how many are waiting. */
    private long insert(ACDbObject object) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", object.getName());
        values.put("data", object.getJsonObject().toString());
        db.insert("events", null, values);
        return android.database.DatabaseUtils.queryNumEntries(db, "events");
    }

    private void upload() {
        ACDbMsg batch;
        while ((batch = readBatch()) != null) {
            try {
                for (String name : batch.getNames())
                    httpService.performRequest(name, batch.getPayload(name));
            } catch (IOException e) {
                Log.d(TAG, "upload failed, events kept: " + e);
                return;
            }
            dbHelper.getWritableDatabase().delete("events", "_id <= ?", new String[]{batch.getLastId()});
        }
    }

    private ACDbMsg readBatch() {
        Cursor c = dbHelper.getReadableDatabase().query("events", new String[]{"_id", "name", "data"}, null, null,
                null, null, "_id", String.valueOf(config.getBulkSize()));
        try {
            List<ACDbObject> list = new ArrayList<ACDbObject>();
            String lastId = null;
            while (c.moveToNext()) {
                lastId = c.getString(0);
                try {
                    list.add(new ACDbObject(c.getString(1), new JSONObject(c.getString(2))));
                } catch (JSONException e) {
                    // a row that is no JSON is dropped with its batch
                }
            }
            return lastId == null ? null : new ACDbMsg(lastId, list);
        } finally {
            c.close();
        }
    }
}
