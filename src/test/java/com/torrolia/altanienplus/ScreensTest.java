package com.torrolia.altanienplus;

import static com.torrolia.altanienplus.MenuDialogsTest.dialog;
import static com.torrolia.altanienplus.MenuDialogsTest.menu;
import static com.torrolia.altanienplus.MenuDialogsTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

public class ScreensTest extends AppTestBase {
    /**
     * The stub's stream address with the demo credentials filled in, as the player should receive
     * it.
     */
    static final String STREAM = "http://127.0.0.1:8000/stream.ts?username=demo&password=secret";

    static void tap(Activity activity, int listId, int textId, String text) throws Exception {
        idle();
        // The click is sent to the row's holder view, not to the row's root.
        item((RecyclerView) activity.findViewById(listId), textId, text).findViewById(R.id.holder).performClick();
    }

    static int count(Activity activity, int listId) {
        idle();
        // Counts only laid-out rows, which equals the list's size only while every row fits on
        // screen.
        return ((RecyclerView) activity.findViewById(listId)).getChildCount();
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        MainMenuActivity menu = menu();
        // Each row holds a menu title, the expected activity, an extra name and the expected int.
        // An empty extra name makes getIntExtra fall back to 0, so those rows expect 0.
        String[][] items = {{"Movies", "NMoviesActivity", "PARENT_CATEGORY", "3"}, {"Movies Series", "NMoviesActivity", "PARENT_CATEGORY", "91"},
                {"Theaters", "NMoviesActivity", "PARENT_CATEGORY", "23"}, {"Wrestiling", "NMoviesActivity", "PARENT_CATEGORY", "22"},
                {"Series", "NSeriesesActivity", "REQUEST", "-2"}, {"Search", "NAFChannelsActivity", "", "0"},
                {"Recordings", "RecordingsActivity", "", "0"}, {"Settings", "SettingsActivity", "", "0"}};
        for (String[] item : items) {
            select(menu, item[0]);
            Intent intent = next();
            assertEquals(item[0], "com.torrolia.altanienplus." + item[1], intent.getComponent().getClassName());
            assertEquals(item[0], Integer.parseInt(item[3]), intent.getIntExtra(item[2], 0));
        }
    }

    @Test
    public void externalAppsOpenOrMovizlandIsOffered() throws Exception {
        MainMenuActivity menu = menu();
        // With Movizland not installed, the menu offers a dialog whose positive button opens
        // AppConfig's apkUrl.
        select(menu, "Movizland");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new AppConfig().apkUrl, next().getDataString());
        // Giving each package a MAIN/LAUNCHER activity lets the package manager find it, so the
        // later taps launch the app itself.
        for (String app : new String[]{"com.movizland.movizland", "com.google.android.youtube"}) {
            ComponentName launcher = new ComponentName(app, app + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(menu.getPackageManager()).addActivityIfNotPresent(launcher);
            shadowOf(menu.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        }
        select(menu, "Movizland");
        assertEquals("com.movizland.movizland", next().getComponent().getPackageName());
        select(menu, "Youtube");
        assertEquals("com.google.android.youtube", next().getComponent().getPackageName());
    }

    @Test
    public void exitClosesTheMenuAndTheHome() throws Exception {
        // The home screen is started first so the exit can be seen to finish it as well as the
        // menu.
        StartActivity home = start(intent(StartActivity.class));
        MainMenuActivity menu = menu();
        select(menu, "Exit");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menu.isFinishing() && home.isFinishing());
    }

    @Test
    public void resetAsksForActivationWhichRefusesEmptyCodesAndFailsWithoutThePanel() throws Exception {
        // The final check reads "null" whether the key was removed or set to "null", so seeding a
        // code shows it did not survive reset and the failed activation.
        MyApplication.preferences.putString("activation_code", "1234");
        select(menu(), "Reset");
        // Reset starts StartActivity, built here from the started intent, and it must show the
        // activation form.
        StartActivity start = start(next());
        assertEquals(View.VISIBLE, start.findViewById(R.id.layout_activation).getVisibility());
        start.findViewById(R.id.btn_activate).performClick();
        assertEquals("Please enter your activation code", ShadowToast.getTextOfLatestToast());
        ((EditText) start.findViewById(R.id.edit_code)).setText("1234");
        start.findViewById(R.id.btn_activate).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Activation failed"));
        assertEquals("null", MyApplication.preferences.getString("activation_code", "null"));
        assertEquals(View.GONE, start.findViewById(R.id.layout_home).getVisibility());
    }

