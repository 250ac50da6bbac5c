/*
 * Stand-in for the app's backend https://backend.example/ (see Backend): accounts, hunter and
 * model profiles, uploads, credit centres, real name, sign-in, score mall, red-packet group,
 * contacts/blacklist/groups, common reference data, and WeChat's sign-in token endpoint.
 */
package backend;

import backend.Backend.Rec;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The constructor registers handlers for reference data, accounts, hunter and model profiles,
 * sign-in days, the score mall, the red-packet group, contacts and the WeChat token path. Each
 * handler reads its Req, resolves the caller from the token through me where it needs one, and
 * reads or changes the shared maps held in Core. Login and registration map a fresh token to the
 * user id, and later calls carry that token. A verification code stored by GetVerifyCode.php is
 * checked by Register.php or Forget.php, and it is removed once a registration or password reset
 * with it succeeds.
 */
abstract class Users extends Core {

    /** 已用过的微信授权码 */
    final Set<String> wxCodes = new HashSet<>();

    Users() {
        // ---------- Common ----------
        on("Common/Job.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (String[] j : JOBS) l.add(jobType(j));
            return l;
        });
        on("Common/Tag.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (String[] t : TAGS) l.add(new Rec().set("tagId", t[0]).set("name", t[1]));
            return l;
        });
        on("Common/City.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (String[] p : CITIES) {
                Rec prov = new Rec().set("name", p[0]);
                for (int i = 1; i < p.length; i += 2) prov.<Rec>list("city").add(new Rec().set("id", p[i]).set("name", p[i + 1]));
                l.add(prov);
            }
            return l;
        });
        on("Common/GetHotCity.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (String id : HOT_CITIES) l.add(new Rec().set("id", id).set("name", cityName(id)));
            return l;
        });
        on("Common/GetAppInfo.php", r -> new Rec().set("version", appVersion).set("url", base() + "User/AppDownload.php"));

        // ---------- 账号 ----------
        on("User/GetVerifyCode.php", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches("1[3578]\\d{9}")) throw new Fail("手机号格式不正确");
            if ("0".equals(r.opt("type")) && byMobile(mobile) != null) throw new Fail("该手机号已注册");
            if ("1".equals(r.opt("type")) && byMobile(mobile) == null) throw new Fail("该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code);
            return "";
        });
        on("User/Register.php", r -> {
            String mobile = r.need("mobile"), password = r.need("password");
            checkCode(mobile, r.need("authCode"));
            if (byMobile(mobile) != null) throw new Fail("该手机号已注册");
            String id = next("user");
            // 注册页女为 "0"、男为 "1"；筛选（Agent/SearchModel.php）用 "1" 男、"2" 女
            String gender = "0".equals(r.opt("gender")) ? "2" : r.opt("gender");
            Rec u = new Rec().set("id", id).set("mobile", mobile).set("password", password).set("gender", gender)
                    .set("sig", UUID.randomUUID().toString()).set("wxBind", "0").set("userAuth", "0").set("credits", 0).set("flow", 0)
                    .set("regtime", now()).set("recommender", users.containsKey(r.opt("recommond4user")) ? r.opt("recommond4user") : "");
            u.rec("agent").set("qq", "");
            users.put(id, u);
            codes.remove(mobile);
            return userJson(u, token(u));
        });
        on("User/Login.php", r -> {
            Rec u = byMobile(r.need("mobile"));
            if (u == null) throw new Fail("账号不存在");
            if (!u.s("password").equals(r.need("password"))) throw new Fail("密码错误");
            return userJson(u, token(u));
        });
        on("User/Forget.php", r -> {
            String mobile = r.need("mobile"), password = r.need("password");
            checkCode(mobile, r.need("authCode"));
            Rec u = byMobile(mobile);
            if (u == null) throw new Fail("该手机号未注册");
            u.set("password", password);
            codes.remove(mobile);
            return "";
        });
        on("User/getUserInfoWithAccounts.php", r -> {
            me(r);
            List<Rec> l = new ArrayList<>();
            for (String m : ids(r.need("accounts"))) {
                Rec u = byMobile(m);
                if (u != null) l.add(member(u).set("identify", m));
            }
            return l;
        });

        // ---------- 经纪人 ----------
        on("Agent/Register.php", r -> {
            Rec a = me(r).rec("agent");
            a.set("nickname", r.need("nickname")).set("cityId", r.need("cityId")).set("realname", r.need("realname"))
                    .set("email", r.opt("email")).set("qq", r.opt("qq")).set("wechat", r.opt("wechat")).set("perfected", "1");
            return "";
        });
        on("Agent/UploadAvatar.php", r -> {
            Rec a = me(r).rec("agent");
            a.set("avatar", needFile(r, "avatar"));
            return new Rec().set("fileName", a.s("avatar"));
        });
        on("Agent/Detail.php", r -> {
            Rec viewer = me(r), h = user(r.need("agentId"));
            List<Rec> mine = new ArrayList<>();
            for (Rec a : announces.values()) {
                if (a.s("agentId").equals(h.s("id")) && (a.i("state") >= 2 || viewer == h)) mine.add(0, a);
            }
            return new Rec().set("announce", announceList(mine)).set("announceNum", String.valueOf(mine.size()))
                    .set("avatar", h.rec("agent").s("avatar")).set("nickname", h.rec("agent").s("nickname"))
                    .set("level", level(h.s("id"), "agent")).set("commentnum", String.valueOf(center(h.s("id"), "agent", 0).<Rec>list("comment").size()))
                    .set("account", h.s("mobile"));
        });
        on("Agent/Center.php", r -> {
            me(r);
            Rec h = user(r.need("agentId"));
            int done = 0;
            for (Rec a : announces.values()) if (a.s("agentId").equals(h.s("id")) && a.i("state") == 4) done++;
            return center(h.s("id"), "agent", done);
        });
        on("Agent/CommentDetail.php", r -> commentDetail(r, "agent"));
        on("Agent/LikeModel.php", r -> {
            List<String> likes = me(r).list("likeModels");
            String id = user(r.need("modelId")).s("id");
            likes.remove(id);
            if ("1".equals(r.need("state"))) likes.add(id);
            return "";
        });
        on("Agent/ModelLikes.php", r -> {
            Rec u = me(r);
            List<Rec> l = new ArrayList<>();
            for (String id : u.<String>list("likeModels")) {
                Rec m = users.get(id).rec("model");
                l.add(new Rec().set("modelId", id).set("filename", m.s("avatar")).set("nickname", m.s("nickname"))
                        .set("level", level(id, "model")).set("isInvited", coverInvited(u.s("id"), id) ? "1" : "0"));
            }
            return l;
        });
        on("Model/All.php", r -> {
            List<Rec> models = models();
            List<Rec> top = new ArrayList<>();
            for (Rec u : models.subList(0, Math.min(6, models.size()))) {
                top.add(new Rec().set("modelId", u.s("id")).set("avatar", u.rec("model").s("avatar")).set("nickname", u.rec("model").s("nickname")));
            }
            return new Rec().set("top6_models", top).set("recommond_models", stars(page(r, models)));
        });
        on("Agent/SearchModel.php", r -> {
            me(r);
            List<Rec> l = new ArrayList<>();
            List<String> jobs = ids(r.opt("jobId"));
            for (Rec u : models()) {
                Rec m = u.rec("model");
                if (isSet(r.opt("cityId")) && !r.opt("cityId").equals(m.s("cityId"))) continue;
                if (isSet(r.opt("gender")) && !r.opt("gender").equals(u.s("gender"))) continue;
                if (isSet(r.opt("level")) && num(level(u.s("id"), "model")) < num(r.opt("level"))) continue;
                if (isSet(r.opt("cup")) && !r.opt("cup").equalsIgnoreCase(m.s("cup"))) continue;
                if (!jobs.isEmpty() && Collections.disjoint(jobs, m.<String>list("jobs"))) continue;
                boolean fits = true;
                for (String k : new String[]{"Height", "Weight", "Shoesize", "Chest", "Waistline", "Hipline"}) {
                    double v = dnum(m.s(k.toLowerCase()));
                    if (isSet(r.opt("min" + k)) && v < dnum(r.opt("min" + k))) fits = false;
                    if (isSet(r.opt("max" + k)) && v > dnum(r.opt("max" + k))) fits = false;
                }
                if (fits) l.add(u);
            }
            return new Rec().set("recommond_models", stars(page(r, l)));
        });

        // ---------- 模特资料 ----------
        on("Model/Register.php", r -> {
            Rec m = me(r).rec("model");
            List<String> jobs = knownJobs(r.need("jobId"));
            m.set("nickname", r.need("nickname")).set("cityId", r.need("cityId")).set("height", r.need("height"))
                    .set("weight", r.need("weight")).set("jobs", jobs).set("perfected", "1");
            return "";
        });
        on("Model/UploadAvatar.php", r -> {
            Rec m = me(r).rec("model");
            m.set("avatar", needFile(r, "avatar"));
            return new Rec().set("fileName", m.s("avatar"));
        });
        on("Model/UploadBackground.php", r -> {
            Rec m = me(r).rec("model");
            m.set("background", needFile(r, "background"));
            return new Rec().set("fileName", m.s("background"));
        });
        on("Model/UploadPortrait.php", r -> {
            Rec m = me(r).rec("model");
            String url = needFile(r, "portrait");
            Rec p = new Rec().set("photoId", next("photo")).set("thumbImg", url).set("realImg", url);
            m.<Rec>list("photos").add(p);
            return p;
        });
        on("Model/DelPortrait.php", r -> {
            List<Rec> photos = me(r).rec("model").list("photos");
            if (!photos.remove(find(photos, "photoId", r.need("photoId")))) throw new Fail("照片不存在");
            return "";
        });
        on("Model/UploadVideo.php", r -> {
            Rec m = me(r).rec("model");
            byte[] data = r.files.get("mvideo");
            String url = needFile(r, "mvideo");
            Rec v = new Rec().set("fileId", next("video")).set("name", r.fileNames.get("mvideo"))
                    .set("size", String.valueOf(data.length / 1024)).set("imageUrl", "").set("url", url);
            m.<Rec>list("videos").add(v);
            return new Rec().set("fileId", v.s("fileId"));
        });
        on("Model/DelVideo.php", r -> {
            List<Rec> videos = me(r).rec("model").list("videos");
            if (!videos.remove(find(videos, "fileId", r.need("fileId")))) throw new Fail("视频不存在");
            return "";
        });
        on("Model/GetVideoDetail.php", r -> {
            for (Rec u : users.values()) {
                Rec v = find(u.rec("model").<Rec>list("videos"), "fileId", r.need("fileId"));
                if (v != null) return v.s("url");
            }
            throw new Fail("视频不存在");
        });
        on("Model/UpdateSchedule.php", r -> {
            List<Rec> schedules = me(r).rec("model").list("schedules");
            for (Rec day : parseList(r.need("schedule"))) {
                schedules.remove(find(schedules, "date", day.s("date")));
                schedules.add(new Rec().set("date", day.s("date")).set("state", day.i("state")));
            }
            return "";
        });
        on("Model/UpdateCity.php", r -> {
            me(r).rec("model").set("cityId", r.need("cityId"));
            return "";
        });
        on("Model/UpdateContact.php", r -> {
            Rec m = me(r).rec("model");
            for (String k : new String[]{"qq", "wechat", "email", "mobile"}) m.set(k, r.opt(k));
            return "";
        });
        on("Model/UpdateBase.php", r -> {
            Rec m = me(r).rec("model");
            for (String k : new String[]{"height", "weight", "shoesize", "chest", "waistline", "hipline", "cup"}) m.set(k, r.opt(k));
            return "";
        });
        on("Model/UpdateJob.php", r -> {
            List<String> jobs = me(r).rec("model").list("jobs");
            for (String id : knownJobs(r.need("jobId"))) if (!jobs.contains(id)) jobs.add(id);
            return "";
        });
        on("Model/DelJobTag.php", r -> {
            if (!me(r).rec("model").<String>list("jobs").remove(r.need("jobId"))) throw new Fail("没有该工种");
            return "";
        });
        on("Model/Detail.php", r -> {
            Rec viewer = me(r), u = user(r.need("modelId")), m = u.rec("model");
            String id = u.s("id");
            List<Rec> jobs = new ArrayList<>();
            for (String j : m.<String>list("jobs")) jobs.add(new Rec().set("id", j).set("jobName", job(j)[2]).set("jobSubName", job(j)[1]));
            return copy(m, "nickname", "avatar", "background", "height", "weight", "shoesize", "chest", "waistline", "hipline", "cup",
                    "email", "wechat", "mobile", "qq", "cityId").set("modelId", id).set("account", u.s("mobile"))
                    .set("level", level(id, "model")).set("commentNumber", String.valueOf(center(id, "model", 0).<Rec>list("comment").size()))
                    .set("isLike", viewer.<String>list("likeModels").contains(id) ? "1" : "0")
                    .set("images", m.list("photos")).set("videos", m.list("videos")).set("jobs", jobs).set("schedules", m.list("schedules"));
        });
        on("Model/Center.php", r -> {
            me(r);
            Rec u = user(r.need("modelId"));
            int done = 0;
            for (Rec a : announces.values()) if (part(a, u.s("id")) != null && part(a, u.s("id")).i("status") == 7) done++;
            return center(u.s("id"), "model", done);
        });
        on("Model/CommentDetail.php", r -> commentDetail(r, "model"));

        // ---------- 实名认证 ----------
        on("User/RegRealName.php", r -> {
            Rec u = me(r);
            Rec real = new Rec().set("realName", r.need("realname")).set("address", r.need("address"))
                    .set("identifyCode", r.need("identifyCode")).set("payType", r.need("paytype")).set("payCode", r.need("paycode"))
                    .set("payNick", r.need("paynick")).set("frontImg", needFile(r, "front")).set("backImg", needFile(r, "back"));
            u.set("realName", real).set("userAuth", "1");
            return "";
        });
        on("User/GetRealInfo.php", r -> {
            Rec u = me(r);
            if (!(u.get("realName") instanceof Rec)) throw new Fail("尚未实名认证");
            return u.rec("realName");
        });

        // ---------- 签到 ----------
        on("User/GetSignTag.php", r -> {
            int signed = signed(me(r));
            List<Rec> l = new ArrayList<>();
            for (int i = 0; i < SIGN_DAYS.length; i++) {
                l.add(new Rec().set("id", SIGN_DAYS[i][0]).set("day", "第" + (i + 1) + "天").set("name", SIGN_DAYS[i][1])
                        .set("type", SIGN_DAYS[i][2]).set("isSign", i < signed ? "1" : "0"));
            }
            return l;
        });
        on("User/Sign.php", r -> {
            Rec u = me(r);
            if (today().equals(u.s("lastSign"))) throw new Fail("您今天已签过到");
            int n = signed(u);
            String[] day = SIGN_DAYS[n];
            if (!day[0].equals(r.need("prizeId"))) throw new Fail("今天应签到第" + (n + 1) + "天");
            if ("1".equals(day[2])) u.set("credits", u.i("credits") + num(day[3]));
            if ("3".equals(day[2])) u.set("flow", u.i("flow") + num(day[3]));
            u.set("signCount", n + 1).set("lastSign", today());
            return "";
        });
        on("User/GetSIgnStatus.php", r -> today().equals(me(r).s("lastSign")) ? "1" : "0");

        // ---------- 积分商城 ----------
        on("Credit/GetBanner.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (String[] b : BANNERS) if (b[0].equals(r.need("type"))) l.add(new Rec().set("img", base() + "files/" + b[1]).set("link", b[2]));
            return l;
        });
        on("Credit/GetAllProduct.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (String[] g : GOODS) l.add(new Rec().set("productId", g[0]).set("img", base() + "files/goods" + g[0] + ".png").set("credit", g[3]));
            return l;
        });
        on("Credit/GetProductInfo.php", r -> {
            String[] g = goods(r.need("productId"));
            return new Rec().set("productId", g[0]).set("product", g[1]).set("descr", g[2]).set("img", base() + "files/goods" + g[0] + ".png")
                    .set("credit", g[3]).set("type", g[4]).set("trafficId", g[5]);
        });
        on("Credit/GetMyExchangeParam.php", r -> me(r).s("1".equals(r.need("type")) ? "credits" : "flow"));
        on("Credit/ExchangeProduct.php", r -> {
            Rec u = me(r);
            String[] g = goods(r.need("productId"));
            int number = num(r.need("number")), cost = num(g[3]) * number;
            if (number <= 0) throw new Fail("兑换数量不正确");
            if ("1".equals(g[4])) {
                r.need("name");
                r.need("address");
                r.need("mobile");
            }
            if (u.i("credits") < cost) throw new Fail("星币余额不足");
            u.set("credits", u.i("credits") - cost);
            if ("2".equals(g[4])) u.set("flow", u.i("flow") + num(g[5]) * number);
            u.<Rec>list("exchanges").add(0, new Rec().set("productId", g[0]).set("productName", g[1]).set("productDesc", g[2])
                    .set("exchangedNum", String.valueOf(number)).set("exchangedTime", now()).set("img", base() + "files/goods" + g[0] + ".png")
                    .set("name", r.opt("name")).set("address", r.opt("address")).set("mobile", r.opt("mobile")));
            return "";
        });
        on("Credit/ExchangeTraffic.php", r -> {
            Rec u = me(r);
            int total = num(r.need("number")) * num(r.need("traffic"));
            if (total <= 0) throw new Fail("兑换数量不正确");
            if (u.i("flow") < total) throw new Fail("流量余额不足");
            u.set("flow", u.i("flow") - total);
            u.<Rec>list("traffics").add(new Rec().set("mobile", r.need("mobile")).set("carrier", r.need("carrier")).set("traffic", total).set("time", now()));
            return "";
        });
        on("Credit/GetMyExchange.php", r -> me(r).list("exchanges"));

        // ---------- 红包群 ----------
        on("Redpacket/GetMyGroup.php", r -> {
            me(r);
            if (!groups.containsKey("redgroup1")) {
                newGroup("redgroup1", "1", "admin", "红包群");
            }
            return copy(groups.get("redgroup1"), "groupId", "imgroupId");
        });
        on("Redpacket/EnterGroupAccess.php", r -> {
            Rec u = me(r), g = group(r.need("groupId"));
            int invited = recommended(u).size();
            if (!g.<String>list("members").contains(u.s("id")) && invited < RED_NEED) {
                throw new Fail("还需邀请" + (RED_NEED - invited) + "位好友注册，才能进入红包群");
            }
            join(g.s("imgroupId"), u.s("id"));
            return "";
        });
        on("Redpacket/RecommendMemberList.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (Rec f : recommended(me(r))) l.add(new Rec().set("avatar", avatar(f)).set("nickname", name(f)).set("regtime", f.s("regtime")));
            return page(r, l);
        });
        on("Redpacket/BindWx.php", r -> {
            Rec u = me(r);
            String openId = r.need("wxopenId");
            for (Rec o : users.values()) if (o != u && o.s("wxOpenId").equals(openId)) throw new Fail("该微信已绑定其他账号");
            u.set("wxOpenId", openId).set("wxBind", "1");
            return "";
        });
        on("Redpacket/GrabRedpacket.php", r -> {
            Rec u = me(r), p = packets.get(r.need("redpacketId"));
            if (p == null || !p.s("groupId").equals(group(r.need("groupId")).s("groupId"))) throw new Fail("红包不存在");
            if (!group(p.s("groupId")).<String>list("members").contains(u.s("id"))) throw new Fail("您不在该红包群中");
            if (!"1".equals(u.s("wxBind"))) throw new Fail("3", "请先绑定微信");
            List<Rec> grabs = p.list("grabs");
            Rec mine = find(grabs, "uid", u.s("id"));
            boolean had = mine != null;
            if (!had) {
                int n = grabs.size(), count = p.i("count"), total = p.i("total");
                if (n >= count) throw new Fail("2", "红包已经被抢完了");
                mine = new Rec().set("uid", u.s("id")).set("memberRedpacketId", next("grab"))
                        .set("amount", total / count + (n < total % count ? 1 : 0)).set("time", now());
                grabs.add(mine);
            }
            return new Rec().set("amount", mine.s("amount")).set("wishing", p.s("wishing")).set("sendernick", p.s("sendNick"))
                    .set("memberRedpacketId", mine.s("memberRedpacketId")).set("hasGrab", had ? 1 : 0);
        });
        on("Redpacket/GroupMemberList.php", r -> members(r));
        on("Announce/RedPacketMemberList.php", r -> {
            Rec p = packets.get(r.need("redBagId"));
            if (p == null) throw new Fail("红包不存在");
            List<Rec> grabs = new ArrayList<>(p.<Rec>list("grabs"));
            Collections.sort(grabs, (x, y) -> y.i("amount") - x.i("amount"));
            List<Rec> l = new ArrayList<>();
            for (Rec g : grabs) {
                Rec u = users.get(g.s("uid"));
                l.add(new Rec().set("avatar", avatar(u)).set("nickName", name(u)).set("amount", yuan(g.i("amount"))).set("recieveTime", g.s("time")));
            }
            return new Rec().set("totalNum", p.s("count")).set("totalAmount", yuan(p.i("total"))).set("sendNick", p.s("sendNick"))
                    .set("member", page(r, l));
        });

        // ---------- 通讯录 ----------
        on("Chat/ContactList.php", r -> {
            Rec u = me(r);
            List<Rec> l = new ArrayList<>();
            for (String id : u.rec("contacts").keySet()) {
                if (u.<String>list("black").contains(id)) continue;
                Rec f = users.get(id), remark = u.rec("contacts").rec(id);
                l.add(member(f).set("phone", remark.s("phone")).set("remark", remark.s("remark")).set("agentId", id).set("modelId", id)
                        .set("level", level(id, "model")).set("invited", coverInvited(u.s("id"), id)));
            }
            return l;
        });
        on("Chat/AddFriend.php", r -> {
            befriend(me(r), user(r.need("friendId")));
            return "";
        });
        on("Chat/AddFriendWithAccount.php", r -> {
            befriend(me(r), account(r.need("friendAccount")));
            return "";
        });
        on("Chat/DelFriend.php", r -> {
            Rec u = me(r), f = user(r.need("friendId"));
            if (u.rec("contacts").remove(f.s("id")) == null) throw new Fail("对方不是您的联系人");
            f.rec("contacts").remove(u.s("id"));
            return "";
        });
        on("Chat/GetMyBlackList.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (String id : me(r).<String>list("black")) l.add(copy(member(users.get(id)), "uid", "nickname", "avatar"));
            return l;
        });
        on("Chat/FriendBlackedWithAccount.php", r -> {
            Rec u = me(r), f = account(r.need("friendAccount"));
            if (!u.<String>list("black").contains(f.s("id"))) u.<String>list("black").add(f.s("id"));
            return "";
        });
        on("Chat/FriendUnBlacked.php", r -> {
            if (!me(r).<String>list("black").remove(r.need("friendId"))) throw new Fail("对方不在黑名单中");
            return "";
        });
        on("Chat/GetFriendRemarkInfo.php", r -> copy(contact(r), "remark", "phone", "mold"));
        on("Chat/SetFriendRemark.php", r -> {
            Rec c = contact(r).set("remark", r.opt("remark")).set("phone", r.opt("phone"));
            String mold = save(r, "mold");
            if (mold != null) c.set("mold", mold);
            return "";
        });
        on("Chat/GetGroupMemberList.php", r -> members(r));
        on("Chat/ExitGroup.php", r -> {
            if (!group(r.need("groupId")).<String>list("members").remove(me(r).s("id"))) throw new Fail("您不在该群中");
            return "";
        });
        on("Chat/InvitedFriendIntoGroup.php", r -> {
            Rec u = me(r), g = group(r.need("groupId"));
            if (!g.<String>list("members").contains(u.s("id"))) throw new Fail("您不在该群中");
            for (String id : ids(r.need("accountIds"))) join(g.s("imgroupId"), (users.containsKey(id) ? user(id) : account(id)).s("id"));
            return "";
        });

        // ---------- 微信登录服务（sns/oauth2/access_token），答复不带信封 ----------
        on("sns/oauth2/access_token", r -> {
            String code = r.opt("code");
            // Any non-empty appid and secret are accepted here, unlike WeChat, which checks them
            // against a registered app and answers with an error code for a wrong pair.
            if (r.opt("appid").isEmpty() || r.opt("secret").isEmpty() || code.isEmpty()) {
                return new Rec().set("errcode", 41008).set("errmsg", "missing appid, secret or code");
            }
            if (!"authorization_code".equals(r.opt("grant_type"))) return new Rec().set("errcode", 40002).set("errmsg", "invalid grant_type");
            // Any unused non-empty code is accepted, and only a repeated code is refused with
            // 40163. WeChat, by contrast, also rejects codes it never issued and codes past their
            // short lifetime.
            if (!wxCodes.add(code)) return new Rec().set("errcode", 40163).set("errmsg", "code been used");
            // The openid is derived from appid and code, so each new code gives a new openid even
            // for the same person. WeChat keeps one fixed openid per user and app.
            String openId = "o" + UUID.nameUUIDFromBytes((r.opt("appid") + ":" + code).getBytes()).toString().replace("-", "");
            return new Rec().set("access_token", UUID.randomUUID().toString().replace("-", "")).set("expires_in", 7200)
                    .set("refresh_token", UUID.randomUUID().toString().replace("-", "")).set("openid", openId).set("scope", "snsapi_userinfo");
        });
    }

    String token(Rec u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.s("id"));
        return t;
    }

    void checkCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) throw new Fail("验证码错误");
    }

    static boolean isSet(String filter) {
        return !filter.isEmpty() && !"0".equals(filter);
    }

    static Rec find(List<Rec> l, String key, String value) {
        for (Rec x : l) if (x.s(key).equals(value)) return x;
        return null;
    }

    static String[] goods(String id) {
        for (String[] g : GOODS) if (g[0].equals(id)) return g;
        throw new Fail("商品不存在");
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    static List<String> knownJobs(String ids) {
        List<String> l = ids(ids);
        for (String id : l) if (job(id) == null) throw new Fail("工种不存在：" + id);
        return l;
    }

    Rec account(String mobile) {
        Rec u = byMobile(mobile);
        if (u == null) throw new Fail("账号不存在");
        return u;
    }

    Rec contact(Req r) {
        Rec c = (Rec) me(r).rec("contacts").get(r.need("friendId"));
        if (c == null) throw new Fail("对方不是您的联系人");
        return c;
    }

    List<Rec> members(Req r) {
        me(r);
        List<Rec> l = new ArrayList<>();
        for (String id : group(r.need("groupId")).<String>list("members")) l.add(member(users.get(id)));
        return l;
    }

    List<Rec> recommended(Rec u) {
        List<Rec> l = new ArrayList<>();
        for (Rec f : users.values()) if (f.s("recommender").equals(u.s("id"))) l.add(f);
        return l;
    }

    /** 连续签到的天数：断签或一轮签完后从头开始 */
    static int signed(Rec u) {
        String last = u.s("lastSign");
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        if (today().equals(last)) return u.i("signCount");
        if (!yesterday.equals(last) || u.i("signCount") >= SIGN_DAYS.length) return 0;
        return u.i("signCount");
    }

    /** 资料已完善的模特，星级高的在前 */
    List<Rec> models() {
        List<Rec> l = new ArrayList<>();
        for (Rec u : users.values()) if ("1".equals(u.rec("model").s("perfected"))) l.add(u);
        Collections.sort(l, (x, y) -> num(level(y.s("id"), "model")) - num(level(x.s("id"), "model")));
        return l;
    }

    List<Rec> stars(List<Rec> models) {
        List<Rec> l = new ArrayList<>();
        for (Rec u : models) {
            l.add(new Rec().set("modelId", u.s("id")).set("name", u.rec("model").s("nickname")).set("imgUrl", u.rec("model").s("avatar"))
                    .set("stars", level(u.s("id"), "model")));
        }
        return l;
    }
}
