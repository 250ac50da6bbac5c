/*
 * Stand-in for the app's backend https://backend.example/ (see Backend): the HTTP side (form,
 * multipart and query parsing, the {"state","result"|"err"} envelope, uploaded files served back
 * under files/), the in-memory state, seed data and the helpers the handlers share.
 */
package backend;

import backend.Backend.Rec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves every HTTP request on one path. Names under files/ are read from the in-memory file map,
 * with a content type guessed from the name. Any other path is looked up in the route table: its
 * parameters are parsed from the query string plus a form or multipart body, and its handler runs
 * under the instance lock in call. call wraps the handler's value in a state/result envelope or
 * turns a Fail into state/err, and sns/ paths get the value back bare. Handlers share the user,
 * announce, comment, group and packet maps, the token and code maps, and the per-kind counters
 * from next. Groups and notices reach the com.tencent classes only when Android's Looper class is
 * on the classpath.
 */
abstract class Core {

    interface Handler {
        Object handle(Req r);
    }

    /** 业务失败：state 非 "0"，err 为提示 */
    static final class Fail extends RuntimeException {
        final String state;

        Fail(String state, String err) {
            super(err);
            this.state = state;
        }

        Fail(String err) {
            this("1", err);
        }
    }

    /** 一次请求的参数（查询串、表单、multipart 文本段）和上传的文件 */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String opt(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        String need(String k) {
            String v = opt(k);
            if (v.trim().isEmpty()) throw new Fail("缺少参数：" + k);
            return v;
        }
    }

    // ---------- 种子数据：没有接口会创建的参考数据 ----------
    /** 工种：二级工种ID、名称、大工种名、大工种ID */
    static final String[][] JOBS = {
            {"1", "平面模特", "模特", "1"}, {"2", "车展模特", "模特", "1"}, {"3", "礼仪模特", "模特", "1"}, {"4", "走秀模特", "模特", "1"},
            {"5", "演员", "演艺", "2"}, {"6", "主持人", "演艺", "2"}, {"7", "歌手", "演艺", "2"}, {"8", "舞者", "演艺", "2"},
            {"9", "化妆师", "其他", "3"}, {"10", "摄影师", "其他", "3"}, {"11", "群众演员", "其他", "3"}};
    static final String[][] TAGS = {{"1", "守时"}, {"2", "专业"}, {"3", "形象好"}, {"4", "沟通顺畅"}, {"5", "配合度高"}, {"6", "结算及时"}};
    /** 省份名，随后是城市ID、城市名成对 */
    static final String[][] CITIES = {{"北京", "1", "北京"}, {"上海", "2", "上海"},
            {"广东", "277", "广州", "278", "深圳", "279", "佛山", "280", "东莞"}, {"浙江", "3", "杭州", "4", "宁波"}, {"四川", "5", "成都"}};
    static final String[] HOT_CITIES = {"1", "2", "277", "278"};
    /** 商品ID、名称、描述、单价星币、类型（1 实物，2 流量）、每份流量M */
    static final String[][] GOODS = {{"1", "定制T恤", "纯棉T恤，尺码请在地址后备注", "50", "1", ""},
            {"2", "蓝牙耳机", "无线蓝牙耳机一副", "300", "1", ""}, {"3", "100M流量包", "兑换后计入我的流量", "20", "2", "100"}};
    /** 签到日：ID、名称、类型（1 星币，2 抽奖，3 流量）、数量 */
    static final String[][] SIGN_DAYS = {{"1", "5星币", "1", "5"}, {"2", "5星币", "1", "5"}, {"3", "10M流量", "3", "10"},
            {"4", "10星币", "1", "10"}, {"5", "10星币", "1", "10"}, {"6", "20M流量", "3", "20"}, {"7", "幸运抽奖", "2", "0"}};
    /** 轮播图：类型（1 会话页，2 积分商城）、图片文件、链接（utils.InnerAppJumpUtils 的 "页面:id"） */
    static final String[][] BANNERS = {{"1", "banner1.png", "goods:3"}, {"2", "banner2.png", "goods:1"}, {"2", "banner3.png", "goods:2"}};
    /** 进入红包群需要邀请注册的好友数 */
    static final int RED_NEED = 3;

    // ---------- 状态 ----------
    /** 最新版本号（Common/GetAppInfo.php），运营发布新版时改 */
    public String appVersion = "1";
    public final Map<String, Rec> users = new LinkedHashMap<>();
    public final Map<String, Rec> announces = new LinkedHashMap<>();
    public final List<Rec> comments = new ArrayList<>();
    public final Map<String, Rec> appeals = new LinkedHashMap<>();
    public final List<Rec> complaints = new ArrayList<>();
    /** IM 群（红包群、通告群），键为 imgroupId */
    public final Map<String, Rec> groups = new LinkedHashMap<>();
    public final Map<String, Rec> packets = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> seq = new HashMap<>();
    final Map<String, Handler> routes = new HashMap<>();
    final Random random = new Random();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    HttpServer server;
    ExecutorService pool;

