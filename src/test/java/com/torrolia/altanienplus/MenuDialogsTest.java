package com.torrolia.altanienplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MenuDialogsTest extends AppTestBase {

    static MainMenuActivity menu() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    static void select(MainMenuActivity menu, String title) throws InterruptedException {
        item((RecyclerView) menu.findViewById(R.id.rv_menu), R.id.txt_title, title).performClick();
    }

    static AlertDialog dialog() throws InterruptedException {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void enterAndPress(String text, int button) throws InterruptedException {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(text.matches("\\d*") ? R.id.edit_password : R.id.edit_demand)).setText(text);
        // Clearing the shadow's record before the click makes a later dialog() wait for whatever
        // dialog the click opens, instead of returning this one again.
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
        idle();
    }

    static RecyclerView homeGrid() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // onActivated is called by hand and the looper is idled, so the home screen fills its
        // category grid.
        start.onActivated();
        idle();
        return (RecyclerView) start.findViewById(R.id.categoriesList);
    }

    @Test
    public void wrongPasswordOpensNoLockDialog() throws Exception {
        select(menu(), "Lock");
        // 1234 is not the lock password, so once the toast shows no dialog is left: the password
        // dialog has closed and no lock dialog has opened.
        enterAndPress("1234", DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> "Wrong Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lockedPackageLeavesTheHomeGridUntilUnlocked() throws Exception {
        refresh();
        assertEquals(2, homeGrid().getChildCount());
        // The first pass locks the first package and the second unlocks it; each pass clicks row
        // 0, which toggles its check, and confirms.
        for (boolean lock : new boolean[]{true, false}) {
            select(menu(), "Lock");
            enterAndPress("0000", DialogInterface.BUTTON_POSITIVE);
            AlertDialog lockDialog = dialog();
            assertEquals(2, lockDialog.getListView().getCount());
            // Row 0 is checked only while its category is locked, so it starts unchecked and ends
            // the first pass checked.
            assertEquals(!lock, lockDialog.getListView().isItemChecked(0));
            shadowOf(lockDialog.getListView()).performItemClick(0);
            lockDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowAlertDialog.reset();
            assertEquals(lock ? 1 : 2, homeGrid().getChildCount());
        }
    }

    @Test
    public void demandReachesTheServer() throws Exception {
        select(menu(), "User Demands");
        enterAndPress("More cartoons", DialogInterface.BUTTON_POSITIVE);
        // posts.txt is deleted before each test, so whatever it holds here comes from this demand
        // alone.
        File posts = new File(DATA, "posts.txt");
        idleUntil(() -> "Your demand has been sent".equals(ShadowToast.getTextOfLatestToast()));
        String posted = new String(Files.readAllBytes(posts.toPath()));
        // The body is form-encoded, so the space in the demand arrives as +.
        assertTrue(posted, posted.contains("username=demo") && posted.contains("demand=More+cartoons"));
    }

    @Test
    public void emptyDemandIsRefused() throws Exception {
        select(menu(), "User Demands");
        enterAndPress(" ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please write your demand", ShadowToast.getTextOfLatestToast());
        // Waits a little real time so that a post, had one been sent, would have reached the
        // server before the file is checked.
        Thread.sleep(300);
        assertFalse(new File(DATA, "posts.txt").exists());
    }
}
