/*
 * Checks that NotificationsHistoryActivity lists the notifications the server records when the
 * boiler is turned on and then off through the API, newest first. It also checks that without
 * network the screen shows the problem dialog and an empty list.
 */
package com.app.dolphinboiler.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;

import java.io.IOException;

public class NotificationsHistoryActivityTest extends TestSupport {

    @Test
    public void listsThePastNotificationsNewestFirst() throws IOException {
        String device = signedInWithBoiler();
        String email = prefs().getEmail();
        // On is sent before off, so with newest first, position 0 must be the turn-off entry.
        body(api().turnOnManually(device, null, email, Utils.encryptedAccessToken()));
        body(api().turnOffManually(device, email, Utils.encryptedAccessToken()));

        RecyclerView list = launch(NotificationsHistoryActivity.class).findViewById(R.id.rv_list);
        idleUntil("the history", () -> list.getAdapter().getItemCount() == 2);
        // Idles once more so the holder at position 0 is laid out before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String newest = ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_notification)).getText().toString();
        assertTrue(newest, newest.endsWith(device + " was turned off by " + email));

        noNetwork();
        RecyclerView offline = launch(NotificationsHistoryActivity.class).findViewById(R.id.rv_list);
        problemShown();
        assertEquals(0, offline.getAdapter().getItemCount());
    }
}