    Core() {
        int[] colors = {0xE8B730, 0x3E7BD8, 0xD84E6A, 0x49A86B, 0x8A5CC7, 0x444444};
        for (int i = 0; i < BANNERS.length; i++) image(BANNERS[i][1], colors[i]);
        for (int i = 0; i < GOODS.length; i++) image("goods" + GOODS[i][0] + ".png", colors[3 + i]);
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------- HTTP ----------
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (path.startsWith("files/")) {
            synchronized (this) {
                out = files.get(path.substring(6));
            }
            if (out == null) {
                code = 404;
                out = new byte[0];
            } else {
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) type = "application/octet-stream";
            }
        } else {
            Handler h = routes.get(path);
            Object res;
            if (h == null) {
                code = 404;
                res = new Rec().set("state", "1").set("err", "没有这个接口：" + path);
            } else {
                res = call(path, h, parse(ex));
            }
            out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " /" + path + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    synchronized Object call(String path, Handler h, Req r) {
        try {
            Object result = h.handle(r);
            if (path.startsWith("sns/")) return result; // 微信接口没有信封
            return new Rec().set("state", "0").set("result", result == null ? "" : result);
        } catch (Fail f) {
            return new Rec().set("state", f.state).set("err", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Rec().set("state", "1").set("err", "服务器错误：" + e);
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = ct == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (b != null && ct.toLowerCase().startsWith("multipart/") && b.find()) {
            multipart(r, body, b.group(1));
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    static void form(Req r, String s) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            r.params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) break;
            int head = indexOf(body, blank, pos);
            int next = head < 0 ? -1 : indexOf(body, delim, head + 4);
            if (next < 0) break;
            String headers = new String(body, pos, head - pos, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name != null && file != null) {
                r.files.put(name, data);
                r.fileNames.put(name, file);
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** 生成一张纯色小图作为种子图片 */
    void image(String name, int rgb) {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(name, out.toByteArray());
    }

    // ---------- 共用工具 ----------
    String next(String kind) {
        Integer n = seq.get(kind);
        n = n == null ? 1 : n + 1;
        seq.put(kind, n);
        return String.valueOf(n);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static int num(String s) {
        return (int) dnum(s);
    }

    static double dnum(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!x.isEmpty()) l.add(x);
        return l;
    }

    /** 按 page（从1开始）和 rows（默认10）分页 */
    static <T> List<T> page(Req r, List<T> all) {
        int page = Math.max(1, num(r.opt("page"))), rows = num(r.opt("rows"));
        if (rows <= 0) rows = 10;
        int from = Math.min(all.size(), (page - 1) * rows);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }

    /** 以 token 找到当前用户 */
    Rec me(Req r) {
        String t = r.opt("token");
        if (t.isEmpty()) throw new Fail("-1", "请先登录");
        String id = tokens.get(t);
        if (id == null) throw new Fail("-1", "登录已失效，请重新登录");
        return users.get(id);
    }

    Rec user(String id) {
        Rec u = users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    Rec byMobile(String mobile) {
        for (Rec u : users.values()) if (u.s("mobile").equals(mobile)) return u;
        return null;
    }

    Rec announce(Req r) {
        Rec a = announces.get(r.need("announceId"));
        if (a == null) throw new Fail("通告不存在");
        return a;
    }

    /** 该用户在通告中的报名记录，没有时为 null */
    static Rec part(Rec a, String uid) {
        return (Rec) a.rec("parts").get(uid);
    }

    /** 当前用户必须是通告的发布者 */
    Rec own(Req r) {
        Rec a = announce(r);
        if (!a.s("agentId").equals(me(r).s("id"))) throw new Fail("只有发布者可以操作该通告");
        return a;
    }

    /** 保存上传的文件，返回其地址；没有该文件时返回 null */
    String save(Req r, String key) {
        byte[] data = r.files.get(key);
        if (data == null) return null;
        String original = r.fileNames.get(key);
        int dot = original.lastIndexOf('.');
        String name = "f" + next("file") + (dot < 0 ? "" : original.substring(dot).toLowerCase());
        files.put(name, data);
        return base() + "files/" + name;
    }

    String needFile(Req r, String key) {
        String url = save(r, key);
        if (url == null) throw new Fail("缺少上传文件：" + key);
        return url;
    }

    List<Rec> parseList(String json) {
        try {
            List<Rec> l = gson.fromJson(json, new TypeToken<List<Rec>>() {}.getType());
            return l == null ? new ArrayList<Rec>() : l;
        } catch (RuntimeException e) {
            throw new Fail("参数格式不正确");
        }
    }

    static String[] job(String id) {
        for (String[] j : JOBS) if (j[0].equals(id)) return j;
        return null;
    }

    static Rec jobType(String[] j) {
        return new Rec().set("id", j[0]).set("name", j[1]).set("jobType", j[2]);
    }

    static String cityName(String id) {
        for (String[] p : CITIES) for (int i = 1; i < p.length; i += 2) if (p[i].equals(id)) return p[i + 1];
        return "";
    }

    static Rec copy(Rec from, String... keys) {
        Rec r = new Rec();
        for (String k : keys) r.set(k, from.s(k));
        return r;
    }

    /** 收到的评价的平均星级（四舍五入），没有评价时为 5；about 为 "model" 或 "agent" */
    String level(String id, String about) {
        int n = 0, sum = 0;
        for (Rec c : comments) {
            if (c.s("about").equals(about) && c.s("targetId").equals(id)) {
                n++;
                sum += c.i("level");
            }
        }
        return n == 0 ? "5" : String.valueOf(Math.round((float) sum / n));
    }

    /** 显示名：模特昵称、经纪人昵称、手机号依次取第一个非空的 */
    static String name(Rec u) {
        String n = u.rec("model").s("nickname");
        if (n.isEmpty()) n = u.rec("agent").s("nickname");
        return n.isEmpty() ? u.s("mobile") : n;
    }

    static String avatar(Rec u) {
        String a = u.rec("model").s("avatar");
        return a.isEmpty() ? u.rec("agent").s("avatar") : a;
    }

    Rec member(Rec u) {
        return new Rec().set("uid", u.s("id")).set("account", u.s("mobile")).set("nickname", name(u)).set("avatar", avatar(u));
    }

    void befriend(Rec a, Rec b) {
        if (a == b) return;
        if (!a.rec("contacts").containsKey(b.s("id"))) a.rec("contacts").set(b.s("id"), new Rec());
        if (!b.rec("contacts").containsKey(a.s("id"))) b.rec("contacts").set(a.s("id"), new Rec());
    }

    // ---------- IM 服务：同一进程里的 IM 替身（com.tencent），只有 app 在 Robolectric 下运行时才在 ----------
    static final boolean IM = Core.class.getClassLoader().getResource("android/os/Looper.class") != null;

    /** 建群：本地记录，IM 上同样建群（群主、群名）；成员随后由 join 加入 */
    void newGroup(String imGroupId, String groupId, String owner, String name) {
        groups.put(imGroupId, new Rec().set("groupId", groupId).set("imgroupId", imGroupId).set("name", name));
        if (IM) TIMGroupManager.getInstance().putGroup(imGroupId, owner, name);
    }

    void join(String imGroupId, String uid) {
        Rec g = groups.get(imGroupId);
        if (g != null && !g.<String>list("members").contains(uid)) g.<String>list("members").add(uid);
        if (g != null && IM) TIMGroupManager.getInstance().addMember(imGroupId, users.get(uid).s("mobile"));
    }

    /** 管理员账号（admin）的自定义消息，内容是 im.utils.CustomJsonExchange 读的 JSON：通知发给用户（IM 身份是手机号），红包发到群里 */
    void notice(TIMConversationType type, String to, String desc, String... typeAndKeysAndValues) {
        if (!IM) return;
        Rec json = new Rec().set("type", typeAndKeysAndValues[0]);
        for (int i = 1; i < typeAndKeysAndValues.length; i += 2) json.set(typeAndKeysAndValues[i], typeAndKeysAndValues[i + 1]);
        TIMCustomElem e = new TIMCustomElem();
        e.setData(gson.toJson(json).getBytes(StandardCharsets.UTF_8));
        e.setDesc(desc);
        TIMManager.send("admin", type, to, e);
    }

    /** 按 groupId 或 imgroupId 找群 */
    Rec group(String id) {
        for (Rec g : groups.values()) if (g.s("groupId").equals(id) || g.s("imgroupId").equals(id)) return g;
        throw new Fail("群不存在");
    }

    /** 该经纪人在进行中的通告里邀请了该模特替补且尚未确认 */
    boolean coverInvited(String hunterId, String modelId) {
        for (Rec a : announces.values()) {
            if (a.s("agentId").equals(hunterId) && a.i("state") < 4 && a.<String>list("covers").contains(modelId)) return true;
        }
        return false;
    }

    // ---------- 输出 ----------
    /** 登录/注册的结果（UserEntity） */
    Rec userJson(Rec u, String token) {
        Rec a = u.rec("agent"), m = u.rec("model");
        List<Rec> jobs = new ArrayList<>();
        for (String id : m.<String>list("jobs")) jobs.add(jobType(job(id)));
        List<String> photos = new ArrayList<>();
        for (Rec p : m.<Rec>list("photos")) photos.add(p.s("realImg"));
        String id = u.s("id");
        return copy(u, "mobile", "sig", "wxBind", "userAuth").set("token", token).set("userId", id).set("agentId", id).set("modelId", id)
                .set("agentInfo", copy(a, "avatar", "nickname", "realname", "email", "qq", "wechat", "perfected")
                        .set("level", level(id, "agent")).set("cityid", a.s("cityId")).set("cityname", cityName(a.s("cityId"))))
                .set("modelInfo", copy(m, "avatar", "nickname", "height", "weight", "perfected").set("level", level(id, "model"))
                        .set("cityid", m.s("cityId")).set("cityname", cityName(m.s("cityId"))).set("jobs", jobs).set("photo", photos));
    }

    /** 报名中的通告按查看次数取前两个为置顶 */
    List<Rec> tops() {
        List<Rec> l = new ArrayList<>();
        for (Rec a : announces.values()) if (a.i("state") == 2) l.add(a);
        Collections.sort(l, (x, y) -> y.i("readCount") - x.i("readCount"));
        return l.subList(0, Math.min(2, l.size()));
    }

    /** 进行中且已到开始日期 */
    static boolean signing(Rec a) {
        return a.i("state") == 3 && today().compareTo(a.s("startTime")) >= 0;
    }

    /** 通告（列表和详情共用的字段） */
    Rec announceJson(Rec a) {
        Rec h = users.get(a.s("agentId"));
        boolean first = "1".equals(a.s("type"));
        String city = cityName(a.s("cityId"));
        return copy(a, "title", "type", "startTime", "cityId", "address", "workTime", "workMethod", "needInterview", "lat", "lng",
                "description", "qq", "wechat", "mobile", "createTime", "imGroupId", "sn_num", "failReason", "agentId", "readCount")
                .set("announceId", a.s("id")).set("state", a.i("state")).set("status", a.i("state"))
                .set("nickname", h.rec("agent").s("nickname")).set("avatar", h.rec("agent").s("avatar")).set("level", level(h.s("id"), "agent"))
                .set("cityName", city).set("city", city).set("city_name", city)
                .set("firstHand", first ? "0" : "1").set("assurance", first ? "1" : "0")
                .set("isRecommend", tops().contains(a) ? "1" : "0").set("isStartSigning", signing(a) ? "1" : "0")
                .set("job", a.list("job")).set("subJobInfo", a.list("job")).set("imgs", a.list("photos")).set("photo", a.list("photos"));
    }

    List<Rec> announceList(List<Rec> l) {
        List<Rec> out = new ArrayList<>();
        for (Rec a : l) out.add(announceJson(a));
        return out;
    }

    /** 评论列表项（CommentItemEntity） */
    Rec commentItem(Rec c) {
        Rec a = announces.get(c.s("announceId"));
        return copy(c, "commentId", "content", "level", "createTime").set("commenter", name(users.get(c.s("authorId"))))
                .set("title", a == null ? "" : a.s("title"));
    }

    /** 信用中心：平均星级、常得标签、做单数、收到的评论 */
    Rec center(String id, String about, int orders) {
        Map<String, Integer> count = new LinkedHashMap<>();
        List<Rec> items = new ArrayList<>();
        for (Rec c : comments) {
            if (!c.s("about").equals(about) || !c.s("targetId").equals(id)) continue;
            items.add(0, commentItem(c));
            for (String t : c.<String>list("tags")) count.put(t, count.containsKey(t) ? count.get(t) + 1 : 1);
        }
        List<String> tags = new ArrayList<>(count.keySet());
        Collections.sort(tags, (x, y) -> count.get(y) - count.get(x));
        return new Rec().set("level", level(id, about)).set("tags", tags).set("ordernum", String.valueOf(orders)).set("comment", items);
    }

    /** 评论详情（ModelCommentDetailEntity / HunterCommentDetailEntity） */
    Rec commentDetail(Req r, String about) {
        me(r);
        for (Rec c : comments) {
            if (c.s("commentId").equals(r.need("commentId")) && c.s("about").equals(about)) {
                boolean model = "model".equals(about);
                return copy(c, "commentId", "announceId", "content", "level", "createTime").set("tags", c.list("tags"))
                        .set("modelId", model ? c.s("targetId") : c.s("authorId")).set("agentId", model ? c.s("authorId") : c.s("targetId"));
            }
        }
        throw new Fail("评论不存在");
    }
}
