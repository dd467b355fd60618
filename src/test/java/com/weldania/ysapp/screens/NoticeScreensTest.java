/*
 * Drives the notice screens under Robolectric. NoticeActivity fetches the logged-in user's notices
 * from the StandIn server into the SQLfangfa store and lists them; its multi-select mode ticks
 * rows and deletes them from both the list and the store. Each test logs a user in through Tabs,
 * seeds the server, opens the list, and then inspects rows built afresh from the adapter. The
 * detail screens are opened with a noticeid extra after the list has stored the notice, and
 * ComparatorUser's ordering is checked on its own.
 */
package com.weldania.ysapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weldania.ysapp.R;
import com.weldania.ysapp.StandIn;
import com.weldania.ysapp.act.NoticeActivity;
import com.weldania.ysapp.act.NoticeDetailActivity;
import com.weldania.ysapp.act.NoticeDetailWebviewActivity;
import com.weldania.ysapp.act.ShowWebActivity;
import com.weldania.ysapp.act.fragment.Tabs;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.operatio.ComparatorUser;
import com.weldania.ysapp.operatio.Notice;
import com.weldania.ysapp.operatio.db.SQLfangfa;

/** Notice list, notice detail screens. */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {
	private final Context ct = RuntimeEnvironment.getApplication();

	/**
	 * Waits until loading has finished, shown by the progress bar going GONE, and the adapter
	 * holds count rows. Some tests call it only to have the notices fetched and stored before the
	 * real check.
	 */
	private NoticeActivity openList(final int count) throws Exception {
		ActivityController<NoticeActivity> c = Robolectric
				.buildActivity(NoticeActivity.class, new Intent(ct, NoticeActivity.class)).setup();
		final ListView list = c.get().findViewById(R.id.notice_listView);
		final View progress = c.get().findViewById(R.id.progress_horizontal);
		StandIn.waitFor(() -> progress.getVisibility() == View.GONE && list.getAdapter().getCount() == count);
		return c.get();
	}

	/**
	 * Asks the adapter for a new view with no convertView, so the row reflects the adapter's state
	 * at that moment rather than a recycled view.
	 */
	private static View row(NoticeActivity a, int i) {
		ListView list = a.findViewById(R.id.notice_listView);
		return list.getAdapter().getView(i, null, list);
	}

	private static String title(NoticeActivity a, int i) {
		return ((TextView) row(a, i).findViewById(R.id.notice_title_tv)).getText().toString();
	}

	/** First visit: the notices are fetched into the store, listed newest first; one is opened, two deleted. */
	@Test
	public void fetchesListsOpensAndDeletesNotices() throws Exception {
		Tabs.logIn("nt-u1");
		// Added out of time order, with nt1 oldest and nt2 newest, so the listing nt2, nt3, nt1
		// can only come from sorting.
		StandIn.server().addNotice("nt-u1", "nt1", "旧消息", "内容一", "2024-04-30 09:00:00");
		StandIn.server().addNotice("nt-u1", "nt2", "新消息", "内容二", "2024-05-02 08:00:00");
		StandIn.server().addNotice("nt-u1", "nt3", "中间消息", "内容三", "2024-05-01 10:00:00");
		ActivityController<NoticeActivity> c = Robolectric
				.buildActivity(NoticeActivity.class, new Intent(ct, NoticeActivity.class)).setup();
		final NoticeActivity a = c.get();
		final ListView list = a.findViewById(R.id.notice_listView);
		StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
		// Present in the store after the first visit, which shows the fetch wrote through to
		// SQLfangfa.
		assertNotNull(SQLfangfa.queryOne(ct, "nt1"));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.notice_nodata_ll).getVisibility());
		assertEquals("新消息", title(a, 0));
		assertEquals("中间消息", title(a, 1));
		assertEquals("旧消息", title(a, 2));

		row(a, 0).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWebActivity.class.getName(), web.getComponent().getClassName());
		// Opening a row goes to ShowWebActivity with the noticeInfo page for that msgId, here nt2
		// because it is the newest row.
		assertEquals(Constants.Net.DOMAIN_NAME + "/page/Notice/noticeInfo.html?msgId=nt2", web.getStringExtra("url"));
		// Pausing and resuming refreshes the list, so the opened notice now shows as read: its
		// notice_iv marker is hidden, while the still-unread row 1 keeps it.
		c.pause().resume();
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.notice_iv).getVisibility());
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.notice_iv).getVisibility());

		// rightImage switches the list into multi-select and shows each row's notice checkbox;
		// clicking rows 1 and 2 then ticks nt3 and nt1.
		a.findViewById(R.id.rightImage).performClick();
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.notice).getVisibility());
		row(a, 1).performClick();
		row(a, 2).performClick();
		a.findViewById(R.id.notice_delete).performClick();
		// Only nt2 remains, and both ticked notices are gone from the store as well as from the
		// list.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("nt2", ((Notice) list.getAdapter().getItem(0)).getMsgId());
		assertNull(SQLfangfa.queryOne(ct, "nt1"));
		assertNull(SQLfangfa.queryOne(ct, "nt3"));
	}

	/**
	 * A read notice stays read when fetched again, and only it takes the read colours; another user's notices are
	 * not listed; select all + delete empties the list and shows "no data"; deleting with nothing selected only warns.
	 */
	@Test
	public void keepsReadStateAndColoursPerNotice() throws Exception {
		Tabs.logIn("nt-u2");
		StandIn.server().addNotice("nt-u2", "nt21", "甲", "内容", "2024-05-01 10:00:00");
		StandIn.server().addNotice("nt-u2", "nt22", "乙", "内容", "2024-05-01 11:00:00");
		StandIn.server().addNotice("nt-u3", "nt31", "别人的", "内容", "2024-05-03 11:00:00");
		// Two rows, not three: nt31 belongs to nt-u3 and is not listed. This first opening also
		// stores the notices, so nt22 can be marked read before the list is opened again.
		openList(2);
		SQLfangfa.setIsReaded(ct, "nt22");
		NoticeActivity a = openList(2);
		// The second fetch returns nt22 again, yet its isread stays 1, so fetching again does not
		// reset the read state.
		assertEquals("1", SQLfangfa.queryOne(ct, "nt22").getIsread());
		// 乙 at 11:00 sorts before 甲 at 10:00, so row 0 is the read notice and row 1 the unread
		// one, and the two colours are checked on those rows.
		assertEquals("乙", title(a, 0));
		assertEquals(Color.parseColor("#ff0000"),
				((TextView) row(a, 0).findViewById(R.id.notice_title_tv)).getCurrentTextColor());
		assertEquals(Color.parseColor("#272727"),
				((TextView) row(a, 1).findViewById(R.id.notice_title_tv)).getCurrentTextColor());

		// In multi-select with no row ticked, delete only shows the warning toast. Select all then
		// ticks both rows, delete empties the list, and the no-data panel appears.
		a.findViewById(R.id.rightImage).performClick();
		a.findViewById(R.id.notice_delete).performClick();
		assertEquals("您还没有选择任何消息！！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.notice_allchoose).performClick();
		a.findViewById(R.id.notice_delete).performClick();
		assertEquals(0, ((ListView) a.findViewById(R.id.notice_listView)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.notice_nodata_ll).getVisibility());
	}

	/** Coming back to the list in multi-select shows every notice unticked, and delete then removes none. */
	@Test
	public void returnInMultiSelectDropsTheSelection() throws Exception {
		Tabs.logIn("nt-u5");
		StandIn.server().addNotice("nt-u5", "nt51", "甲", "内容", "2024-05-01 10:00:00");
		StandIn.server().addNotice("nt-u5", "nt52", "乙", "内容", "2024-05-01 11:00:00");
		ActivityController<NoticeActivity> c = Robolectric
				.buildActivity(NoticeActivity.class, new Intent(ct, NoticeActivity.class)).setup();
		final NoticeActivity a = c.get();
		StandIn.waitFor(() -> ((ListView) a.findViewById(R.id.notice_listView)).getAdapter().getCount() == 2);
		a.findViewById(R.id.rightImage).performClick();
		// Row 0 is nt52, the newer notice; it is ticked, and then the activity is paused and
		// resumed.
		row(a, 0).performClick();
		c.pause().resume();
		// After the resume the tick is gone, so delete warns instead of removing nt52.
		assertFalse(((CheckBox) row(a, 0).findViewById(R.id.notice)).isChecked());
		a.findViewById(R.id.notice_delete).performClick();
		assertEquals("您还没有选择任何消息！！", ShadowToast.getTextOfLatestToast());
		assertNotNull(SQLfangfa.queryOne(ct, "nt52"));
	}

	/** A notice ticked, then select all, then unticked again is kept when the others are deleted. */
	@Test
	public void untickedAfterSelectAllIsKept() throws Exception {
		Tabs.logIn("nt-u6");
		StandIn.server().addNotice("nt-u6", "nt61", "甲", "内容", "2024-05-01 10:00:00");
		StandIn.server().addNotice("nt-u6", "nt62", "乙", "内容", "2024-05-01 11:00:00");
		NoticeActivity a = openList(2);
		a.findViewById(R.id.rightImage).performClick();
		// Order matters: nt62 is ticked first, select all must leave it ticked, and the second
		// click unticks it, so only nt61 is deleted.
		row(a, 0).performClick();
		a.findViewById(R.id.notice_allchoose).performClick();
		row(a, 0).performClick();
		a.findViewById(R.id.notice_delete).performClick();
		assertNotNull(SQLfangfa.queryOne(ct, "nt62"));
		assertNull(SQLfangfa.queryOne(ct, "nt61"));
	}

	/** NoticeDetailActivity (extra noticeid): the notice from the server; delete removes the stored row. */
	@Test
	public void detailShowsNoticeAndDeletes() throws Exception {
		Tabs.logIn("nt-u4");
		StandIn.server().addNotice("nt-u4", "nt41", "到货通知", "您的订单已到货", "2024-05-01 10:00:00");
		// Opening the list first stores nt41 locally, so the detail screen's delete has a row to
		// remove.
		openList(1);
		final NoticeDetailActivity a = Robolectric.buildActivity(NoticeDetailActivity.class,
				new Intent(ct, NoticeDetailActivity.class).putExtra("noticeid", "nt41")).setup().get();
		final TextView title = a.findViewById(R.id.centerTitle);
		StandIn.waitFor(() -> title.getText().toString().equals("到货通知"));
		assertEquals("您的订单已到货", ((TextView) a.findViewById(R.id.content_tv)).getText().toString());
		// The time is shown to the minute: 2024-05-01 10:00:00 appears as 2024-05-01 10:00 after
		// the 发布时间： prefix.
		assertEquals("发布时间：2024-05-01 10:00", ((TextView) a.findViewById(R.id.fabu_time)).getText().toString());
		// On the detail screen, rightImage deletes the stored notice, shows the 已删除 toast and
		// finishes the screen.
		a.findViewById(R.id.rightImage).performClick();
		assertNull(SQLfangfa.queryOne(ct, "nt41"));
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		NoticeDetailWebviewActivity w = Robolectric.buildActivity(NoticeDetailWebviewActivity.class,
				new Intent(ct, NoticeDetailWebviewActivity.class).putExtra("noticeid", "nt41")).setup().get();
		// The web view variant loads the same noticeInfo page for the noticeid extra, and its
		// rightImage closes the screen.
		assertEquals(Constants.Net.DOMAIN_NAME + "/page/Notice/noticeInfo.html?msgId=nt41",
				shadowOf((WebView) w.findViewById(R.id.notice_webview)).getLastLoadedUrl());
		w.findViewById(R.id.rightImage).performClick();
		assertTrue(w.isFinishing());
	}

	/** The list's order: newest first, a notice without a time after the others. */
	@Test
	public void sortsNewestFirstAndUntimedLast() {
		List<Notice> list = new ArrayList<Notice>();
		// The null time sits between two dated notices in the input, so the check shows it is
		// moved to the end rather than left in place.
		for (String time : new String[] { "2024-05-01 10:00:00", null, "2024-05-02 10:00:00" }) {
			Notice n = new Notice();
			n.setStrtime(time);
			list.add(n);
		}
		Collections.sort(list, new ComparatorUser());
		assertEquals("2024-05-02 10:00:00", list.get(0).getStrtime());
		assertEquals("2024-05-01 10:00:00", list.get(1).getStrtime());
		assertNull(list.get(2).getStrtime());
	}
}
