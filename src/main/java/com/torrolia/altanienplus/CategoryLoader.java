package com.torrolia.altanienplus;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CategoryLoader {

    public interface CategoryLoadListener {
        void onCategoriesLoaded(List<Category> categoryList);
    }

    private CategoryLoadListener listener;

    public void setListener(CategoryLoadListener listener) {
        this.listener = listener;
    }

    public static String getCatalogueUrl() {
        AccountInfo accountInfo = AccountInfo.getInstance();
        // Uri.encode keeps reserved characters such as & and # inside the credential values; a raw
        // "p&ss #1" would split the query, which CatalogueTest checks.
        return new AppConfig().getServerUrl() + "/player_api.php?username=" + Uri.encode(accountInfo.username) + "&password=" + Uri.encode(accountInfo.password);
    }

    /**
     * Every item must carry all six keys with usable types; one missing or malformed item throws
     * JSONException and no list is returned at all.
     */
    public static List<Category> parseCategories(JSONObject catalogue) throws JSONException {
        List<Category> categories = new ArrayList<>();
        JSONArray array = catalogue.getJSONArray("categories");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Category category = new Category();
            category.id = item.getInt("id");
            category.name = item.getString("name");
            category.imageUrl = item.getString("image");
            category.parentId = item.getInt("parent_id");
            // Only the value 1 marks a series; any other number reads as not a series.
            category.isSeries = item.getInt("is_series") == 1;
            category.type = item.getInt("type");
            categories.add(category);
        }
        return categories;
    }

    // hands the VOD categories (type 1) of the server's catalogue to the listener, none when the request fails
    public void load() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getCatalogueUrl(), (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A JSONException leaves this list empty, never partial, because parseCategories
                // returns only after every item is parsed.
                List<Category> vodCategories = new ArrayList<>();
                try {
                    for (Category category : parseCategories(response)) {
                        if (category.type == 1) {
                            vodCategories.add(category);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("CategoryLoader", "bad catalogue", e);
                }
                // The listener is read when the response arrives, not when load() is called, so it
                // must be set and non-null by then.
                listener.onCategoriesLoaded(vodCategories);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("CategoryLoader", "catalogue not loaded", error);
                // A fresh empty list keeps the contract of exactly one callback per load(),
                // whether the request succeeds or fails.
                listener.onCategoriesLoaded(new ArrayList<Category>());
            }
        });
        NetworkManager.getInstance().getRequestQueue().add(request);
    }
}
