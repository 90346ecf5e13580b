// Stand-in for the app's back-end server: a small in-memory HTTP server (JDK HttpServer) on 127.0.0.1
// that computes each answer of the app's REST calls from the request and its state, seeded from data.json
// beside this file. Tests: ensureStarted(), reset(), state(); hooks GET /test/sms?pn=, POST /test/pay/paid?id=.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
	private static StandInServer running;
	private final HttpServer http;
	private final Random rnd = new Random();
	private JSONObject st;

	public static void main(String[] args) throws Exception {
		start(Integer.getInteger("standin.port", 6767));
		System.out.println("stand-in server on http://127.0.0.1:" + Integer.getInteger("standin.port", 6767));
		Thread.currentThread().join();
	}

	/** The running instance, started on standin.port (default 6767) on first use. */
	public static synchronized StandInServer ensureStarted() {
		return start(Integer.getInteger("standin.port", 6767));
	}

	/** Starts the server; if one already runs in this JVM, returns it. */
	public static synchronized StandInServer start(int port) {
		if (running == null) {
			try {
				running = new StandInServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server: port " + port, e);
			}
		}
		return running;
	}

	private StandInServer(int port) throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "standin-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public void stop() {
		synchronized (StandInServer.class) {
			http.stop(0);
			if (running == this) running = null;
		}
	}

	/** Reloads the seed data; sessions stay, so a request still under way from before gets no -99. */
	public synchronized void reset() {
		Object sessions = st == null ? null : st.get("sessions");
		st = JSON.parseObject(seed());
		if (sessions != null) st.put("sessions", sessions);
	}

	/** The live state (e.g. state().getJSONObject("version").put("version", 2)). */
	public synchronized JSONObject state() {
		return st;
	}

	private static String seed() {
		try {
			String p = System.getProperty("standin.data");
			Path f = Paths.get(p != null ? p : "stubs/standin/server/data.json");
			if (Files.exists(f)) return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
			try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
				if (in == null) throw new IOException("data.json not found (set -Dstandin.data=<path>)");
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
				return new String(b.toByteArray(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- HTTP

	static class Req {
		String method, path, body, aid, key;
		Map<String, List<String>> q = new HashMap<>();

		String q(String k) {
			List<String> v = q.get(k);
			return v == null ? null : v.get(0);
		}

		List<String> all(String k) {
			return q.containsKey(k) ? q.get(k) : Collections.<String>emptyList();
		}

		JSONObject json() {
			JSONObject o = body == null || body.trim().isEmpty() ? null : JSON.parseObject(body);
			return o == null ? new JSONObject() : o;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getPath();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				if (raw.chars().anyMatch(c -> c > 127) && raw.chars().allMatch(c -> c < 256))
					raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				for (String kv : raw.split("&")) {
					int i = kv.indexOf('=');
					if (kv.isEmpty()) continue;
					r.q.computeIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), k -> new ArrayList<>()).add(i < 0 ? "" : dec(kv.substring(i + 1)));
				}
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			InputStream in = ex.getRequestBody();
			for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
			r.body = new String(b.toByteArray(), StandardCharsets.UTF_8);
			String h = ex.getRequestHeaders().getFirst("Authorization");
			r.key = h != null && h.startsWith("Basic ") ? h.substring(6) : r.q("aid") != null && r.q("sk") != null ? r.q("aid") + r.q("sk") : null;
			Object res;
			synchronized (this) {
				res = route(r);
			}
			if (res instanceof byte[]) {
				out = (byte[]) res;
				type = "image/png";
			} else {
				if (res == null) status = 404;
				out = JSON.toJSONString(res == null ? fail(-1, "not found") : res, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = JSON.toJSONString(fail(-1, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object route(Req r) throws Exception {
		tick();
		String p = r.path;
		for (Object o : arr("sessions"))
			if (r.key != null && r.key.equals(((JSONObject) o).getString("aid") + ((JSONObject) o).getString("sk")))
				r.aid = ((JSONObject) o).getString("aid");
		if (p.equals("/acc/stat")) return r.aid == null ? fail(-99, "登录已失效，请重新登录") : ok(null);
		boolean open = p.equals("/acc/login") || p.equals("/version/info") || p.equals("/fs") || p.startsWith("/pub/") || p.startsWith("/test/");
		if (!open && r.aid == null) return fail(-99, "登录已失效，请重新登录");
		JSONObject b, d, e, x;
		switch (p) {
			// ---- 1. account / session
			case "/acc/login":
				b = r.json();
				x = find("accounts", "pn", b.getString("pn"));
				if (x == null || !x.getString("password").equals(b.getString("password"))) return fail(-1, "用户名或密码错误");
				String sk = UUID.randomUUID().toString().replace("-", "");
				arr("sessions").add(obj("aid", x.get("id"), "sk", sk));
				return ok(obj("host", "127.0.0.1", "aid", x.get("id"), "deviceId", x.get("id"), "securityKey", sk, "nickName", x.get("nickName")));
			case "/acc/view":
				return ok(clean(find("accounts", "id", r.aid), "password", "geo"));
			case "/acc/upt":
				b = r.json();
				x = find("accounts", "id", r.aid);
				for (String k : new String[]{"name", "email", "nickName"})
					if (b.containsKey(k)) x.put(k, b.get(k));
				return ok(clean(x, "password", "geo"));
			case "/acc/pn/code": {
				String pn = r.q("pn");
				if (pn == null || !pn.matches("1\\d{10}")) return fail(-1, "手机号码不正确");
				if (!md5(pn + "HSMR").substring(8, 24).equals(r.q("crc"))) return fail(-1, "校验失败");
				x = find("accounts", "pn", pn);
				if (x != null) return fail(-1, "该手机号码已被使用");
				JSONObject sms = st.getJSONObject("sms"), s = sms.getJSONObject(pn);
				long left = s == null ? 0 : 60 - (now() - s.getLongValue("at")) / 1000;
				if (left > 0) {
					JSONObject f = fail(-3, "请" + left + "秒后再获取验证码");
					f.put("data", (int) left);
					return f;
				}
				sms.put(pn, obj("code", String.format("%06d", rnd.nextInt(1000000)), "at", now(), "aid", r.aid));
				return ok(60, "验证码已发送");
			}
			case "/acc/pn/change":
				x = st.getJSONObject("sms").getJSONObject(r.q("pn"));
				if (x == null || !x.getString("code").equals(r.q("code")) || !r.aid.equals(x.getString("aid"))) return fail(-1, "验证码不正确");
				b = r.json();
				if (empty(b.getString("pwd"))) return fail(-1, "密码不能为空");
				st.getJSONObject("sms").remove(r.q("pn"));
				x = find("accounts", "id", r.aid);
				x.put("pn", r.q("pn"));
				x.put("password", b.getString("pwd"));
				return ok(null, "手机号码修改成功");
			case "/acc/upt/location":
				x = r.json().getJSONObject("extInfo");
				x = x == null ? null : x.getJSONObject("geo");
				if (x == null) return fail(-1, "缺少位置信息");
				find("accounts", "id", r.aid).put("geo", x);
				return ok(obj("city", nearest(x.getDoubleValue("x"), x.getDoubleValue("y")).get("_id")));
			case "/acc/sync": {
				List<JSONObject> devs = new ArrayList<>();
				for (Object o : arr("devices"))
					if (r.aid.equals(((JSONObject) o).getString("owner")) || favs(r.aid).contains(((JSONObject) o).getString("id")))
						devs.add((JSONObject) o);
				return ok(obj("devs", devs, "zones", all("zones", "uid", r.aid), "scenes", all("scenes", "uid", r.aid)));
			}
			// ---- 2. addresses
			case "/acc/addr/lst": {
				List<JSONObject> l = all("addresses", "aid", r.aid);
				l.sort((a1, a2) -> Boolean.compare(a2.getBooleanValue("def"), a1.getBooleanValue("def")));
				return ok(l);
			}
			case "/acc/addr/del":
			case "/acc/addr/def":
				x = mine("addresses", r.q("id"), r.aid);
				if (x == null) return fail(-1, "地址不存在");
				if (p.endsWith("del")) arr("addresses").remove(x);
				else for (JSONObject a : all("addresses", "aid", r.aid)) a.put("def", a == x);
				return ok(null);
			case "/acc/addr/save": {
				b = r.json();
				for (String k : "contactName,contactPn,prov,city,dist,addr".split(","))
					if (empty(b.getString(k))) return fail(-1, "请填写完整的地址信息");
				x = empty(b.getString("id")) ? null : mine("addresses", b.getString("id"), r.aid);
				if (x == null && !empty(b.getString("id"))) return fail(-1, "地址不存在");
				if (x == null) arr("addresses").add(x = obj("id", "addr" + next(), "aid", r.aid, "def", all("addresses", "aid", r.aid).isEmpty()));
				for (String k : "contactName,contactPn,prov,city,dist,addr,business".split(",")) x.put(k, b.get(k));
				return ok(x.get("id"));
			}
			case "/bc/lst": {
				JSONArray l = st.getJSONObject("business").getJSONArray(r.q("prov") + "/" + r.q("city") + "/" + r.q("dist"));
				return ok(l == null ? new JSONArray() : l);
			}
			// ---- 3. products, payments
			case "/prd/lst": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject o : all("products", "eid", r.q("eid")))
					if ((r.q("status") == null || r.q("status").equals(o.getString("status"))) && (r.all("types").isEmpty() || r.all("types").contains(o.getString("type"))))
						l.add(obj("prd", clean(o, "eid", "status")));
				return ok(l);
			}
			case "/ep/view/app":
				e = find("enterprises", "id", r.q("id"));
				return e == null ? fail(-1, "商家不存在") : ok(e);
			case "/pay/add": {
				b = r.json();
				e = find("enterprises", "id", r.q("eid"));
				JSONArray ids = b.getJSONArray("prdIds"), items = new JSONArray();
				if (e == null) return fail(-1, "商家不存在");
				if (ids == null || ids.isEmpty()) return fail(-1, "请选择商品");
				Map<String, Integer> sizes = new HashMap<>();
				if (b.getJSONArray("prds") != null)
					for (Object o : b.getJSONArray("prds"))
						sizes.put(((JSONObject) o).getString("id"), Math.max(1, ((JSONObject) o).getIntValue("size")));
				int catalog = 0;
				for (Object id : ids) {
					x = find("products", "id", String.valueOf(id));
					if (x == null || !e.get("id").equals(x.get("eid"))) return fail(-1, "商品不存在");
					x = clean(x, "eid", "status");
					x.put("size", sizes.containsKey(String.valueOf(id)) ? sizes.get(String.valueOf(id)) : 1);
					items.add(x);
					if (x.getIntValue("type") != 5) catalog = x.getIntValue("type") == 9 ? 3 : 4;
				}
				x = newPay(r.aid, e, catalog, items);
				x.put("contact", b.get("contact"));
				x.put("remark", b.get("remark"));
				return ok(x.get("id"));
			}
			case "/pay/view":
				x = pay(r);
				return x == null ? fail(-1, "账单不存在") : ok(view(x));
			case "/pay": {
				x = pay(r);
				if (x == null) return fail(-1, "账单不存在");
				if (x.getIntValue("status") != 0 && x.getIntValue("status") != 2) return fail(-1, "该账单不能支付");
				String t = String.valueOf(r.q("type"));
				if (!t.matches("7|8|14") || t.equals("14") && !view(x).getBooleanValue("hasBestpay")) return fail(-1, "不支持的支付方式");
				x.put("type", Integer.parseInt(t));
				if (t.equals("7"))
					return ok(obj("appid", "wxstandin", "partnerid", "1900000001", "prepayid", "wx" + x.get("id") + now(), "noncestr", md5("" + rnd.nextLong()),
							"timestamp", String.valueOf(now() / 1000), "package", "Sign=WXPay", "paySign", md5(x.get("id") + ":" + x.get("payment"))));
				return ok("out_trade_no=\"" + x.get("id") + "\"&subject=\"" + x.get("msg") + "\"&total_fee=\"" + x.get("payment") + "\"&pay_type=\"" + t + "\"");
			}
			case "/pay/status":
			case "/pay/upl/status":
				x = pay(r);
				if (x == null) return fail(-1, "账单不存在");
				if (p.equals("/pay/upl/status")) x.put("log", r.q("log"));
				return ok(clean(x, "aid", "log"));
			case "/pay/cancel":
				x = pay(r);
				if (x == null) return fail(-1, "账单不存在");
				if (x.getIntValue("catalog") == 1 || x.getIntValue("status") != 0 && x.getIntValue("status") != 2) return fail(-1, "该账单不能取消");
				x.put("status", 1);
				x.put("updateTime", now());
				return ok(null);
			case "/pay/lst": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject o : all("payments", "aid", r.aid))
					if (r.all("catalogs").isEmpty() || r.all("catalogs").contains(o.getString("catalog"))) l.add(o);
				l.sort((a1, a2) -> Long.compare(a2.getLongValue("createTime"), a1.getLongValue("createTime")));
				List<JSONObject> res = new ArrayList<>();
				int max = r.q("iDisplayLength") == null ? 10 : Integer.parseInt(r.q("iDisplayLength"));
				for (JSONObject o : l.subList(0, Math.min(max, l.size())))
					res.add(obj("pay", clean(o, "aid", "log"), "ep", find("enterprises", "id", o.getString("eid"))));
				return ok(res);
			}
			case "/kzy/balances": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject o : all("balances", "aid", r.aid))
					l.add(obj("ep", find("enterprises", "id", o.getString("eid")), "ab", clean(o, "aid", "eid")));
				return ok(l);
			}
			case "/prd/card": {
				b = r.json();
				e = find("enterprises", "tag", b.getString("tag"));
				if (e == null) return fail(-1, "经销商不存在");
				if (b.getIntValue("flow") == 6) {
					String err = bind(r.aid, b.getString("mac"), null);
					return err == null ? ok(null, "绑定成功") : fail(-1, err);
				}
				x = find("products", "id", b.getString("mac"));
				if (b.getIntValue("flow") != 5 || x == null || !e.get("id").equals(x.get("eid"))) return fail(-1, "二维码数据不正确");
				x = clean(x, "eid", "status");
				x.put("size", 1);
				JSONArray one = new JSONArray();
				one.add(x);
				return ok(view(newPay(r.aid, e, x.getIntValue("type") == 5 ? 0 : 4, one)));
			}
			// ---- 4. devices, billing, favourites, QR
			case "/kzy/home": {
				List<JSONObject> favos = new ArrayList<>(), act = new ArrayList<>();
				for (Object id : favs(r.aid))
					if ((d = find("devices", "id", (String) id)) != null) favos.add(d);
				for (JSONObject o : all("balances", "aid", r.aid))
					if (runs(o) && (d = find("devices", "id", o.getJSONObject("wp").getString("did"))) != null
							&& (r.all("types").isEmpty() || r.all("types").contains(d.getString("type")))) act.add(d);
				return ok(obj("ad", ad(null), "favos", favos, "actives", act, "eps", arr("enterprises")));
			}
			case "/kzy/dev/schema":
				d = find("devices", "id", r.q("did"));
				if (d == null) return fail(-1, "设备不存在");
				e = epOf(d);
				x = obj("dev", d, "ep", e);
				if (e != null) x.put("ab", clean(ab(r.aid, e.getString("id"), false), "aid", "eid"));
				if ("true".equals(r.q("hasAd"))) x.put("ad", ad(e));
				if ("true".equals(r.q("hasRate"))) x.put("wr", obj("rates", rates(d)));
				return ok(x);
			case "/dev/wp/billing/start": {
				d = find("devices", "id", r.q("did"));
				e = find("enterprises", "id", r.q("eid"));
				if (d == null || e == null || epOf(d) != e) return fail(-1, "设备不存在");
				if (d.getIntValue("nwkStatus") == 0) return fail(-1, "设备不在线");
				for (Object o : arr("balances")) {
					x = (JSONObject) o;
					if (runs(x) && r.aid.equals(x.getString("aid"))) return fail(-1, "此帐号在其它设备上的计费尚未结束！");
					if (runs(x) && d.get("id").equals(x.getJSONObject("wp").get("did"))) return fail(-1, "设备正在被他人使用");
				}
				x = ab(r.aid, e.getString("id"), true);
				double min = rates(d).isEmpty() ? 0.01 : Collections.min(rates(d).toJavaList(Double.class));
				if (x.getDoubleValue("balance") < min) return fail(-1, "余额不足，请先充值");
				x.put("wp", obj("did", d.get("id"), "eid", e.get("id"), "beginTime", now(), "endTime", 0L, "spend", 0.0));
				if (d.getIntValue("type") != 10) d.put("powStatus", 1);
				else if (d.getJSONArray("extStatus") != null) d.getJSONArray("extStatus").getJSONObject(0).put("status", 1); // reserved: 准备中
				return ok(null, "计费已开始");
			}
			case "/dev/wp/billing/end":
				x = ab(r.aid, r.q("eid"), false);
				if (x == null || !runs(x)) return fail(-1, "没有进行中的计费");
				d = find("devices", "id", x.getJSONObject("wp").getString("did"));
				finish(x, d, d != null && d.getIntValue("type") == 10 ? washRate(d) : perMinute(x, d));
				return ok(null, "计费已结束");
			case "/dev/wp/billing/balance":
				x = ab(r.aid, r.q("eid"), false);
				if (x == null) return ok(null);
				b = clean(x, "aid", "eid");
				d = runs(x) ? find("devices", "id", x.getJSONObject("wp").getString("did")) : null;
				if (d != null && d.getIntValue("type") != 10) { // a dispenser's spend so far: what ending now would charge
					b.put("wp", clean(x.getJSONObject("wp")));
					b.getJSONObject("wp").put("spend", perMinute(x, d));
				}
				return ok(b);
			case "/dev/wp/cmd": {
				b = r.json();
				d = find("devices", "id", b.getString("did"));
				JSONArray es = b.getJSONArray("extStatus");
				int mode = es == null || es.isEmpty() ? 0 : es.getJSONObject(0).getIntValue("mode");
				x = d == null || epOf(d) == null ? null : ab(r.aid, epOf(d).getString("id"), false);
				if (x == null || !runs(x) || !d.get("id").equals(x.getJSONObject("wp").get("did"))) return fail(-1, "请先开始计费");
				JSONArray ds = d.getJSONArray("extStatus");
				if (ds == null || mode < 1 || mode > Math.min(ds.size(), rates(d).size())) return fail(-1, "不支持的模式");
				if (ds.getJSONObject(0).getIntValue("mode") != 0) return fail(-1, "设备正在运行");
				if (x.getDoubleValue("balance") < rates(d).getDoubleValue(mode - 1)) return fail(-1, "余额不足，请先充值");
				ds.getJSONObject(0).putAll(obj("mode", mode, "status", es.getJSONObject(0).getIntValue("status"), "beginTime", now()));
				d.put("powStatus", 1);
				return ok(null, "设备已启动");
			}
			case "/share/visit": {
				String mac = r.json().getString("mac");
				d = mac == null ? null : find("devices", "id", mac);
				if (d == null && mac != null) d = find("devices", "id", validId(mac));
				if (d == null) return fail(-1, "设备不存在");
				if (!favs(r.aid).contains(d.getString("id"))) favs(r.aid).add(d.getString("id"));
				return ok(d.get("id"));
			}
			case "/dev/del":
				d = find("devices", "id", r.q("did"));
				if (favs(r.aid).remove(r.q("did"))) return ok(null);
				if (d == null || !r.aid.equals(d.getString("owner"))) return fail(-1, "设备不存在");
				d.put("owner", "");
				return ok(null);
			case "/dev/wp/kb":
				d = find("devices", "id", r.q("did"));
				if (d == null && !empty(r.q("did")))
					arr("devices").add(d = obj("id", r.q("did"), "name", "新设备", "mac", r.q("did").replaceFirst("^0+", ""), "model", 1,
							"type", "1".equals(r.q("flow")) ? 9 : 8, "nwkType", 1, "nwkStatus", 1, "powStatus", 0, "svrType", 1, "owner", "",
							"authTime", now(), "extInfo", new JSONObject()));
				return d == null ? fail(-1, "设备不存在") : ok(obj("device", d));
			case "/dev/wp/qrcode": {
				String t = st.getJSONObject("qrcodes").getString(r.q("id"));
				return t == null ? fail(-1, "二维码数据不正确") : ok(t);
			}
			case "/pub/qr/flow/verify":
				b = r.json();
				d = empty(b.getString("mac")) ? null : find("devices", "id", validId(b.getString("mac")));
				e = !empty(b.getString("tag")) ? find("enterprises", "tag", b.getString("tag")) : d == null ? null : epOf(d);
				if (b.getIntValue("flow") < 1 || b.getIntValue("flow") > 6) return fail(-1, "无效的二维码");
				return e == null ? fail(-1, "经销商不存在") : ok(obj("eid", e.get("id"), "device", d));
			case "/ep/view-tag": {
				String tag = String.valueOf(r.q("tag"));
				if (tag.contains("%")) tag = dec(tag);
				e = find("enterprises", "tag", tag);
				return e == null ? fail(-1, "经销商不存在") : ok(e);
			}
			case "/ep/updatebrandver": {
				b = r.json().getJSONObject("device");
				if (b == null || empty(b.getString("id"))) return fail(-1, "缺少设备信息");
				String cid = empty(r.q("cid")) ? r.aid : r.q("cid");
				d = find("devices", "id", b.getString("id"));
				if (d == null) arr("devices").add(d = obj("nwkStatus", 1, "powStatus", 0, "svrType", 1, "authTime", now()));
				String owner = d.getString("owner");
				if (empty(owner) || owner.equals(cid) || owner.equals(r.aid)) {
					b.remove("owner");
					JSONObject ext = d.getJSONObject("extInfo");
					if (ext != null && b.getJSONObject("extInfo") != null) b.put("extInfo", ext.fluentPutAll(b.getJSONObject("extInfo")));
					d.putAll(b);
					d.put("owner", owner = cid);
					d.put("updateTime", now());
				}
				return ok(obj("device", d, "account", party(owner)));
			}
			// ---- 5. RF cards
			case "/rf/card/lst": {
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject o : all("rfcards", "aid", r.aid))
					l.add(obj("card", clean(o, "aid", "eid"), "ep", find("enterprises", "id", o.getString("eid"))));
				return ok(l);
			}
			case "/rf/card/bind": {
				b = r.json();
				String err = bind(r.aid, b.getString("cid"), b.getJSONObject("holder") == null ? null : b.getJSONObject("holder").getString("name"));
				return err == null ? ok(b.getString("cid"), "绑定成功") : fail(-1, err);
			}
			case "/rf/card/upt":
				b = r.json();
				x = mine("rfcards", b.getString("id"), r.aid);
				if (x == null) return fail(-1, "卡不存在");
				if (b.getJSONObject("holder") != null) x.put("holder", obj("name", b.getJSONObject("holder").getString("name")));
				x.put("limit", b.getDouble("limit"));
				return ok(clean(x, "aid", "eid"));
			case "/rf/card/unbind":
				x = mine("rfcards", r.q("id"), r.aid);
				if (x == null) return fail(-1, "卡不存在");
				arr("rfcards").remove(x);
				return ok(x.get("id"), "解绑成功");
			// ---- 6. faults, repair
			case "/fault/all": {
				JSONObject fs = st.getJSONObject("faults");
				JSONArray l = fs.getJSONArray(String.valueOf(r.q("type")));
				if (l == null) {
					l = new JSONArray();
					for (Object o : fs.values()) l.addAll((JSONArray) o);
				}
				return ok(l);
			}
			case "/msg/dev/schema":
				d = find("devices", "id", r.q("did"));
				return d == null ? fail(-1, "设备不存在") : ok(obj("device", d, "account", party(d.getString("owner"))));
			case "/order/reserve":
				b = r.json();
				if (find("devices", "id", b.getString("deviceIds")) == null) return fail(-1, "设备不存在");
				if (empty(b.getString("content"))) return fail(-1, "请选择故障现象");
				b.putAll(obj("id", "o" + next(), "aid", r.aid, "createTime", now(), "sms", "true".equals(r.q("sms"))));
				arr("orders").add(b);
				return ok(b.get("id"), "工单已提交");
			// ---- 7. misc
			case "/atv/view":
				x = find("ads", "id", r.q("id"));
				return x == null ? fail(-1, "活动不存在") : ok(x);
			case "/fs": {
				String c = st.getJSONObject("images").getString(String.valueOf(r.q("name")));
				if (c == null) return null;
				BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.setColor(Color.decode(c));
				g.fillRect(0, 0, 320, 160);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				return png.toByteArray();
			}
			case "/version/info":
				x = st.getJSONObject("version");
				return ok(x.getString("type").equals(r.q("type")) && x.getString("appKey").equals(r.q("appKey")) ? clean(x, "type", "appKey") : null);
			// ---- test hooks
			case "/test/sms":
				x = st.getJSONObject("sms").getJSONObject(String.valueOf(r.q("pn")));
				return x == null ? fail(-1, "没有验证码") : ok(x.get("code"));
			case "/test/pay/paid":
				x = find("payments", "id", r.q("id"));
				if (x == null) return fail(-1, "账单不存在");
				paid(x);
				return ok(clean(x, "aid", "log"));
		}
		if (p.startsWith("/aqi/")) {
			String[] ll = p.substring(5).split(",");
			x = nearest(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
			int aqi = x.getIntValue("aqi");
			return ok(obj("aqi", aqi, "quality", x.get("quality"), "time_point", String.valueOf(now() / 3600000 * 3600000), "_id", x.get("_id")),
					aqi <= 50 ? "空气很好，可以外出活动" : aqi <= 100 ? "空气尚可，敏感人群减少户外活动" : "空气污染，建议减少户外活动");
		}
		return null;
	}

	// ---------------------------------------------------------------- state helpers

	/** Ends washes whose time ran out and washer reservations older than a minute. */
	private void tick() {
		for (Object o : arr("balances")) {
			JSONObject ab = (JSONObject) o;
			if (!runs(ab)) continue;
			JSONObject d = find("devices", "id", ab.getJSONObject("wp").getString("did"));
			if (d == null || d.getIntValue("type") != 10 || d.getJSONArray("extStatus") == null) continue;
			JSONArray es = d.getJSONArray("extStatus");
			int mode = es.getJSONObject(0).getIntValue("mode");
			if (mode == 0 && now() - ab.getJSONObject("wp").getLongValue("beginTime") > 60000) finish(ab, d, 0);
			else if (mode > 0 && now() >= es.getJSONObject(0).getLongValue("beginTime") + es.getJSONObject(mode - 1).getLongValue("mins") * 60000)
				finish(ab, d, washRate(d));
		}
	}

	private void finish(JSONObject ab, JSONObject d, double spend) {
		spend = Math.min(spend, Math.max(0, ab.getDoubleValue("balance")));
		ab.getJSONObject("wp").putAll(obj("endTime", now(), "spend", spend));
		ab.put("balance", round(ab.getDoubleValue("balance") - spend));
		if (d == null) return;
		d.put("powStatus", 0);
		if (d.getJSONArray("extStatus") != null) {
			d.getJSONArray("extStatus").getJSONObject(0).putAll(obj("mode", 0, "status", 0));
			d.getJSONArray("extStatus").getJSONObject(0).remove("beginTime");
		}
	}

	private double washRate(JSONObject d) {
		int mode = d.getJSONArray("extStatus").getJSONObject(0).getIntValue("mode");
		return mode == 0 ? 0 : rates(d).getDoubleValue(mode - 1);
	}

	/** Started minutes (at least one) times the device's rate per minute. */
	private double perMinute(JSONObject ab, JSONObject d) {
		long mins = Math.max(1, (now() - ab.getJSONObject("wp").getLongValue("beginTime") + 59999) / 60000);
		return d == null || rates(d).isEmpty() ? 0 : round(mins * rates(d).getDoubleValue(0));
	}

	private JSONArray rates(JSONObject d) {
		JSONArray a = st.getJSONObject("rates").getJSONArray(d.getString("id"));
		return a == null ? new JSONArray() : a;
	}

	private static boolean runs(JSONObject ab) {
		return ab.getJSONObject("wp") != null && ab.getJSONObject("wp").getLongValue("endTime") == 0;
	}

	/** The account's balance at an enterprise; a new zero one is stored only when create is set. */
	private JSONObject ab(String aid, String eid, boolean create) {
		for (JSONObject o : all("balances", "aid", aid))
			if (o.getString("eid").equals(eid)) return o;
		JSONObject o = obj("aid", aid, "eid", eid, "balance", 0.0);
		if (create) arr("balances").add(o);
		return create || find("enterprises", "id", eid) != null ? o : null;
	}

	private JSONObject newPay(String aid, JSONObject e, int catalog, JSONArray items) {
		double sum = 0;
		for (Object o : items) sum += ((JSONObject) o).getDoubleValue("curPrice") * ((JSONObject) o).getIntValue("size");
		String name = items.getJSONObject(0).getString("name") + (items.size() > 1 ? "等" : "");
		JSONObject x = obj("id", next(), "aid", aid, "eid", e.get("id"), "catalog", catalog, "status", 0, "type", 0, "payment", round(sum),
				"msg", name, "createTime", now(), "data", obj("products", items));
		arr("payments").add(x);
		return x;
	}

	/** Marks paid; an account recharge card adds its amount (or price) to the balance at that enterprise. */
	private void paid(JSONObject pay) {
		if (pay.getIntValue("status") == 3) return;
		pay.putAll(obj("status", 3, "updateTime", now()));
		for (Object o : pay.getJSONObject("data").getJSONArray("products")) {
			JSONObject p = (JSONObject) o, ex = p.getJSONObject("extInfo");
			if (p.getIntValue("type") != 5) continue;
			double amount = ex != null && ex.getDouble("amount") != null ? ex.getDoubleValue("amount") : p.getDoubleValue("curPrice");
			JSONObject ab = ab(pay.getString("aid"), pay.getString("eid"), true);
			ab.put("balance", round(ab.getDoubleValue("balance") + amount * Math.max(1, p.getIntValue("size"))));
			ab.put("rechargeTime", now());
		}
	}

	/** The account's payment by id; null for an id it does not have, 0 included. */
	private JSONObject pay(Req r) {
		return mine("payments", r.q("id"), r.aid);
	}

	private JSONObject view(JSONObject pay) {
		JSONObject v = clean(pay, "aid", "log"), e = find("enterprises", "id", pay.getString("eid"));
		v.put("hasBestpay", e != null && e.getJSONObject("extend").getBooleanValue("bestpay"));
		return v;
	}

	private String bind(String aid, String cid, String holder) {
		String eid = st.getJSONObject("rfstock").getString(String.valueOf(cid));
		if (eid == null) return "卡号不存在";
		if (find("rfcards", "id", cid) != null) return "该卡已被绑定";
		if (empty(holder)) holder = find("accounts", "id", aid).getString("nickName");
		arr("rfcards").add(obj("id", cid, "aid", aid, "eid", eid, "holder", obj("name", holder), "activateTime", now(), "spend", 0.0));
		return null;
	}

	private JSONObject epOf(JSONObject d) {
		JSONObject e = find("enterprises", "id", d.getString("owner"));
		return e != null || d.getJSONObject("extInfo") == null ? e : find("enterprises", "tag", d.getJSONObject("extInfo").getString("seller"));
	}

	/** An owner (account or enterprise) as an Account {id, name}. */
	private JSONObject party(String id) {
		JSONObject a = find("accounts", "id", id), e = find("enterprises", "id", id);
		return a != null ? obj("id", id, "name", a.get("nickName")) : e != null ? obj("id", id, "name", e.get("name")) : null;
	}

	private JSONObject ad(JSONObject e) {
		for (JSONObject o : all("ads", null, null))
			if (e == null || o.get("eid") == null || e.get("id").equals(o.get("eid"))) return o;
		return null;
	}

	private JSONObject nearest(double lat, double lon) {
		JSONObject best = null;
		for (JSONObject o : all("aqi", null, null))
			if (best == null || dist(o, lat, lon) < dist(best, lat, lon)) best = o;
		return best;
	}

	private static double dist(JSONObject o, double lat, double lon) {
		return Math.hypot(o.getDoubleValue("lat") - lat, o.getDoubleValue("lon") - lon);
	}

	private List<Object> favs(String aid) {
		JSONObject f = st.getJSONObject("favourites");
		if (!f.containsKey(aid)) f.put(aid, new JSONArray());
		return f.getJSONArray(aid);
	}

	private JSONArray arr(String k) {
		return st.getJSONArray(k);
	}

	/** Rows of a table whose field equals the value (all rows when field is null). */
	private List<JSONObject> all(String table, String field, String value) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : arr(table))
			if (field == null || value != null && value.equals(((JSONObject) o).getString(field))) l.add((JSONObject) o);
		return l;
	}

	private JSONObject find(String table, String field, String value) {
		List<JSONObject> l = all(table, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	private JSONObject mine(String table, String id, String aid) {
		JSONObject o = find(table, "id", id);
		return o != null && aid.equals(o.getString("aid")) ? o : null;
	}

	private long next() {
		st.put("seq", st.getLongValue("seq") + 1);
		return st.getLongValue("seq");
	}

	private static JSONObject clean(JSONObject o, String... drop) {
		JSONObject c = new JSONObject(new HashMap<>(o));
		for (String k : drop) c.remove(k);
		return c;
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject ok(Object data) {
		return ok(data, "操作成功");
	}

	private static JSONObject ok(Object data, String msg) {
		return obj("code", 0, "msg", msg, "data", data);
	}

	private static JSONObject fail(int code, String msg) {
		return obj("code", code, "msg", msg);
	}

	private static String validId(String mac) {
		String id = mac.toLowerCase().replaceAll("[:\\-]", "");
		while (id.length() < 16) id = "0" + id;
		return id;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xFF));
		return sb.toString();
	}
}
