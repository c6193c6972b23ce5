package com.pay.wst.aigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pay.wst.aigo.ui.MainActivity;
import com.pay.wst.aigo.ui.MyInviteActivity;
import com.pay.wst.aigo.ui.MySignNoteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import backend.ShopBackend;

/** Jobs 55, 56 and 57: the sign-in records, copying my invite code and my invite records, all from the 我的 tab. */
public class InviteJobsTest extends JobTest {
    private MainActivity main;

    // ---------------------------------------------------------------- 55 sign-in records

    @Test
    public void signInRecordsShowTheDayAndItsPoints() {
        openMine(PHONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_btn).performClick();
        settle();
        main.findViewById(R.id.mine_sign_layout).performClick();
        Activity notes = open(MySignNoteActivity.class);
        View row = row(notes, R.id.sign_note_list, 0);
        assertTrue(text(row, R.id.sign_date).startsWith(LocalDate.now().toString()));
        assertEquals("1.0", text(row, R.id.sign_point));
    }

    @Test
    public void signInRecordsPageOnScrollUntilAPageComesBackEmpty() throws Exception {
        signed(12);
        logIn();
        Activity notes = Robolectric.buildActivity(MySignNoteActivity.class).setup().get();
        settle();
        RecyclerView list = notes.findViewById(R.id.sign_note_list);
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals("12.0", text(row(notes, R.id.sign_note_list, 11), R.id.sign_point));
        scrollToEnd(list);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(notes, R.id.sign_note_list, 12).findViewById(R.id.ll_end).getVisibility());
    }

    // ---------------------------------------------------------------- 56 copy my invite code

    @Test
    public void copiesTheShownInviteCode() {
        openMine(PHONE);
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
        Activity invites = open(MyInviteActivity.class);
        assertEquals(1 + 1, ((RecyclerView) invites.findViewById(R.id.invite_note_list)).getAdapter().getItemCount());
        View row = row(invites, R.id.invite_note_list, 0);
        assertEquals("138****0002", text(row, R.id.be_invited_no));
        assertEquals("小明", text(row, R.id.be_invited_name));
        assertEquals(LocalDate.now().minusDays(20).toString(), text(row, R.id.invite_date).substring(0, 10));
        assertEquals("￥200.0", text(row, R.id.invite_get_money));
    }

    // ---------------------------------------------------------------- rules both record screens rest on

    @Test
    public void aMemberWithNoRecordsSeesBothEmptyViews() {
        openMine("13800000002");
        main.findViewById(R.id.mine_sign_layout).performClick();
        Activity notes = open(MySignNoteActivity.class);
        assertEquals(View.VISIBLE, notes.findViewById(R.id.no_sign_note).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.sign_note_list).getVisibility());
        main.findViewById(R.id.mine_invite_layout).performClick();
        Activity invites = open(MyInviteActivity.class);
        assertEquals(View.VISIBLE, invites.findViewById(R.id.no_invite_note).getVisibility());
        assertEquals(View.GONE, invites.findViewById(R.id.invite_note_list).getVisibility());
    }

    @Test
    public void withoutASessionOnlyTheSignInRecordsWarn() {
        Robolectric.buildActivity(MyInviteActivity.class).setup();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        Activity notes = Robolectric.buildActivity(MySignNoteActivity.class).setup().get();
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, notes.findViewById(R.id.no_sign_note).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs a seed member in, starts the app and opens the 我的 tab. */
    private void openMine(String phone) {
        logIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.tab_mine).performClick();
        settle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the home tab's location request
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Adds sign-in rows of the seed member to the backend, the newest worth 1 point, the oldest n. */
    @SuppressWarnings("unchecked")
    private void signed(int n) throws Exception {
        Field field = ShopBackend.class.getDeclaredField("signs");
        field.setAccessible(true);
        List<JSONObject> signs = (List<JSONObject>) field.get(backend);
        for (int i = n; i > 0; i--) {
            JSONObject row = new JSONObject();
            row.put("member", 1);
            row.put("create_time", LocalDate.now().minusDays(i) + " 08:00:00");
            row.put("money", i);
            signs.add(row);
        }
    }

    private void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        layOut(list);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView r = a.findViewById(list);
        r.scrollToPosition(position);
        layOut(r);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(RecyclerView r) {
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 300);
    }

}
