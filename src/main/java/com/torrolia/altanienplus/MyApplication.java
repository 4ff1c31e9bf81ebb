/*
 * Holds the app-wide singletons. onCreate builds the preferences and the DataManager once per
 * process and then applies the saved language, so the static fields are only usable after onCreate
 * has run. showBackground needs dataManager to be set, and applyLanguage needs appContext to be
 * set.
 */
package com.torrolia.altanienplus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import java.util.Locale;

public class MyApplication extends Application {
    public static DataManager dataManager;
    public static AppPreferences preferences;
    public static int playerType = 1;
    public static int selectedCategoryId;
    public static Activity mainActivity;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext must be set before applyLanguage runs, because applyLanguage updates the
        // application's resources through it as well.
        appContext = this;
        preferences = new AppPreferences(this);
        dataManager = new DataManager(this);
        applyLanguage(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    // LANGUAGE is written by LanguageDialogFragment: 0 English, 1 Arabic, 2 Persian
    public static void applyLanguage(Context context) {
        int langId = context.getSharedPreferences("MS", Context.MODE_APPEND).getInt("LANGUAGE", 0);
        // The stored id indexes this array, so it must be 0, 1 or 2; for example 2 gives the
        // locale "fa".
        Locale locale = new Locale(new String[]{"en", "ar", "fa"}[langId]);
        // Both the calling context's resources and the application's resources are updated, so
        // strings fetched through either one, such as getAppContext().getString, follow the
        // choice.
        for (Resources resources : new Resources[]{context.getResources(), appContext.getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    // the "bg" setting holds the picked image's address, or "null" for the default background
    public static void showBackground(ImageView bgImageView) {
        String bg = dataManager.getSetting("bg");
        // A missing setting (null) is handled the same as the literal text "null".
        if (bg == null || bg.equals("null")) {
            bgImageView.setImageResource(R.drawable.bg);
        } else {
            bgImageView.setImageURI(Uri.parse(bg));
        }
    }
}
