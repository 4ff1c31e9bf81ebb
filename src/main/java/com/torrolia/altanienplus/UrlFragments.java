/*
 * Holds fixed text pieces as public, mutable instance fields in two numbered series, along with
 * three methods that each return a fixed display string. Every new instance starts with the same
 * values, and changing a field on one instance leaves the others unchanged.
 */
package com.torrolia.altanienplus;

public class UrlFragments {
    public String textPart1 = "Alta";
    public String textPart2 = "nien";
    public String textPart3 = " ";
    public String textPart4 = "Pl";
    public String textPart5 = "us";
    public String textPart6 = " IP";
    public String textPart7 = "TV";

    public String urlPart1 = "h";
    public String urlPart2 = "t";
    public String urlPart3 = "p";
    public String urlPart4 = "s:/";
    public String urlPart5 = "";
    public String urlPart6 = "play";
    public String urlPart7 = "s";
    public String urlPart8 = "ages.example";
    public String urlPart9 = "/a";
    public String urlPart10 = "n";
    public String urlPart11 = "orrolia";
    public String urlPart12 = ".";
    public String urlPart13 = "m";
    public String urlPart14 = "";
    public String urlPart15 = "p/";

    /**
     * Each getter returns a literal and does not read the fields.
     */
    public String getDescription() {
        return "Live TV, movies and series";
    }

    public String getLoader() {
        return "Loading...";
    }

    public String getSecondLoader() {
        return "Please wait...";
    }
}
