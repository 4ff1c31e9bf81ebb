/*
 * One channel's data. resolveStreamUrl writes the URL-encoded account username and password from
 * AccountInfo into the {user} and {pass} placeholders and stores the result back in streamUrl, so
 * later calls find no placeholders left.
 */
package com.torrolia.altanienplus;

import android.net.Uri;
import android.util.Log;

public class Channel {
    public int id;
    public String name;
    public String streamUrl;
    public String logoUrl;
    public int epgId;
    public int categoryId;
    public int number;

    public String resolveStreamUrl() {
        Log.i("STREAM URL", ""+ streamUrl);
        streamUrl = streamUrl.replace("{user}", Uri.encode(AccountInfo.getInstance().username));
        streamUrl = streamUrl.replace("{pass}", Uri.encode(AccountInfo.getInstance().password));
        return streamUrl;
    }
}
