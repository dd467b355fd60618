/*
 * Exercises the SQLfangfa notice store directly against the application context: inserting by
 * msgId and user, per-user unread counts and lists, marking read, single lookup and delete. Each
 * test builds Notice objects with notice and reads whole lists back with all. The assertions pin
 * down the store's rules: re-inserting a msgId updates the row but keeps its read flag, and a
 * notice with an empty or null user id, or an empty title, is not stored.
 */
package com.weldania.ysapp.operatio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.weldania.ysapp.operatio.Notice;

@RunWith(RobolectricTestRunner.class)
public class SQLfangfaTest {

	private final Context ct = RuntimeEnvironment.getApplication();

	/**
	 * Content is derived from the id, for example data-m1 gives 内容data-m1, so a test can check the
	 * content column without passing it in.
	 */
	private static Notice notice(String msgId, String title, String time) {
		Notice n = new Notice();
		n.setMsgId(msgId);
		n.setTitle(title);
		n.setContent("内容" + msgId);
		n.setStrtime(time);
		return n;
	}

	/**
	 * queryall fills a list the caller owns rather than returning one; this wrapper lets
	 * assertions read the result inline.
	 */
	private List<Notice> all(String userId) {
		List<Notice> list = new ArrayList<Notice>();
		SQLfangfa.queryall(ct, list, userId);
		return list;
	}

	/** Notices arrive (MainActivity.analyticalData), the badge counts them, opening one marks it read, deleting removes it. */
	@Test
	public void storesCountsMarksReadAndDeletesNotices() {
		SQLfangfa.insert(ct, notice("data-m1", "到货通知", "2024-05-01 10:00:00"), "data-u1");
		SQLfangfa.insert(ct, notice("data-m2", "优惠活动", "2024-05-02 10:00:00"), "data-u1");
		assertEquals(2, SQLfangfa.getUnReadCount(ct, "data-u1"));
		List<Notice> list = all("data-u1");
		assertEquals(2, list.size());
		assertEquals("到货通知", list.get(0).getTitle());
		assertEquals("内容data-m1", list.get(0).getContent());
		// A freshly inserted notice reads as unread, with isread 0.
		assertEquals("0", list.get(0).getIsread());

		SQLfangfa.setIsReaded(ct, "data-m1");
		assertEquals(1, SQLfangfa.getUnReadCount(ct, "data-u1"));
		assertEquals("1", SQLfangfa.queryOne(ct, "data-m1").getIsread());

		SQLfangfa.deltetone(ct, "data-m2");
		assertNull(SQLfangfa.queryOne(ct, "data-m2"));
		// Zero rather than one: data-m1 was marked read and data-m2 is gone, so no unread row is
		// left while one row remains in the list.
		assertEquals(0, SQLfangfa.getUnReadCount(ct, "data-u1"));
		assertEquals(1, all("data-u1").size());
	}

	/** Counts and lists are per user; a notice fetched again keeps its read state; nothing is stored without user or title. */
	@Test
	public void keepsUsersApartAndReadStateOnRefetch() {
		SQLfangfa.insert(ct, notice("data-a1", "甲的消息", "2024-05-01 10:00:00"), "data-userA");
		SQLfangfa.insert(ct, notice("data-b1", "乙的消息一", "2024-05-01 11:00:00"), "data-userB");
		SQLfangfa.insert(ct, notice("data-b2", "乙的消息二", "2024-05-01 12:00:00"), "data-userB");
		assertEquals(1, SQLfangfa.getUnReadCount(ct, "data-userA"));
		assertEquals(2, SQLfangfa.getUnReadCount(ct, "data-userB"));
		assertEquals("甲的消息", all("data-userA").get(0).getTitle());
		// An empty user id matches no stored user, so the count is 0 even though three rows exist.
		assertEquals(0, SQLfangfa.getUnReadCount(ct, ""));

		SQLfangfa.setIsReaded(ct, "data-b1");
		// The same msgId arrives with a new title: the row is updated in place and keeps isread 1.
		// The unread count for data-userB therefore drops from 2 to 1, and the list still holds 2
		// rows.
		SQLfangfa.insert(ct, notice("data-b1", "乙的消息一(改)", "2024-05-01 11:00:00"), "data-userB");
		assertEquals(1, SQLfangfa.getUnReadCount(ct, "data-userB"));
		assertEquals("1", SQLfangfa.queryOne(ct, "data-b1").getIsread());
		assertEquals("乙的消息一(改)", SQLfangfa.queryOne(ct, "data-b1").getTitle());
		assertEquals(2, all("data-userB").size());

		SQLfangfa.insert(ct, notice("data-c1", "无用户", "2024-05-01 13:00:00"), "");
		SQLfangfa.insert(ct, notice("data-c2", "", "2024-05-01 13:00:00"), "data-userA");
		assertNull(SQLfangfa.queryOne(ct, "data-c1"));
		assertNull(SQLfangfa.queryOne(ct, "data-c2"));
		// Still only data-a1: the user-less notice and the untitled one were both dropped.
		assertEquals(1, all("data-userA").size());
	}

	/** A notice arriving before anyone has logged in (no user id) is not stored. */
	@Test
	public void storesNothingWithoutAUser() {
		SQLfangfa.insert(ct, notice("data-n1", "无人登录", "2024-05-01 13:00:00"), null);
		assertNull(SQLfangfa.queryOne(ct, "data-n1"));
	}

	/** With no user id the badge counts nothing and the list is empty. */
	@Test
	public void countsAndListsNothingWithoutAUser() {
		SQLfangfa.insert(ct, notice("data-n2", "有人的消息", "2024-05-01 13:00:00"), "data-userN");
		assertEquals(0, SQLfangfa.getUnReadCount(ct, null));
		assertEquals(0, all(null).size());
	}
}
