/*
 * Stand-in for the app's servers (shared/gaps/SERVER.md §1): upgrade info and APK, cache version, start page and its
 * images, version statistics, token, notices, notice detail, login check, file upload, box-password check, the pages'
 * pictures (the app's hosts), WeChat OAuth (api.weixin.qq.com), Weibo users/show (api.weibo.com), QQ user info (graph.qq.com) and the
 * JFT pay server (/pay/...).
 * HTTPS on 127.0.0.1:443 with the key store in system property stand-in.keystore; the JVM reaches it through
 * jdk.net.hosts.file (stubs/server/hosts) and a trust store holding its certificate. Answers are computed from the
 * data a test gives through the methods below and from each request.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
	private static final String JSON_TYPE = "application/json; charset=utf-8";
	private static final String TEXT_TYPE = "text/plain; charset=utf-8";
	private static final char[] PASSWORD = "changeit".toCharArray();

	private HttpsServer server;
	private ExecutorService pool;
	private KeyStore keys;
	private final AtomicInteger seq = new AtomicInteger();

	private String[] upgrade; // version, tip, forceupgrade "0"/"1", APK path
	private String cacheVersion;
	private final List<JSONObject> startPages = new CopyOnWriteArrayList<JSONObject>(); // imgUrl holds a path
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>(); // raw path -> content
	private final Map<String, String> creds = new ConcurrentHashMap<String, String>(); // uid -> credential (logged in)
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>(); // uid -> notice token
	private final List<String[]> notices = new CopyOnWriteArrayList<String[]>(); // uid, msgId, title, content, date
	private final List<String> versionUsers = new CopyOnWriteArrayList<String>();
	private final Map<String, Map<String, byte[]>> uploads = new ConcurrentHashMap<String, Map<String, byte[]>>();
	private final Map<String, String> wxNames = new ConcurrentHashMap<String, String>(); // openid -> nickname
	private final Map<String, String> wxCodes = new ConcurrentHashMap<String, String>(); // code -> openid
	private final Map<String, String> wxTokens = new ConcurrentHashMap<String, String>(); // access_token -> openid
	private final Map<String, String> weiboNames = new ConcurrentHashMap<String, String>(); // uid -> screen name
	private final Map<String, String> weiboTokens = new ConcurrentHashMap<String, String>(); // access_token -> uid
	private final Map<String, String> qqNames = new ConcurrentHashMap<String, String>(); // openid -> nickname
	private final Map<String, String> qqTokens = new ConcurrentHashMap<String, String>(); // access_token -> openid
	private final Map<String, String> boxes = new ConcurrentHashMap<String, String>(); // boxId -> owner uid
	private final List<JSONObject> payOrders = new CopyOnWriteArrayList<JSONObject>(); // orders at /pay/genItem

	public void start() throws Exception {
		keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stand-in.keystore"))) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.start();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Upgrade info (§1.1); the APK is served under /download/ysapp<version>.apk of the host asked. */
	public void setUpgrade(String version, String tip, boolean force, byte[] apk) {
		String path = "/download/ysapp" + version + ".apk";
		files.put(path, apk);
		upgrade = new String[] { version, tip, force ? "1" : "0", path };
	}

	/** Text of API/CacheVersion.txt (§1.3); unset = 404. */
	public void setCacheVersion(String text) {
		cacheVersion = text;
	}

	/** Start-page item (§1.4); its image is served under /API/StartPage/<imgName>, imgSign = MD5 of the image. */
	public void addStartPage(String imgName, byte[] img, String href, boolean isEnable, String beginTime,
			String endTime) throws Exception {
		String path = "/API/StartPage/" + imgName;
		files.put(path, img);
		JSONObject item = new JSONObject();
		item.put("imgUrl", path);
		item.put("href", href);
		item.put("isEnable", isEnable);
		item.put("beginTime", beginTime);
		item.put("endTime", endTime);
		item.put("imgSign", hex(MessageDigest.getInstance("MD5").digest(img)));
		startPages.add(item);
	}

	/** Logs user uid in; returns the credential (value of cookie Vshop-Member) the login check accepts. */
	public String addUser(String uid) {
		String cred = newId();
		creds.put(uid, cred);
		tokens.putIfAbsent(uid, newId());
		return cred;
	}

	/** Logs user uid out: its credential is no longer accepted. */
	public void logout(String uid) {
		creds.remove(uid);
	}

	/** Notice for user uid (§1.7); date as yyyy-MM-dd HH:mm:ss. */
	public void addNotice(String uid, String msgId, String title, String content, String date) {
		notices.add(new String[] { uid, msgId, title, content, date });
	}

	/** User ids reported to the version statistics (§1.5), in order. */
	public List<String> versionUsers() {
		return versionUsers;
	}

	/** Files uploaded to category (§1.10): reference (URL) -> content, in order. */
	public Map<String, byte[]> uploaded(String category) {
		Map<String, byte[]> m = uploads.get(category);
		return m == null ? Collections.<String, byte[]>emptyMap() : m;
	}

	/** WeChat user; returns its openid. */
	public String addWeChatUser(String nickname) {
		String openid = newId();
		wxNames.put(openid, nickname);
		return openid;
	}

	/** One-time OAuth code for the WeChat user openid (what WXEntryActivity receives). */
	public String issueWeChatCode(String openid) {
		String code = newId();
		wxCodes.put(code, openid);
		return code;
	}

	/** Weibo user; returns an access token for it. */
	public String addWeiboUser(long uid, String screenName) {
		String token = newId();
		weiboNames.put(String.valueOf(uid), screenName);
		weiboTokens.put(token, String.valueOf(uid));
		return token;
	}

	/** QQ user (graph.qq.com user/get_user_info); returns an access token for it. */
	public String addQQUser(String openid, String nickname) {
		String token = newId();
		qqNames.put(openid, nickname);
		qqTokens.put(token, openid);
		return token;
	}

	/** A picture of the shop's pages (what they show and share), served under /images/<name> of the app's hosts. */
	public void addImage(String name, byte[] img) {
		files.put("/images/" + name, img);
	}

	/** Box boxId that user uid may open (§1.12). */
	public void addBox(String boxId, String uid) {
		boxes.put(boxId, uid);
	}

	/** Orders received at /pay/genItem (§1.14), with the payMethod chosen, in order. */
	public List<JSONObject> payOrders() {
		return payOrders;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String base = "https://" + ex.getRequestHeaders().getFirst("Host");
			String action = arg(q, "action");
			if (path.endsWith("/autoupgradeGetUpgradeInfo.do") && upgrade != null) {
				JSONObject v = new JSONObject();
				v.put("version", upgrade[0]);
				v.put("upgradetis", upgrade[1]);
				v.put("forceupgrade", upgrade[2]);
				v.put("url", base + upgrade[3]);
				sendJson(ex, escaped(new JSONObject().fluentPut("value", v)));
			} else if (path.equals("/API/CacheVersion.txt") && cacheVersion != null) {
				send(ex, 200, TEXT_TYPE, cacheVersion.getBytes(StandardCharsets.UTF_8));
			} else if (action.equals("AppManager.StartPage")) {
				JSONArray data = new JSONArray();
				for (JSONObject item : startPages) {
					data.add(new JSONObject(new HashMap<String, Object>(item)).fluentPut("imgUrl",
							base + item.getString("imgUrl")));
				}
				sendJson(ex, new JSONObject().fluentPut("data", data).toJSONString());
			} else if (action.equals("UserManager.app")) {
				String uid = arg(q, "uid");
				versionUsers.add(uid);
				sendJson(ex, escaped(new JSONObject().fluentPut("state", !uid.isEmpty())));
			} else if (action.equals("UserManager.notice")) {
				sendJson(ex, escaped(notices(arg(q, "uid"), q.get("token"))));
			} else if (action.equals("Notice.detail")) {
				String value = "";
				for (String[] n : notices) {
					if (n[1].equals(arg(q, "msgId"))) {
						value = new JSONObject().fluentPut("msgTitle", n[2]).fluentPut("msgContext", n[3])
								.fluentPut("msgPushDatetime", n[4]).toJSONString();
					}
				}
				sendJson(ex, escaped(new JSONObject().fluentPut("value", value)));
			} else if (action.equals("UserManager.isLogin")) {
				String cred = arg(q, "cred");
				sendJson(ex, new JSONObject().fluentPut("state", !cred.isEmpty() && creds.containsValue(cred))
						.toJSONString());
			} else if (action.equals("FileStorage.save")) {
				send(ex, 200, TEXT_TYPE, save(base, arg(q, "category"), ex).getBytes(StandardCharsets.UTF_8));
			} else if (action.equals("Box.open")) {
				boolean ok = !arg(q, "uid").isEmpty() && arg(q, "uid").equals(boxes.get(arg(q, "boxId")));
				String reply = new JSONObject().fluentPut("success", ok ? "1" : "0")
						.fluentPut("message", ok ? "开箱成功" : "开箱失败").toJSONString();
				send(ex, 200, "application/json; charset=UTF-16", reply.getBytes(StandardCharsets.UTF_16));
			} else if (path.equals("/sns/oauth2/access_token")) {
				// Only code is checked. WeChat's endpoint also requires appid, secret and
				// grant_type=authorization_code, and it also ends a code after a few minutes,
				// which never happens here.
				String openid = wxCodes.remove(arg(q, "code"));
				JSONObject reply = new JSONObject();
				if (openid == null) {
					reply.fluentPut("errcode", 40029).fluentPut("errmsg", "invalid code");
				} else {
					String token = newId();
					wxTokens.put(token, openid);
					// Unlike WeChat, this reply has no refresh_token or unionid. The token also
					// stays valid in wxTokens forever, although expires_in says 7200 seconds.
					reply.fluentPut("access_token", token).fluentPut("expires_in", 7200).fluentPut("openid", openid)
							.fluentPut("scope", "snsapi_userinfo");
				}
				sendJson(ex, reply.toJSONString());
			} else if (path.equals("/sns/userinfo")) {
				String openid = wxTokens.get(arg(q, "access_token"));
				JSONObject reply = new JSONObject();
				if (openid == null || !openid.equals(arg(q, "openid"))) {
					reply.fluentPut("errcode", 40001).fluentPut("errmsg", "invalid credential");
				} else {
					// WeChat's userinfo also returns fields such as sex, province, city, country,
					// headimgurl and privilege, but this reply carries only openid and nickname.
					reply.fluentPut("openid", openid).fluentPut("nickname", wxNames.get(openid));
				}
				sendJson(ex, reply.toJSONString());
			} else if (path.equals("/2/users/show.json")) {
				// Weibo's users/show also accepts screen_name in place of uid. Here only uid is
				// read, so a lookup by name fails the token check.
				String uid = arg(q, "uid");
				if (uid.equals(weiboTokens.get(arg(q, "access_token")))) {
					// The real Weibo user object carries many more fields, such as
					// profile_image_url. This one has only id, idstr, screen_name and name.
					sendJson(ex, new JSONObject().fluentPut("id", Long.parseLong(uid)).fluentPut("idstr", uid)
							.fluentPut("screen_name", weiboNames.get(uid)).fluentPut("name", weiboNames.get(uid))
							.toJSONString());
				} else {
					send(ex, 403, JSON_TYPE, new JSONObject().fluentPut("error", "invalid_access_token")
							.fluentPut("error_code", 21332).fluentPut("request", path).toJSONString()
							.getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("/user/get_user_info")) {
				// QQ's get_user_info also requires oauth_consumer_key, which is not checked here,
				// and its reply adds gender and the figureurl fields, which this one leaves out.
				String openid = qqTokens.get(arg(q, "access_token"));
				JSONObject reply = new JSONObject();
				if (openid == null || !openid.equals(arg(q, "openid"))) {
					reply.fluentPut("ret", 100016).fluentPut("msg", "access token check failed");
				} else {
					reply.fluentPut("ret", 0).fluentPut("msg", "").fluentPut("nickname", qqNames.get(openid));
				}
				sendJson(ex, reply.toJSONString());
			} else if (path.equals("/pay/genItem") || path.equals("/pay/genPreOrder")) {
				sendJson(ex, pay(path, base, ex));
			} else if (files.containsKey(path)) {
				String type = URLConnection.guessContentTypeFromName(path);
				send(ex, 200, type == null ? "application/octet-stream" : type, files.get(path));
			} else {
				send(ex, 404, TEXT_TYPE, ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			ex.close();
		}
	}

	/** Token reply without token (§1.6); with it, the user's notices when it is the token issued (§1.7). */
	private JSONObject notices(String uid, String token) {
		String issued = tokens.get(uid);
		if (token == null) {
			return new JSONObject().fluentPut("token", issued == null ? "" : issued);
		}
		boolean ok = issued != null && issued.equals(token);
		JSONArray list = new JSONArray();
		for (String[] n : notices) {
			if (ok && n[0].equals(uid)) {
				list.add(new JSONObject().fluentPut("msgId", n[1]).fluentPut("msgTitle", n[2])
						.fluentPut("msgContext", n[3]).fluentPut("msgCreateDatetime", n[4]));
			}
		}
		return new JSONObject().fluentPut("token", ok ? issued : "").fluentPut("value", list.toJSONString());
	}

	/** Stores the file part of a multipart upload (§1.10); "1"+its URL, or "0". */
	private String save(String base, String category, HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (category.isEmpty() || type == null || !type.contains("boundary=")) {
			return "0";
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (m.find() && part.endsWith("\r\n")) {
				String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				String path = "/upload/" + URLEncoder.encode(category, "UTF-8") + "/" + seq.incrementAndGet() + "_"
						+ URLEncoder.encode(name, "UTF-8");
				byte[] content = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				files.put(path, content);
				uploads.computeIfAbsent(category, k -> Collections.synchronizedMap(new LinkedHashMap<String, byte[]>()))
						.put(base + path, content);
				return "1" + base + path;
			}
		}
		return "0";
	}

	/** JFT pay server (§1.14): pre-order and pay item for the order in form field bizContent. */
	private String pay(String path, String base, HttpExchange ex) throws Exception {
		String biz = "";
		for (String field : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			if (field.startsWith("bizContent=")) {
				biz = URLDecoder.decode(field.substring("bizContent=".length()), "UTF-8");
			}
		}
		JSONObject order;
		try {
			order = JSON.parseObject(biz);
		} catch (Exception e) {
			order = null;
		}
		JSONObject reply = new JSONObject();
		if (order == null) {
			reply.fluentPut("return_code", "10100001").fluentPut("return_msg", "bizContent不是订单");
		} else if (path.equals("/pay/genPreOrder")) {
			reply.putAll(order);
			reply.fluentPut("return_code", "10100000").fluentPut("return_msg", "成功").fluentPut("jftGetItemUrl", base)
					.fluentPut("appBankUrl", base).fluentPut("payPaltformUrl", base);
		} else {
			payOrders.add(order);
			String tranData = Base64.getEncoder().encodeToString(biz.getBytes(StandardCharsets.UTF_8));
			Signature sign = Signature.getInstance("SHA256withRSA");
			sign.initSign((PrivateKey) keys.getKey("stand-in", PASSWORD));
			sign.update(tranData.getBytes(StandardCharsets.UTF_8));
			reply.fluentPut("return_code", "10100000").fluentPut("return_msg", "成功")
					.fluentPut("appid", order.containsKey("appid") ? order.getString("appid") : "")
					.fluentPut("tranData", tranData)
					.fluentPut("merSignMsg", Base64.getEncoder().encodeToString(sign.sign()))
					.fluentPut("merCert", Base64.getEncoder().encodeToString(keys.getCertificate("stand-in").getEncoded()))
					.fluentPut("interfaceName", "01".equals(order.getString("payMethod")) ? "ICBC_WAPB_B2C"
							: "ICBC_WAPB_THIRD")
					.fluentPut("interfaceVersion", "1.0.0.6");
		}
		return path.equals("/pay/genPreOrder") ? new JSONObject().fluentPut("result", reply).toJSONString()
				: reply.toJSONString();
	}

	/** JSON for replies the app passes through StringUtil.unescape: a literal % goes as %25. */
	private static String escaped(JSONObject json) {
		return json.toJSONString().replace("%", "%25");
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static String arg(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null ? "" : v;
	}

	private static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, JSON_TYPE, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
