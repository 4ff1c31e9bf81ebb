/*
 * Checks DataManager and the loaders against the stub data. The tests cover: a second refresh
 * keeps favourites, recent channels and locks; re-adding a recent channel moves it to the front;
 * category 0 returns all five channels; the VOD loader gives only type-1 categories, and an empty
 * list once the server stops; credentials stay whole in built URLs; AppConfig returns its fixed
 * values.
 */
package com.torrolia.altanienplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CatalogueTest extends AppTestBase {

    @Test
    public void refreshKeepsFavoritesRecentAndLocks() throws Exception {
        assertTrue(refresh());
        DataManager db = MyApplication.dataManager;
        assertEquals(2, db.getChannelsByCategory(1).size());
        Channel channel = db.getChannelsByCategory(2).get(0);
        db.toggleFavorite(channel);
        db.addRecentChannel(channel);
        // After the next refresh, the locked category 1 must no longer be among the categories
        // under parent 0, which then number one.
        db.setLocked(1, true);
        assertTrue(refresh());
        assertEquals("Sports One", db.getFavoriteChannels().get(0).name);
        assertEquals("Sports One", db.getRecentChannels().get(0).name);
        assertEquals(1, db.getCategoriesByParent(0).size());
    }

    @Test
    public void recentIsNewestFirstAndCategoryZeroHoldsEveryChannel() throws Exception {
        refresh();
        DataManager db = MyApplication.dataManager;
        List<Channel> all = db.getChannelsByCategory(0);
        assertEquals(5, all.size());
        // Adding channel 0, then 1, then 0 again must give 0 first and 1 second, so re-adding
        // moves a channel to the front instead of listing it twice.
        db.addRecentChannel(all.get(0));
        db.addRecentChannel(all.get(1));
        db.addRecentChannel(all.get(0));
        assertEquals(all.get(0).id, db.getRecentChannels().get(0).id);
        assertEquals(all.get(1).id, db.getRecentChannels().get(1).id);
    }

    @Test
    public void vodLoaderGivesOnlyVodCategoriesAndNoneWhenServerIsDown() throws Exception {
        final List<List<Category>> answers = new ArrayList<>();
        CategoryLoader loader = new CategoryLoader();
        loader.setListener(new CategoryLoader.CategoryLoadListener() {
            public void onCategoriesLoaded(List<Category> categoryList) { answers.add(categoryList); }
        });
        loader.load();
        idleUntil(() -> answers.size() == 1);
        assertEquals(6, answers.get(0).size());
        for (Category category : answers.get(0)) {
            assertEquals(1, category.type);
        }
        // With the server stopped the second load fails, yet the listener is still called, this
        // time with an empty list.
        server.stop(0);
        loader.load();
        idleUntil(() -> answers.size() == 2);
        assertTrue(answers.get(1).isEmpty());
    }

    @Test
    public void credentialsWithReservedCharactersReachTheServerWhole() {
        // Left unencoded, & would split the query and # would start a fragment. Both the catalogue
        // URL and a stream URL with {user} and {pass} placeholders must decode back to the exact
        // password.
        AccountInfo.getInstance().password = "p&ss #1";
        Channel channel = new Channel();
        channel.streamUrl = "http://127.0.0.1:8000/stream.ts?username={user}&password={pass}";
        for (String url : new String[]{CategoryLoader.getCatalogueUrl(), channel.resolveStreamUrl()}) {
            assertEquals("p&ss #1", Uri.parse(url).getQueryParameter("password"));
        }
    }

    @Test
    public void appConfigGivesItsAddresses() {
        AppConfig config = new AppConfig();
        assertEquals("https://play.torrolia.pages.example/app/dragon/?v=101&vn=1.0.1", config.getPlayStoreUrl());
        assertEquals("http://127.0.0.1:8000", config.getServerUrl());
        assertTrue(config.getAboutUrl().endsWith("/CobraPlus.php/pages.php?page=about&long="));
        assertEquals(1, config.getSchemaVersion());
    }
}
