/*
 * Drives ShareActivity through its add and remove dialogs and checks each result twice: in the
 * laid-out RecyclerView rows and in the account list read from the server with sharedOnServer. The
 * share helper always works on the latest dialog, so each step that opens a dialog must come
 * before the step that reads it. Server replies arrive later than the clicks, so each check after
 * an action waits with idleUntil on a visible condition instead of asserting at once.
 */
package com.app.dolphinboiler.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.ShareModel;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ShareActivityTest extends TestSupport {

    /**
     * Reads the shared addresses straight from the server for the signed-in email, so the tests
     * check what was stored and not only what the screen shows.
     */
    private static List<String> sharedOnServer() throws Exception {
        List<String> emails = new ArrayList<>();
        for (ShareModel model : api().getSharedAccounts(prefs().getEmail(), Utils.encryptedAccessToken())
                .execute().body()) {
            emails.add(model.getEmail());
        }
        return emails;
    }

    /**
     * Every dialog lookup takes the most recently shown dialog, so the two calls in share reach
     * the same add dialog as long as nothing new opens between them.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the add dialog, types the address and presses Continue. */
    private static void share(ShareActivity activity, String email) {
        activity.findViewById(R.id.fab_add).performClick();
        ((EditText) dialog().findViewById(R.id.et_email)).setText(email);
        dialog().findViewById(R.id.tv_continue).performClick();
    }

    private static RecyclerView list(ShareActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_share);
        // Measuring and laying out the list turns its adapter rows into child views, so
        // getChildCount and getChildAt can be used; each call lays out again and picks up adapter
        // changes.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void addsAndRemovesASharedAccount() throws Exception {
        signedInWithBoiler();
        ShareActivity activity = launch(ShareActivity.class);
        idleUntil("the empty list", () -> list(activity).getAdapter().getItemCount() == 0);

        share(activity, "friend@example.com");
        idleUntil("the shared row", () -> list(activity).getChildCount() == 1);
        assertEquals("friend@example.com",
                ((TextView) list(activity).getChildAt(0).findViewById(R.id.tv_email)).getText().toString());
        assertEquals(List.of("friend@example.com"), sharedOnServer());

        // Tapping a row opens the remove confirmation instead of removing at once; its continue
        // button performs the removal.
        list(activity).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.remove_sharing_title),
                ((TextView) dialog().findViewById(R.id.tv_disable_title)).getText().toString());
        dialog().findViewById(R.id.tv_continue).performClick();
        idleUntil("the row to go", () -> list(activity).getChildCount() == 0);
        assertEquals(List.of(), sharedOnServer());
    }

    @Test
    public void refusesABadAddressAndShowsServerRefusals() throws Exception {
        signedInWithBoiler();
        ShareActivity activity = launch(ShareActivity.class);
        idleUntil("the list", () -> list(activity).getAdapter() != null);

        // This malformed address is refused on the device: a validation dialog opens, closes on
        // continue, and after the looper runs the server still holds nothing.
        share(activity, "friend@example");
        Dialog validation = dialog();
        assertEquals(activity.getString(R.string.email_validation_error),
                ((TextView) validation.findViewById(R.id.tv_title)).getText().toString());
        validation.findViewById(R.id.tv_continue).performClick();
        assertFalse(validation.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), sharedOnServer());

        // Sharing with the signed-in account's own address is refused by the server, and the
        // screen shows the server's reply text as a toast.
        share(activity, prefs().getEmail());
        idleUntil("the refusal", () -> "sameAccount".equals(ShadowToast.getTextOfLatestToast()));
        share(activity, "friend@example.com");
        idleUntil("the shared row", () -> list(activity).getChildCount() == 1);
        // A second share to the same address is refused too, and the list keeps its single row.
        share(activity, "friend@example.com");
        idleUntil("the second refusal", () -> "alreadyShared".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list(activity).getChildCount());
    }
}
