/*
 * Drives three flows of the 我的 tab against the replacement backend: signing in from the dialog and
 * reading the sign-in records, copying the shown invite code, and reading the invite records. Each
 * test either goes through openMine, which logs in and opens the tab, or logs in and builds the
 * record screen directly. Both paths then use the JobTest helpers to follow started intents, lay
 * out list rows and wait for the app's requests.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pay.wst.aigo.ui.MyInviteActivity;
import com.pay.wst.aigo.ui.MySignNoteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Jobs 55, 56 and 57: the sign-in records, copying my invite code and my invite records, all from the 我的 tab. */
public class InviteJobsTest extends JobTest {

    // ---------------------------------------------------------------- 55 sign-in records

    @Test
    public void signInRecordsShowTheDayAndItsPoints() {
        openMine(PHONE);
        // openMine leaves the sign-in dialog as the latest dialog, and signing there adds today's
        // record before the records screen is opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_btn).performClick();
        settle();
        main.findViewById(R.id.mine_sign_layout).performClick();
        Activity notes = started(main, MySignNoteActivity.class);
        View row = row(notes, R.id.sign_note_list, 0);
        // The newest row is today's sign-in, so its date starts with today's ISO date and it is
        // worth 1.0 points.
        assertTrue(text(row, R.id.sign_date).startsWith(LocalDate.now().toString()));
        assertEquals("1.0", text(row, R.id.sign_point));
    }

    @Test
    public void signInRecordsPageOnScrollUntilAPageComesBackEmpty() throws Exception {
        // signed(12) adds twelve earlier days worth 12 down to 1 points, and the first load shows
        // ten of them plus one footer item.
        signed(12);
        logIn();
        Activity notes = Robolectric.buildActivity(MySignNoteActivity.class).setup().get();
        settle();
        RecyclerView list = notes.findViewById(R.id.sign_note_list);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        // Scrolling to the last item asks for the next page, which brings the remaining two rows.
        // Row 11 is the oldest day, twelve days back, so it shows 12.0.
        scrollToEnd(list);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals("12.0", text(row(notes, R.id.sign_note_list, 11), R.id.sign_point));
        // A further scroll gets an empty page, so the count stays at 13 and the footer at position
        // 12 shows its end marker.
        scrollToEnd(list);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(notes, R.id.sign_note_list, 12).findViewById(R.id.ll_end).getVisibility());
    }

    // ---------------------------------------------------------------- 56 copy my invite code

    @Test
    public void copiesTheShownInviteCode() {
        openMine(PHONE);
        // The shown code is the seed member's, and the click must put exactly that text on the
        // clipboard and toast the copy.
        assertEquals("AG0001", text(main.getWindow().getDecorView(), R.id.mine_yq_code));
        main.findViewById(R.id.copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AG0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- 57 my invite records

    @Test
    public void inviteRecordsShowTheMaskedPhoneNameDateAndReward() {
        openMine(PHONE);
        main.findViewById(R.id.mine_invite_layout).performClick();
        Activity invites = started(main, MyInviteActivity.class);
        // One invite row plus the footer item.
        assertEquals(1 + 1, ((RecyclerView) invites.findViewById(R.id.invite_note_list)).getAdapter().getItemCount());
        View row = row(invites, R.id.invite_note_list, 0);
        // The invitee's phone is shown with its middle four digits masked. Only the first ten
        // characters of the date cell are compared, so the time part does not matter.
        assertEquals("138****0002", text(row, R.id.be_invited_no));
        assertEquals("小明", text(row, R.id.be_invited_name));
        assertEquals(LocalDate.now().minusDays(20).toString(), text(row, R.id.invite_date).substring(0, 10));
        assertEquals("￥200.0", text(row, R.id.invite_get_money));
    }
}
