/*
 * Server addresses as compile-time constants: the site root and the four tab start pages built
 * from it, API endpoints that take a value appended at the end, and the cache-version text file.
 */
package com.weldania.ysapp.application;

/**
 * 服务器地址
 */
public class Constants {

	/**
	 * These are constant expressions, so classes that use them copy the values in when compiled; a
	 * change needs those classes rebuilt.
	 */
	public static class Net {
		/** 网站根地址, 后接 "/page/..." */
		public static final String DOMAIN_NAME = "https://www.shop.example";
		/** 四个标签页的首页 */
		public static final String DOMAIN_TMALL = DOMAIN_NAME + "/page/Mall/index.html";
		/**
		 * Each tab address is the root plus a fixed path, e.g. root + "/page/Home/index.html".
		 */
		public static final String DOMAIN_JINGPIN = DOMAIN_NAME + "/page/Home/index.html";
		public static final String DOMAIN_FOUND = DOMAIN_NAME + "/page/Found/index.html";
		public static final String DOMAIN_WODE = DOMAIN_NAME + "/page/PersonalCenter/MemberCenter.html";
		/** 后接用户id取token; 再接 "&token=" + token 取消息列表 */
		public static final String url = "https://www.shop-app.example/YSApp_API/YSAppServer.ashx?action=UserManager.notice&uid=";
		/** 后接消息id */
		public static final String NOTICE_DETAIL = "https://www.shop-app.example/YSApp_API/YSAppServer.ashx?action=Notice.detail&msgId=";
		/** 标题中含有它的是网址, 不作标题显示 */
		public static final String HEAD = "www.shop.example";
	}

	/**
	 * Points at a plain-text version number for the WebView cache.
	 */
	public static class VersionUrl {
		/** WebView 缓存版本号 (纯文本) */
		public static final String ClearCache = "https://www.shop-app.example/API/CacheVersion.txt";
	}
}
