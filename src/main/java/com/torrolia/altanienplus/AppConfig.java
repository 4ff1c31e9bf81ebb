/*
 * Holds the app's address and name strings as public fields and hands out page addresses built on
 * baseUrl. The help, about and refreshed-base getters call buildBaseUrl first. getContactUrl uses
 * baseUrl as it stands. getServerUrl copies the server address from the AccountInfo singleton on
 * every call. getPlayStoreUrl rebuilds playStoreUrl from fragments before appending its query. All
 * state lives in this instance's fields, so two AppConfig objects do not share rebuilt values.
 */
package com.torrolia.altanienplus;

import android.util.Log;

public class AppConfig {

    public String lowerT = "t";
    public String baseUrl = "http://www.media-panel.example/dream" + "/V6APK" + "/CobraPlus.php";
    public String lowerH = "h";
    public String playStoreUrl = "https://www.play.google.com" + "/?id=com.example.player";
    public String lowerP = "p";
    public String secondLowerH = "h";
    public String secondLowerT = "t";
    public String dot = ".";
    public String appName = "cobra_iptv";
    public String dragonName = "dragon";
    public String dragonServerUrl = "https://www.stream-server.example:8000";
    public String googleUrl = "http://www.google.com";
    public String apkUrl = "http://www.apk-files.example/dragon/MovizLand_1.1.apk";

    public int timeout = 10;
    public String upperA = "A";
    public String upperP ="P";
    public String upperK ="K";
    public String upperV ="V";
    public String upperI ="I";

    /**
     * Joins the seven text parts of a new UrlFragments strictly in order 1 to 7; reordering them
     * changes the result.
     */
    public String getAssembledText() {
        UrlFragments f = new UrlFragments();
        return f.textPart1 + f.textPart2 + f.textPart3 + f.textPart4 + f.textPart5 + f.textPart6 + f.textPart7;
    }

    public void buildBaseUrl() {
       UrlFragments f = new UrlFragments();
        // Fragment order is significant: several parts repeat, such as urlPart2 and urlPart5 twice
        // in a row, and the dot field is placed between groups.
        baseUrl = f.urlPart1 + f.urlPart2 + f.urlPart2 + f.urlPart3 + f.urlPart4 + f.urlPart5 + f.urlPart5 + f.urlPart6 + f.urlPart3 + f.urlPart2 + f.urlPart7 + dot + f.urlPart8 + f.urlPart9 + f.urlPart10 + f.urlPart9 + f.urlPart11 + f.urlPart6 +
                f.urlPart8 + f.urlPart9 + f.urlPart2 + dot + f.urlPart12 + f.urlPart13 + f.urlPart2 + f.urlPart5 + f.urlPart6 + f.urlPart3 + f.urlPart2 + f.urlPart7 + f.urlPart5;
        // the assembled address is always replaced by the fixed one
        baseUrl = "http://www.media-panel.example/dream" + "/V6APK" + "/CobraPlus.php";
    }

    /**
     * Re-reads AccountInfo before returning, so a changed account shows up on the next call;
     * whatever AccountInfo holds, including null, is returned as is.
     */
    public String getServerUrl() {
        loadServerUrl();
        return dragonServerUrl;
    }

    public void loadServerUrl() {
        dragonServerUrl = AccountInfo.getInstance().serverUrl;
    }

    /**
     * Reads baseUrl without rebuilding it, but the field starts with the same value every rebuild
     * ends on, so the result is baseUrl plus "/pages.php?page=contact".
     */
    public String getContactUrl () {
        UrlFragments  f = new UrlFragments();
        Log.i("maa", " " + f.getDescription());
        return baseUrl + "/pages.php?page=contact";

    }

    public String getRefreshedBaseUrl() {
        UrlFragments  f = new UrlFragments();
          buildBaseUrl();
        return baseUrl;
    }

    /**
     * The returned address ends with an empty long= parameter, so any value must be appended after
     * this call.
     */
    public String getAboutUrl () {

        UrlFragments  f = new UrlFragments();
        String loader = f.getLoader();
        String loader2 = f.getSecondLoader();
        Log.i("maa", loader);
        Log.i("maa2", loader2);
         buildBaseUrl();
        return baseUrl + "/pages.php?page=about&long=";

    }

    public String getHelpUrl () {
        buildBaseUrl();
        return baseUrl + "/pages.php?page=help";

    }

    public int getSchemaVersion () {
        return 1;
    }

    /**
     * Overwrites the field's initial value; dragonName is the last part, so changing dragonName
     * changes the built address.
     */
    public void buildPlayStoreUrl() {
        UrlFragments f = new UrlFragments();
        playStoreUrl = f.urlPart1 + f.urlPart2 + f.urlPart2 + f.urlPart3 + f.urlPart4 +
                "/" + f.urlPart5 + f.urlPart6 + f.urlPart12 + f.urlPart2 + f.urlPart11 + f.urlPart14 + "." + f.urlPart3 + f.urlPart8 + f.urlPart5 + f.urlPart9 + f.urlPart3 + f.urlPart15 +
                f.urlPart5 + dragonName;

    }

    /**
     * Rebuilt on every call, then the fixed query v=101&vn=1.0.1 is added after "/?".
     */
    public String getPlayStoreUrl() {
        buildPlayStoreUrl();
        return playStoreUrl + "/?v=101&vn=1.0.1";
    }

}
