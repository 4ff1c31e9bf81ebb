/*
 * Runs on its own thread: it downloads the catalogue JSON, turns its channels array into Channel
 * objects, hands the same JSON to CategoryLoader.parseCategories and stores both lists through
 * DataManager.replaceCatalogue. The listener is called exactly once on this background thread:
 * onFailure after any exception, onSuccess otherwise.
 */
package com.torrolia.altanienplus;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DatabaseUpdater extends Thread {

    public interface UpdateListener {
        void onSuccess();

        void onFailure();
    }

    private UpdateListener listener;

    public DatabaseUpdater(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            NetworkManager.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, CategoryLoader.getCatalogueUrl(), (JSONObject) null, future, future));
            // Blocks this thread until Volley delivers the response; it throws on a network error
            // or after AppConfig's timeout in seconds. The future serves as both the response
            // listener and the error listener.
            JSONObject catalogue = future.get(new AppConfig().timeout, TimeUnit.SECONDS);
            List<Channel> channels = new ArrayList<>();
            JSONArray array = catalogue.getJSONArray("channels");
            for (int i = 0; i < array.length(); i++) {
                // getInt and getString throw on a missing key, so one incomplete channel fails the
                // whole update before the database is touched.
                JSONObject item = array.getJSONObject(i);
                Channel channel = new Channel();
                channel.id = item.getInt("id");
                channel.name = item.getString("name");
                channel.streamUrl = item.getString("stream_url");
                channel.logoUrl = item.getString("logo");
                channel.epgId = item.getInt("epg_id");
                channel.categoryId = item.getInt("category_id");
                channel.number = item.getInt("number");
                channels.add(channel);
            }
            MyApplication.dataManager.replaceCatalogue(CategoryLoader.parseCategories(catalogue), channels);
        } catch (Exception e) {
            Log.e("DatabaseUpdater", "update failed", e);
            listener.onFailure();
            return;
        }
        // Called outside the try, so an exception thrown by the listener itself is not reported as
        // a failure.
        listener.onSuccess();
    }
}