    @Test
    public void refreshRestartsTheMenuOrShowsTheError() throws Exception {
        MainMenuActivity menu = menu();
        select(menu, "Refresh");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A successful refresh finishes the menu and starts a new MainMenuActivity; the database
        // then holds all five channels.
        idleUntil(menu::isFinishing);
        assertEquals(MainMenuActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(5, MyApplication.dataManager.getChannelsByCategory(0).size());
        // With the server stopped the second refresh fails, and the update-error string must
        // appear as the latest dialog's message.
        server.stop(0);
        select(menu(), "Refresh");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final String error = RuntimeEnvironment.getApplication().getString(R.string.txt_database_update_error);
        idleUntil(() -> error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void livePackageOpensItsChannels() throws Exception {
        refresh();
        StartActivity home = start(intent(StartActivity.class));
        home.onActivated();
        // Tapping the News package must pass its name as PARENT_NAME, and the channels screen it
        // opens must list two rows.
        tap(home, R.id.categoriesList, R.id.txt_name, "News");
        Intent intent = next();
        assertEquals("News", intent.getStringExtra("PARENT_NAME"));
        assertEquals(2, count(start(intent), R.id.rv_channels));
    }

    @Test
    public void vodShelvesShowTheirOwnCategoriesAndASeriesItsSeasons() throws Exception {
        refresh();
        // Each row holds an activity, an extra, its value and the single category that screen must
        // show. The series request -2 shows the series "Desert Drama".
        Object[][] shelves = {{NMoviesActivity.class, "PARENT_CATEGORY", 3, "Action Movies"}, {NMoviesActivity.class, "PARENT_CATEGORY", 22, "WWE"},
                {NMoviesActivity.class, "PARENT_CATEGORY", 23, "Plays"}, {NMoviesActivity.class, "PARENT_CATEGORY", 91, "Movie Sagas"},
                {NSeriesesActivity.class, "REQUEST", -2, "Desert Drama"}};
        Activity shelf = null;
        for (Object[] s : shelves) {
            shelf = start(intent((Class<?>) s[0]).putExtra((String) s[1], (Integer) s[2]));
            item((RecyclerView) shelf.findViewById(R.id.categoriesList), R.id.txt_name, (String) s[3]);
            assertEquals(1, count(shelf, R.id.categoriesList));
        }
        // shelf is left at the series screen from the last pass, so this taps the series, opens
        // its seasons, then opens Season 1's episodes.
        tap(shelf, R.id.categoriesList, R.id.txt_name, "Desert Drama");
        Activity seasons = start(next());
        assertTrue(seasons instanceof SeriesListActivity);
        tap(seasons, R.id.categoriesList, R.id.txt_name, "Season 1");
        Activity episodes = start(next());
        assertTrue(episodes instanceof MoviesListActivity);
        item((RecyclerView) episodes.findViewById(R.id.rv_channels), R.id.txtTitle, "Episode 1");
    }

    @Test
    public void channelTapPlaysInTheChosenPlayer() throws Exception {
        refresh();
        // DEFAULT_PLAYER 1 plays in VideoActivity's VideoView and 0 in ExoVideoActivity. The
        // played address is read from the view's shadow or from the ExoPlayer's current media
        // item.
        for (int player : new int[]{1, 0}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("diptv", Context.MODE_APPEND).edit().putInt("DEFAULT_PLAYER", player).commit();
            // Tapping World News must start the player with CHANNEL_ID 1 and the resolved stream
            // address, and must put the channel first among recent channels.
            tap(start(intent(ChannelsActivity.class).putExtra("PARENT_CATEGORY", 1)), R.id.rv_channels, R.id.txtTitle, "World News");
            Intent intent = next();
            assertEquals(1, intent.getIntExtra("CHANNEL_ID", 0));
            VideoActivity video = start(intent);
            String played = player == 1 ? shadowOf(video.videoView).getVideoURIString()
                    : ((ExoVideoActivity) video).player.getCurrentMediaItem().localConfiguration.uri.toString();
            assertEquals(STREAM, played);
            assertEquals("World News", MyApplication.dataManager.getRecentChannels().get(0).name);
        }
    }

    @Test
    public void favouritesFromThePlayerAndSearch() throws Exception {
        refresh();
        // The favourite button in the player opened on category 2 marks its channel, Sports One,
        // which the favourites list then shows alone.
        VideoActivity video = start(intent(VideoActivity.class).putExtra("CATEGORY_ID", 2));
        video.findViewById(R.id.btn_favorite).performClick();
        StartActivity home = start(intent(StartActivity.class));
        home.onActivated();
        home.findViewById(R.id.btn_favorites).performClick();
        Activity favourites = start(next());
        item((RecyclerView) favourites.findViewById(R.id.rv_channels), R.id.txtTitle, "Sports One");
        assertEquals(1, count(favourites, R.id.rv_channels));
        Activity search = start(intent(NAFChannelsActivity.class));
        // Search starts with all five channels, and typing "news" must narrow them to two.
        assertEquals(5, count(search, R.id.rv_channels));
        ((EditText) search.findViewById(R.id.edit_search)).setText("news");
        assertEquals(2, count(search, R.id.rv_channels));
    }

    @Test
    public void recordingIsListedAndPlayed() throws Exception {
        refresh();
        VideoActivity video = start(intent(VideoActivity.class).putExtra("CATEGORY_ID", 1));
        final File folder = RecordingsActivity.getRecordingsFolder(video);
        video.findViewById(R.id.btn_record).performClick();
        // Recording is done when the folder's single file is as long as the stub's stream.ts; the
        // second click stops it.
        idleUntil(() -> folder.listFiles().length == 1 && folder.listFiles()[0].length() == new File(DATA, "stream.ts").length());
        video.findViewById(R.id.btn_record).performClick();
        Activity recordings = start(intent(RecordingsActivity.class));
        // The recordings screen's content root is a ListView; clicking its first row must play
        // that file in VideoActivity through its file URI.
        shadowOf((ListView) ((ViewGroup) recordings.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        VideoActivity player = start(next());
        assertEquals(Uri.fromFile(folder.listFiles()[0]).toString(), shadowOf(player.videoView).getVideoURIString());
    }

    @Test
    public void backgroundPlayerDefaultScreenAndLanguageChoicesTakeEffect() throws Exception {
        SettingsActivity settings = start(intent(SettingsActivity.class));
        settings.findViewById(R.id.btn_background).performClick();
        dialog().findViewById(R.id.btn_browse).performClick();
        Intent browse = next();
        assertEquals(Intent.ACTION_GET_CONTENT, browse.getAction());
        Uri picked = Uri.parse("content://images/7");
        // The content URI is given the logo's bytes so the picked background can be decoded; the
        // intrinsic width of 8 shows the ImageView now holds that image instead of the default.
        shadowOf(settings.getContentResolver()).registerInputStream(picked, new FileInputStream(new File(DATA, "logo.png")));
        // receiveResult hands over the picked image as the picker would, and the bg setting then
        // holds its URI.
        shadowOf(settings).receiveResult(browse, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), MyApplication.dataManager.getSetting("bg"));
        assertEquals(8, ((ImageView) settings.findViewById(R.id.activityBG)).getDrawable().getIntrinsicWidth());
        settings.findViewById(R.id.btn_player).performClick();
        ShadowAlertDialog.reset();
        // Choosing the ExoPlayer button sets DEFAULT_PLAYER to 0 in the diptv preferences, the
        // value that channelTapPlaysInTheChosenPlayer ties to ExoVideoActivity.
        dialog().findViewById(R.id.rbtn_exo_player).performClick();
        assertEquals(0, settings.getSharedPreferences("diptv", Context.MODE_APPEND).getInt("DEFAULT_PLAYER", 1));
        // A stored default screen is seeded; opening the default-screen dialog must show it and
        // leave the value unchanged.
        settings.getSharedPreferences("sp", Context.MODE_APPEND).edit().putInt("DEFAULT_ACTIVITY", R.id.rbtn_vlc_player).commit();
        settings.findViewById(R.id.btn_default_screen).performClick();
        idle();
        assertTrue(((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("default_screen")).getDialog().isShowing());
        assertEquals(R.id.rbtn_vlc_player, settings.getSharedPreferences("sp", Context.MODE_APPEND).getInt("DEFAULT_ACTIVITY", 0));
        settings.findViewById(R.id.btn_language).performClick();
        ShadowAlertDialog.reset();
        AlertDialog language = dialog();
        // Picking Persian and confirming starts a screen. Once that screen is started, btn_yes is
        // read in Persian through the application context, which applyLanguage updates too.
        language.findViewById(R.id.rbtn_persian).performClick();
        language.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        start(next());
        assertEquals("بله", MyApplication.getAppContext().getString(R.string.btn_yes));
    }
}
