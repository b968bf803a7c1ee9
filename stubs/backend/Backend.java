/*
 * Part of the stand-in for the app's backend (see BackendServer): what the server holds (users,
 * tokens, verification codes, profiles, friends with their aliases and shared locations,
 * favourites, trip records, feedback, short links, uploaded images and the data's pictures) and one handler per
 * endpoint the app calls, each computing its reply from the request and that state.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.amap.api.services.core.PlaceData;

import org.json.JSONArray;
import org.json.JSONObject;

final class Backend {
	/** Who may call an endpoint: anyone, any valid token (system or user), or a user token only. */
	private static final int OPEN = 0, TOKEN = 1, USER = 2;
	private static final int MAX_FRIENDS = 50;

	static final class User {
		int id;
		String phone, email, nickName, password, sex = "0", province, city, picId, token;
		/** null until the user sets it */
		Long birthday;
		boolean shareLocation = true;
		final Map<Integer, Link> friends = new LinkedHashMap<Integer, Link>();
		JSONObject location, naviinfo, route;
		JSONArray pois = new JSONArray();
		final List<JSONObject> trips = new ArrayList<JSONObject>();
		final Map<String, String> coupons = new HashMap<String, String>();
	}

	/** One side of a friendship: the alias I gave the friend and whether I show them my position. */
	static final class Link {
		String alias;
		int open = 1;
	}

	private interface Handler {
		Object handle(Call call) throws Exception;
	}

	private final Catalog catalog;
	private final Map<String, Object[]> routes = new HashMap<String, Object[]>();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** token -> user, or null for a system token */
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final Set<String> replacedTokens = new HashSet<String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, String> links = new HashMap<String, String>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final List<JSONObject> weiboPosts = new ArrayList<JSONObject>();
	private final Random random = new Random();
	private final User helper;
	private int nextId = 10000;
	private String host;

	Backend(Catalog catalog) throws Exception {
		this.catalog = catalog;
		JSONObject system = catalog.data.getJSONObject("systemUser");
		helper = newUser(system.getString("phone"), system.getString("nickName"), null);
		JSONObject pictures = catalog.data.getJSONObject("pictures");
		for (Iterator<String> names = pictures.keys(); names.hasNext();) {
			String name = names.next();
			images.put(name, Base64.getDecoder().decode(pictures.getString(name)));
		}

		route("/user/login.do", OPEN, this::login);
		route("/user/logout.do", OPEN, this::logout);
		route("/user/sendcode.do", TOKEN, this::sendCode);
		route("/user/regist.do", TOKEN, this::register);
		route("/user/findpass.do", TOKEN, this::findPassword);
		route("/user/updateuser.do", USER, this::updateUser);
		route("/user/getver.do", TOKEN, this::version);
		route("/system/notifyUnCheckUser.do", USER, call -> 1);
		route("/system/uploadImage.htm", TOKEN, this::uploadImage);
		route("/system/image/", OPEN, this::image);
		route("/user/queryMyFriends.do", USER, this::friends);
		route("/user/addFriends.do", USER, this::addFriend);
		route("/user/delMyFriends.do", USER, this::deleteFriends);
		route("/user/updateMyFriends.do", USER, this::updateFriend);
		route("/user/searchUser.do", USER, this::searchUser);
		route("/user/getuserdet.do", USER, this::userDetail);
		route("/system/uploadPhoneContacts.do", USER, this::contacts);
		route("/user/shareDestination.do", TOKEN, this::shareDestination);
		route("/user/uploadPointOrRoute.do", USER, this::uploadPosition);
		route("/user/getPointOrLocus.do", USER, this::friendPosition);
		route("/dyn/addpsn.do", USER, this::addTrip);
		route("/user/feedback.do", TOKEN, this::feedback);
		route("/user/getshorturl.do", TOKEN, this::shortUrl);
		route("/s/", OPEN, this::redirect);
		route("/poi/batchAdd.do", USER, this::saveFavourites);
		route("/poi/getAllPoi.do", USER, call -> call.user.pois);
		route("/event/getEvent.do", TOKEN, this::events);
		route("/event/getEventDetail.do", TOKEN, this::eventDetail);
		route("/road/forecast/getForecastTrend.do", TOKEN, this::forecastTrend);
		route("/road/forecast/getForecastTimes.do", TOKEN, this::forecastTimes);
		route("/push/changecity.do", TOKEN, this::cityAt);
		route("/opoi/getRes.do", TOKEN, call -> catalog.data.getJSONObject("resources"));
		route("/server/optServer.do", TOKEN, call -> new JSONObject().put("serverIp", host.replaceFirst(":.*", "")).put("port", PushChannel.PORT));
		route("/dyn/getdynbyid.do", TOKEN, this::message);
		route("/dyn/getdynbyids.do", TOKEN, this::messages);
		route("/system/getLarImage.do", TOKEN, this::offlineVersion);
		route("/system/getOffLineMap.do", TOKEN, this::offlineInfo);
		route("/system/offline/", OPEN, this::offlineFile);
		route("/coupons/receive.do", USER, this::receiveCoupon);
		route("/coupons/getCouponsDetail.do", TOKEN, this::couponDetail);
		route("/o2o/poi/getPoiDetail.do", TOKEN, this::merchantDetail);
		route("/o2o/getPoisByPositionNum.do", TOKEN, this::merchantsByPosition);
		route("/o2o/getPoisByCouponsId.do", TOKEN, this::merchantsByCoupon);
		route("/o2o/getCouponsBySubTypeId.do", TOKEN, this::couponsBySubType);
		route("/o2o/getCouponsByPositionNum.do", TOKEN, this::couponsByPosition);
		route("/o2o/getCouponsBypoiId.do", TOKEN, this::couponsByMerchant);
		route("/o2o/getPositions.do", TOKEN, this::positions);
		route("/c/", OPEN, this::couponLink);
		route("/opoi/getPoiDetail.do", TOKEN, this::merchantsByIds);
		route("/gss/simple", OPEN, call -> plain("application/json", new JSONObject().put("status", "E0")
				.put("list", Catalog.suggest(call.params.get("keyword"), call.params.get("city"), call.params.get("category")))));
		route("/2/statuses/update.json", OPEN, this::weiboPost);
		route("/2/statuses/upload.json", OPEN, this::weiboPost);
	}

	private void route(String path, int access, Handler handler) {
		routes.put(path, new Object[] {access, handler});
	}

	synchronized Object handle(Call call) throws Exception {
		Object[] route = routes.get(call.path);
		if (route == null && call.path.lastIndexOf('/') > 0) {
			route = routes.get(call.path.substring(0, call.path.lastIndexOf('/') + 1));
		}
		if (route == null) {
			Reply notFound = plain("text/plain", "no such path");
			notFound.status = 404;
			return notFound;
		}
		int access = (Integer) route[0];
		if (access != OPEN) {
			if (replacedTokens.contains(call.token)) {
				return new Reply(9, null);
			}
			if (call.token == null || !sessions.containsKey(call.token)) {
				return new Reply(8, null);
			}
			call.user = sessions.get(call.token);
			if (access == USER && call.user == null) {
				return new Reply(8, null);
			}
		}
		host = call.host != null ? call.host : "api-host.example";
		return ((Handler) route[1]).handle(call);
	}

	/** A reply outside the envelope. */
	private static Reply plain(String contentType, Object body) {
		Reply reply = new Reply(1, body);
		reply.contentType = contentType;
		return reply;
	}

	synchronized String getCode(String phone) {
		return codes.get(phone);
	}

	synchronized List<JSONObject> trips(String phone) {
		return new ArrayList<JSONObject>(findUser(phone).trips);
	}

	synchronized JSONObject naviinfo(String phone) {
		return findUser(phone).naviinfo;
	}

	// ---------------------------------------------------------------- account

	private User newUser(String phone, String nickName, String password) {
		User user = new User();
		user.id = nextId++;
		user.phone = phone;
		user.nickName = nickName;
		user.password = password;
		users.put(user.id, user);
		if (helper != null) {
			befriend(user, helper);
		}
		return user;
	}

	private User findUser(String account) {
		for (User user : users.values()) {
			if (account != null && user != helper && (account.equals(user.phone) || account.equalsIgnoreCase(String.valueOf(user.email)))) {
				return user;
			}
		}
		return null;
	}

	private String newToken(User user) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		sessions.put(token, user);
		if (user != null) {
			if (user.token != null) {
				sessions.remove(user.token);
				replacedTokens.add(user.token);
			}
			user.token = token;
		}
		return token;
	}

	/** 3 = no upgrade, 1 = optional, 2 = forced. */
	private int upgradeType(String clientVersion) throws Exception {
		JSONObject latest = catalog.data.getJSONObject("version");
		int ver = clientVersion == null || clientVersion.isEmpty() ? 0 : Integer.parseInt(clientVersion);
		return ver >= latest.getInt("ver") ? 3 : ver < latest.getInt("minVer") ? 2 : 1;
	}

	private JSONObject versionJson() throws Exception {
		JSONObject latest = catalog.data.getJSONObject("version");
		return new JSONObject().put("ver", latest.getInt("ver")).put("vt", latest.getString("vt"))
				.put("url", latest.getString("url")).put("upDes", latest.getString("upDes"));
	}

	private Object login(Call call) throws Exception {
		JSONObject in = call.body;
		JSONObject rm = new JSONObject().put("currentTime", System.currentTimeMillis());
		String ver = in.optString("ver");
		JSONObject withdrawn = catalog.data.getJSONObject("version").getJSONObject("withdrawn");
		if (withdrawn.has(ver)) {
			// a withdrawn version may no longer log in: no session, only the current version and why
			return rm.put("ss", 4).put("verDet", versionJson().put("upDes", withdrawn.getString(ver)));
		}
		int ss = upgradeType(ver);
		rm.put("ss", ss);
		if (ss != 3) {
			rm.put("verDet", versionJson());
		}
		if (!in.isNull("channelId")) {
			rm.put("channelId", in.getInt("channelId"));
		}
		String account = in.optString("acct", null);
		if (account == null) {
			return rm.put("sc", 1).put("sp", 1).put("sid", newToken(null));
		}
		User user = findUser(account);
		if (user == null) {
			return rm.put("sc", 4).put("sp", 0);
		}
		if (!user.password.equals(in.optString("password"))) {
			return rm.put("sc", 2).put("sp", 0);
		}
		return rm.put("sc", 1).put("sp", 1).put("sid", newToken(user)).put("userdet", userJson(user));
	}

	private Object logout(Call call) {
		User user = sessions.remove(call.token);
		if (user != null && call.token.equals(user.token)) {
			user.token = null;
		}
		return 1;
	}

	private Object sendCode(Call call) throws Exception {
		String phone = call.body.getString("emailorph");
		// four digits (the app's forms take four), no leading zero: the phone binding sends the code as a number
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(phone, code);
		System.out.println("backend stand-in: verification code for " + phone + " is " + code);
		return new JSONObject().put("rs", 1).put("type", call.body.optInt("type"));
	}

	/** Checks a verification code and uses it up. */
	private boolean takeCode(String phone, String code) {
		if (code != null && code.equals(codes.get(phone))) {
			codes.remove(phone);
			return true;
		}
		return false;
	}

	private Object register(Call call) throws Exception {
		JSONObject in = call.body;
		String phone = in.getString("phoneNum");
		if (findUser(phone) != null) {
			return new JSONObject().put("sc", 3);
		}
		if (!takeCode(phone, in.optString("phcode", null))) {
			return new JSONObject().put("sc", 2);
		}
		User user = newUser(phone, in.optString("nickName", phone), in.getString("password"));
		return new JSONObject().put("sc", 1).put("sid", newToken(user)).put("userdet", userJson(user));
	}

	private Object findPassword(Call call) throws Exception {
		String phone = call.body.getString("emailorph");
		User user = findUser(phone);
		if (user == null || !takeCode(phone, call.body.optString("code", null))) {
			return new Reply(2, new JSONObject().put("rs", user == null ? 3 : 2).put("type", 3));
		}
		user.password = call.body.getString("password");
		// the new password ends the session that the old one opened: its token answers 8 from now on
		sessions.remove(user.token);
		user.token = null;
		return new JSONObject().put("rs", 1).put("type", 3);
	}

	private Object updateUser(Call call) throws Exception {
		JSONObject in = call.body;
		User user = call.user;
		if (in.has("phoneNum")) {
			String phone = in.getString("phoneNum");
			User owner = findUser(phone);
			if (owner != null && owner != user) {
				return 3;
			}
			if (!takeCode(phone, in.optString("phcode", null))) {
				return 2;
			}
			user.phone = phone;
		}
		if (in.has("password")) {
			user.password = in.getString("password");
		}
		user.nickName = in.optString("nickName", user.nickName);
		user.sex = in.optString("sex", user.sex);
		if (in.has("birthday")) {
			user.birthday = Long.parseLong(in.getString("birthday"));
		}
		if (in.has("isShareLocation")) {
			user.shareLocation = in.getInt("isShareLocation") == 1;
		}
		user.picId = in.optString("picId", user.picId);
		user.province = in.optString("province", user.province);
		user.city = in.optString("city", user.city);
		return 1;
	}

	private Object version(Call call) throws Exception {
		return versionJson().put("sc", 1).put("ss", upgradeType(call.body.optString("ver", null)));
	}

	private String imageUrl(String picId) {
		return picId == null ? null : "http://" + host + "/system/image/" + picId + ".jpg";
	}

	private Object uploadImage(Call call) throws Exception {
		if (call.raw.length == 0) {
			return new Reply(2, null);
		}
		String picId = "p" + (images.size() + 1) + "t" + call.params.getOrDefault("type", "1");
		images.put(picId, call.raw);
		return new JSONObject().put("picId", picId).put("bigUrl", imageUrl(picId)).put("smallUrl", imageUrl(picId));
	}

	private Object image(Call call) {
		String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".jpg", "");
		Reply reply = plain("image/jpeg", images.containsKey(name) ? images.get(name) : new byte[0]);
		reply.status = images.containsKey(name) ? 200 : 404;
		return reply;
	}

	private JSONObject userJson(User user) throws Exception {
		double km = 0;
		long saving = 0;
		for (JSONObject trip : user.trips) {
			km += trip.optDouble("totalDist", 0);
			saving += trip.optLong("timeSaving");
		}
		int score = (int) km + 10 * user.trips.size();
		return new JSONObject().put("uuid", String.valueOf(user.id)).put("rtUid", user.id)
				.put("phoneNum", user.phone).put("nickName", user.nickName).put("email", user.email)
				.put("sex", user.sex).put("province", user.province).put("city", user.city)
				.put("birthday", user.birthday).put("headImage", user.picId == null ? 0 : 1)
				.put("score", String.valueOf(score)).put("grade", 1 + score / 100)
				.put("totalMileage", km).put("totalTimeSaving", String.valueOf(saving))
				.put("headBigUrl", imageUrl(user.picId)).put("headSmallUrl", imageUrl(user.picId))
				.put("isShareLocation", user.shareLocation ? 1 : 2).put("picId", user.picId);
	}

	// ---------------------------------------------------------------- friends

	private static void befriend(User a, User b) {
		if (!a.friends.containsKey(b.id)) {
			a.friends.put(b.id, new Link());
		}
		if (!b.friends.containsKey(a.id)) {
			b.friends.put(a.id, new Link());
		}
	}

	/** Whether a shows b its position. */
	private static boolean shares(User a, User b) {
		Link link = a.friends.get(b.id);
		return a.shareLocation && link != null && link.open == 1;
	}

	private JSONObject friendJson(User me, User friend) throws Exception {
		Link link = me.friends.get(friend.id);
		return new JSONObject().put("friendId", String.valueOf(friend.id))
				.put("friendAlias", link.alias != null ? link.alias : friend.nickName)
				.put("headBigUrl", imageUrl(friend.picId)).put("headSmallUrl", imageUrl(friend.picId))
				.put("isOpToMe", shares(friend, me) ? 1 : 2).put("isOpToFriend", shares(me, friend) ? 1 : 2);
	}

	private User user(String id) {
		try {
			return users.get(Integer.valueOf(id.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Object friends(Call call) throws Exception {
		JSONArray list = new JSONArray();
		for (int id : call.user.friends.keySet()) {
			User friend = users.get(id);
			if (call.body.optInt("type", 1) != 2 || shares(friend, call.user)) {
				list.put(friendJson(call.user, friend));
			}
		}
		return list;
	}

	private Object addFriend(Call call) throws Exception {
		JSONObject rm = new JSONObject();
		User me = call.user;
		for (String id : call.body.getString("friendId").split("-")) {
			User friend = user(id);
			if (friend == null || friend == me) {
				return rm.put("status", 4);
			}
			if (me.friends.containsKey(friend.id)) {
				rm.put("status", 2);
			} else if (me.friends.size() >= MAX_FRIENDS || friend.friends.size() >= MAX_FRIENDS) {
				return rm.put("status", 3);
			} else {
				befriend(me, friend);
				rm.put("status", 1);
			}
			rm.put("friendDetail", friendJson(me, friend));
		}
		return rm;
	}

	private Object deleteFriends(Call call) throws Exception {
		for (String id : call.body.getString("friendsId").split("-")) {
			User friend = user(id);
			if (friend == helper) {
				return 5;
			}
			if (friend != null) {
				call.user.friends.remove(friend.id);
				friend.friends.remove(call.user.id);
			}
		}
		return 1;
	}

	private Object updateFriend(Call call) throws Exception {
		User friend = user(call.body.getString("friendId"));
		Link link = friend == null ? null : call.user.friends.get(friend.id);
		if (link == null) {
			return 5;
		}
		link.alias = call.body.optString("friendAlias", link.alias);
		link.open = call.body.optInt("isOpenPosition", link.open);
		return 1;
	}

	private Object searchUser(Call call) throws Exception {
		String content = call.body.optString("content").trim();
		JSONArray list = new JSONArray();
		for (User user : users.values()) {
			if (user != call.user && !content.isEmpty() && (content.equals(user.phone) || user.nickName.contains(content))) {
				list.put(new JSONObject().put("uuid", String.valueOf(user.id)).put("nickName", user.nickName)
						.put("grade", userJson(user).getInt("grade")).put("isFriend", call.user.friends.containsKey(user.id))
						.put("headBigUrl", imageUrl(user.picId)).put("headSmallUrl", imageUrl(user.picId)));
			}
		}
		return list;
	}

	private Object userDetail(Call call) throws Exception {
		String uid = call.body.optString("uid", "");
		User user = uid.isEmpty() ? call.user : user(uid);
		if (user == null) {
			return new Reply(2, null);
		}
		JSONObject rm = userJson(user);
		if (call.user.friends.containsKey(user.id)) {
			rm.put("friendDetail", friendJson(call.user, user));
		}
		return rm;
	}

	private Object contacts(Call call) throws Exception {
		JSONArray in = call.body.optJSONArray("phoneContacts");
		JSONArray list = new JSONArray();
		for (int i = 0; in != null && i < in.length(); i++) {
			JSONObject contact = in.getJSONObject(i);
			User user = findUser(contact.optString("phone"));
			if (user != null && user != call.user) {
				list.put(new JSONObject().put("phone", user.phone).put("uuid", String.valueOf(user.id))
						.put("name", contact.optString("name", user.nickName)).put("isFriend", call.user.friends.containsKey(user.id)));
			}
		}
		return list;
	}

	private Object shareDestination(Call call) throws Exception {
		JSONObject in = call.body;
		String link = "http://www.navi-share.example/webnavi/navi.htm?source=1&address="
				+ URLEncoder.encode(in.optString("address"), "UTF-8") + "&name=" + URLEncoder.encode(in.optString("name"), "UTF-8")
				+ "&lng=" + in.optDouble("lng") + "&lat=" + in.optDouble("lat");
		String sender = call.user != null ? call.user.nickName + " " : "";
		String text = (sender + in.optString("leaveMessage") + " " + in.optString("name") + " " + in.optString("address")).trim()
				+ " " + shorten(link);
		for (String id : in.optString("friendIds").split("-")) {
			User friend = id.isEmpty() ? null : user(id);
			if (!id.isEmpty() && (friend == null || call.user != null && !call.user.friends.containsKey(friend.id))) {
				return new Reply(16, null);
			}
		}
		return text;
	}

	// ---------------------------------------------------------------- positions, trips, feedback, links

	private Object uploadPosition(Call call) throws Exception {
		User user = call.user;
		if (call.body.has("location")) {
			user.location = call.body.getJSONObject("location").put("stamp", System.currentTimeMillis());
		}
		user.naviinfo = call.body.optJSONObject("naviinfo");
		if (call.body.has("route")) {
			user.route = call.body.getJSONObject("route");
		} else if (user.naviinfo == null) {
			user.route = null;
		}
		return user.naviinfo != null ? 1 : 2;
	}

	private Object friendPosition(Call call) throws Exception {
		User friend = user(call.body.optString("friend_id"));
		if (friend == null || !call.user.friends.containsKey(friend.id)) {
			return new Reply(16, null);
		}
		if (!shares(friend, call.user)) {
			return new JSONObject().put("status", 2);
		}
		// type 1: location, 2: and navigation state, 3: and the route when it is not the one the caller has
		int type = call.body.optInt("type", 3);
		JSONObject detail = new JSONObject().put("location", friend.location).put("naviinfo", type >= 2 ? friend.naviinfo : null);
		if (type == 3 && friend.naviinfo != null && friend.naviinfo.optLong("route_id", -1) != call.body.optLong("route_id", -1)) {
			detail.put("route", friend.route);
		}
		return new JSONObject().put("status", 1).put("detail", detail);
	}

	private Object addTrip(Call call) throws Exception {
		call.user.trips.add(call.body.getJSONObject("ctnt"));
		return 1;
	}

	private Object feedback(Call call) throws Exception {
		feedback.add(new JSONObject(call.body.toString()).put("user", call.user == null ? null : call.user.id));
		return 1;
	}

	private String shorten(String url) {
		String id = Integer.toString(links.size() + 1, 36);
		links.put(id, url);
		return "http://www.navi-share.example/s/" + id;
	}

	private Object shortUrl(Call call) throws Exception {
		return shorten(call.body.getString("url"));
	}

	private Object redirect(Call call) {
		String url = links.get(call.path.substring(call.path.lastIndexOf('/') + 1));
		Reply reply = plain("text/plain", url == null ? "no such link" : "");
		reply.status = url == null ? 404 : 302;
		reply.location = url;
		return reply;
	}

	private Object saveFavourites(Call call) throws Exception {
		JSONArray in = call.body.optJSONArray("pois");
		JSONArray pois = new JSONArray();
		for (int i = 0; in != null && i < in.length(); i++) {
			pois.put(new JSONObject(in.getJSONObject(i).toString()).put("poiId", i + 1)
					.put("type", String.valueOf(in.getJSONObject(i).opt("type"))));
		}
		call.user.pois = pois;
		return new JSONObject().put("sc", "1");
	}

	// ---------------------------------------------------------------- traffic and offline data

	private Object events(Call call) throws Exception {
		long now = System.currentTimeMillis();
		Long since = call.body.has("sinceTime") ? call.body.getLong("sinceTime") : null;
		return new JSONObject().put("sinceTime", now)
				.put("dts", catalog.events(since, call.body.optInt("prv"), call.body.optInt("cty")));
	}

	private Object eventDetail(Call call) throws Exception {
		JSONObject e = catalog.find("events", "eventid", call.body.getInt("eventid"));
		if (e == null) {
			return new Reply(2, null);
		}
		String text = e.getString("title") + "：" + e.getString("ads") + "，" + e.getString("cnt");
		return new JSONObject().put("desc", e.getString("title")).put("attr", e.getString("ads")).put("detail", e.getString("cnt"))
				.put("wbcnt", text).put("mmscnt", text).put("smscnt", text);
	}

	private Object forecastTrend(Call call) throws Exception {
		JSONObject in = call.body;
		double x1 = in.getDouble("x1"), y1 = in.getDouble("y1");
		int city = in.optInt("cityId1");
		if (city <= 0) {
			JSONObject area = catalog.areaAt(x1, y1);
			city = area == null ? 0 : area.getInt("cityCode");
		}
		long length = Math.round(PlaceData.distance(y1, x1, in.getDouble("y2"), in.getDouble("x2")) * 1.3);
		return new JSONObject().put("status", 1)
				.put("result", new JSONObject().put("roadLength", length).put("timeList", catalog.timeList(city)));
	}

	/** Trip durations in seconds for each departure time, from the forecast speeds of that hour. */
	private Object forecastTimes(Call call) throws Exception {
		JSONObject in = call.body;
		double x1 = in.getDouble("x1"), y1 = in.getDouble("y1");
		JSONObject area = catalog.areaAt(x1, y1);
		int city = in.optInt("cityId1", area == null ? 0 : area.getInt("cityCode"));
		double length = PlaceData.distance(y1, x1, in.getDouble("y2"), in.getDouble("x2")) * 1.3;
		JSONArray times = in.optJSONArray("times");
		JSONArray result = new JSONArray();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; times != null && i < times.length(); i++) {
			calendar.setTimeInMillis(times.getLong(i));
			double speed = catalog.speed(city, calendar.get(Calendar.HOUR_OF_DAY));
			result.put(new JSONObject().put("time", times.getLong(i)).put("duration", Math.round(length * 3.6 / speed)));
		}
		return new JSONObject().put("status", 1).put("result", result);
	}

	/** The city at a position (or of a city code), whether it has live traffic, and its traffic index now (0 free to 10 jammed, from the hour's speed). */
	private Object cityAt(Call call) throws Exception {
		JSONObject in = call.body;
		JSONObject area = in.has("cityCode") ? catalog.find("areas", "cityCode", in.getInt("cityCode")) : catalog.areaAt(in.optDouble("lng"), in.optDouble("lat"));
		if (area == null) {
			return new Reply(2, null);
		}
		return new JSONObject().put("cityCode", area.getInt("cityCode")).put("provinceCode", area.getInt("provinceCode"))
				.put("cityName", area.getString("cityName")).put("provinceName", area.getString("provinceName"))
				.put("tmcSupport", area.getInt("tmc")).put("indice", Math.max(0, Math.min(10,
						Math.round((60 - catalog.speed(area.getInt("cityCode"), Calendar.getInstance().get(Calendar.HOUR_OF_DAY))) / 6))));
	}

	/** The system messages pushed to the app in a city (PushChannel). */
	synchronized List<JSONObject> cityMessages(String cityCode) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject message : catalog.list("messages")) {
			if (message.getString("cityCode").equals(cityCode)) {
				list.add(message.put("createTime", catalog.loadTime));
			}
		}
		return list;
	}

	private Object message(Call call) throws Exception {
		JSONObject message = catalog.find("messages", "id", call.body.optLong("id"));
		return message == null ? new Reply(2, null) : message.put("isReach", true);
	}

	private Object messages(Call call) throws Exception {
		JSONArray list = new JSONArray();
		for (String id : call.body.optString("ids").split("-")) {
			JSONObject message = catalog.find("messages", "id", id);
			if (message != null) {
				list.put(message.put("isReach", true).put("createTime", catalog.loadTime));
			}
		}
		return list;
	}

	private Object offlineInfo(Call call) throws Exception {
		for (JSONObject file : catalog.list("offline")) {
			if (file.getInt("id") == call.body.optInt("id")) {
				return new JSONObject().put("id", file.getInt("id")).put("ver", file.getInt("ver"))
						.put("url", "http://" + host + "/system/offline/" + file.getString("name"));
			}
		}
		return new Reply(2, null);
	}

	private Object offlineVersion(Call call) throws Exception {
		JSONObject newest = null;
		for (JSONObject file : catalog.list("offline")) {
			if (newest == null || file.getInt("ver") > newest.getInt("ver")) {
				newest = file;
			}
		}
		if (newest == null || newest.getInt("ver") <= call.body.optInt("ver")) {
			return new JSONObject().put("state", 0).put("ver", call.body.optInt("ver"));
		}
		return new JSONObject().put("state", 1).put("ver", newest.getInt("ver"))
				.put("url", "http://" + host + "/system/offline/" + newest.getString("name"));
	}

	private Object offlineFile(Call call) throws Exception {
		String name = call.path.substring(call.path.lastIndexOf('/') + 1);
		for (JSONObject file : catalog.list("offline")) {
			if (file.getString("name").equals(name)) {
				return plain("application/octet-stream", file.getString("content"));
			}
		}
		Reply reply = plain("text/plain", "no such file");
		reply.status = 404;
		return reply;
	}

	// ---------------------------------------------------------------- coupons and merchants

	private Object receiveCoupon(Call call) throws Exception {
		String id = call.body.optString("couPonsId");
		JSONObject coupon = catalog.find("coupons", "id", id);
		if (coupon == null) {
			return new JSONObject().put("status", 4);
		}
		int stock = coupon.getInt("stock");
		if (!call.user.coupons.containsKey(id)) {
			// a coupon got again gives the code already held, without taking another from stock
			if (stock <= 0) {
				return new JSONObject().put("status", 2);
			}
			coupon.put("stock", --stock);
			call.user.coupons.put(id, String.format("%s-%08d", id.toUpperCase(), random.nextInt(100000000)));
		}
		return new JSONObject().put("status", 1).put("content", coupon.getString("name") + " " + call.user.coupons.get(id)).put("count", stock);
	}

	private Object couponDetail(Call call) throws Exception {
		JSONObject coupon = catalog.find("coupons", "id", call.body.optString("couPonsId"));
		if (coupon == null) {
			return new Reply(2, null);
		}
		coupon.put("viewCount", coupon.optInt("viewCount") + 1);
		return Catalog.couponJson(coupon);
	}

	private Object merchantDetail(Call call) throws Exception {
		JSONObject merchant = catalog.find("merchants", "poiId", call.body.optString("poiId"));
		return merchant == null ? new Reply(2, null) : catalog.merchantJson(merchant, 0, 0, true);
	}

	private Object merchantsByPosition(Call call) throws Exception {
		JSONObject in = call.body;
		int position = in.optInt("recommendPositionNum");
		return catalog.merchants(m -> Catalog.has(m.optJSONArray("positions"), position), in.optInt("cityId"),
				in.optDouble("x", 0), in.optDouble("y", 0), in.optInt("page"), in.optInt("pageSize"));
	}

	private Object merchantsByCoupon(Call call) throws Exception {
		JSONObject in = call.body;
		JSONObject coupon = catalog.find("coupons", "id", in.optString("couponsId"));
		JSONArray poiIds = coupon == null ? new JSONArray() : coupon.getJSONArray("poiIds");
		return catalog.merchants(m -> Catalog.has(poiIds, m.getString("poiId")), in.optInt("cityId"),
				in.optDouble("x", 0), in.optDouble("y", 0), in.optInt("page"), in.optInt("pageSize"));
	}

	private Object merchantsByIds(Call call) throws Exception {
		JSONObject coupon = catalog.find("coupons", "id", call.body.optString("couPonsId"));
		JSONArray ids = new JSONArray(Arrays.asList(call.body.optString("poiIds").split("-")));
		return catalog.merchants(m -> Catalog.has(ids, m.getString("poiId"))
				&& (coupon == null || Catalog.has(coupon.getJSONArray("poiIds"), m.getString("poiId"))), 0, 0, 0, 0, 0);
	}

	private Object couponsBySubType(Call call) throws Exception {
		JSONObject in = call.body;
		String subType = in.optString("couponsSubTypeId");
		return catalog.coupons(c -> c.getString("subTypeId").equals(subType), in.optInt("cityId"), in.optInt("page"), in.optInt("pageSize"));
	}

	private Object couponsByPosition(Call call) throws Exception {
		JSONObject in = call.body;
		int position = in.optInt("recommendPositionNum");
		return catalog.coupons(c -> Catalog.has(c.optJSONArray("positions"), position), in.optInt("cityId"), in.optInt("page"), in.optInt("pageSize"));
	}

	/** A coupon's shared link (http://navi-share.example/c/<id>) leads to its page, which names the coupon. */
	private Object couponLink(Call call) {
		Reply reply = plain("text/plain", "");
		reply.status = 302;
		reply.location = "http://www.navi-share.example/coupon.htm?couPonsId=" + call.path.substring(call.path.lastIndexOf('/') + 1);
		return reply;
	}

	/** The welfare page's recommend positions asked for, of the city or of every city (cityId 0). */
	private Object positions(Call call) throws Exception {
		JSONArray nums = new JSONArray(Arrays.asList(call.body.optString("recommendPositionNums").split("-")));
		JSONArray list = new JSONArray();
		for (JSONObject position : catalog.list("positions")) {
			if (Catalog.has(nums, position.get("id")) && (position.optInt("cityId") == 0 || position.optInt("cityId") == call.body.optInt("cityId"))) {
				list.put(position);
			}
		}
		return list;
	}

	private Object couponsByMerchant(Call call) throws Exception {
		JSONObject in = call.body;
		String poiId = in.optString("poiId");
		return catalog.coupons(c -> Catalog.has(c.getJSONArray("poiIds"), poiId), in.optInt("cityId"), in.optInt("page"), in.optInt("pageSize"));
	}

	// ---------------------------------------------------------------- Weibo stand-in

	/** Accepts a post with an OAuth2 token; answers like Weibo with the stored status. */
	private Object weiboPost(Call call) throws Exception {
		String auth = call.params.get("authorization");
		// Any non-empty text after "OAuth2 " is accepted here, whereas Weibo itself accepts only a
		// valid access token.
		if (auth == null || !auth.startsWith("OAuth2 ") || auth.length() <= 7) {
			Reply reply = plain("application/json", new JSONObject().put("error", "auth faild!").put("error_code", 21301));
			reply.status = 403;
			return reply;
		} else {
			String status = call.params.get("status");
			if (status == null) {
				String body = new String(call.raw, StandardCharsets.UTF_8);
				int at = body.indexOf("name=\"status\"");
				int start = at < 0 ? -1 : body.indexOf("\r\n\r\n", at);
				status = start < 0 ? null : body.substring(start + 4, body.indexOf("\r\n", start + 4));
			}
			// Weibo's reply to a post carries many more fields, such as the posting user; this one
			// has only id, text and created_at.
			JSONObject post = new JSONObject().put("id", weiboPosts.size() + 1).put("text", status)
					.put("created_at", new java.util.Date().toString());
			weiboPosts.add(post);
			return plain("application/json", post);
		}
	}
}
