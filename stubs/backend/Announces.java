/*
 * Stand-in for the app's backend https://backend.example/ (see Backend): announcements (publish,
 * lists, filters, top, detail, collect, sign-up, invite, confirm, refuse, cover, final pick, end,
 * on-site sign-in, participants), comments, complaints/appeals with guarantors and payout.
 *
 * Announcement state: 1 审核中, 2 已发布（报名中，发布即通过）, 3 进行中（已终选）, 4 已结束.
 * Participant status: 1 已报名, 4 等待模特确认（经纪人确认报名或邀请）, 5 模特已确认, 6 已拒绝,
 * 7 终选入选. Appeal status: see entity.ComplaintDetailEntity; the review itself (2/3 -> 4/5/7/8)
 * is the operator's, done by setting "status" (and "auditResult") in appeals.
 */
package backend;

import backend.Backend.Rec;

import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

abstract class Announces extends Users {

    Announces() {
        on("Announce/Publish.php", r -> {
            Rec u = me(r);
            if (!"1".equals(u.rec("agent").s("perfected"))) throw new Fail("请先完善个人资料");
            String type = r.need("type");
            List<Rec> jobs = parseList(r.need("job"));
            if (jobs.isEmpty()) throw new Fail("请至少添加一个职位");
            for (Rec j : jobs) {
                String[] t = job(j.s("subJobId"));
                if (t == null) throw new Fail("职位未选择职业类型");
                j.set("parentJobName", t[2]).set("parentJobId", t[3]);
            }
            if (!"1".equals(type) && r.opt("qq").isEmpty() && r.opt("wechat").isEmpty() && r.opt("mobile").isEmpty()) {
                throw new Fail("联系方式至少填写一种");
            }
            String id = next("announce");
            Rec a = new Rec().set("id", id).set("agentId", u.s("id")).set("type", type).set("title", r.need("title"))
                    .set("startTime", r.need("startTime")).set("cityId", r.need("cityId")).set("job", jobs).set("state", 2)
                    .set("workMethod", r.opt("workMethod").isEmpty() ? "2" : r.opt("workMethod")).set("readCount", 0)
                    .set("createTime", now()).set("imGroupId", "announce" + id).set("sn_num", "XM" + today().replace("-", "") + id);
            for (String k : new String[]{"address", "workTime", "needInterview", "lat", "lng", "description", "quotedType", "qq", "wechat", "mobile"}) {
                a.set(k, r.opt(k));
            }
            announces.put(id, a);
            newGroup(a.s("imGroupId"), a.s("imGroupId"), u.s("mobile"), a.s("title"));
            join(a.s("imGroupId"), u.s("id"));
            return new Rec().set("announceId", id);
        });
        on("Announce/UploadPic.php", r -> {
            Rec u = me(r), a = announce(r);
            if (!a.s("agentId").equals(u.s("id")) && part(a, u.s("id")) == null) throw new Fail("只有通告的发布者和参与者可以上传图片");
            String url = needFile(r, "announcePic");
            a.<String>list("photos").add(url);
            return url;
        });
        on("Announce/AgentDetail.php", r -> {
            Rec u = me(r), a = announce(r);
            if (!a.s("agentId").equals(u.s("id"))) a.set("readCount", a.i("readCount") + 1);
            return detailJson(a, u);
        });
        on("Announce/getTopAnnounce.php", r -> {
            me(r);
            List<Rec> l = new ArrayList<>();
            for (Rec a : tops()) {
                Rec j = a.<Rec>list("job").get(0);
                List<String> photos = a.list("photos");
                String pay = dnum(j.s("payment")) == 0 ? "自报价" : "￥" + j.s("payment") + "/人/" + new String[]{"天", "小时", "件"}[Math.max(0, Math.min(2, num(j.s("paymentUnit"))))];
                l.add(new Rec().set("announceId", a.s("id")).set("filename", photos.isEmpty() ? users.get(a.s("agentId")).rec("agent").s("avatar") : photos.get(0))
                        .set("jobName", job(j.s("subJobId"))[1]).set("count", a.s("readCount")).set("payment", pay));
            }
            return l;
        });
        on("Model/SearchAnnounce.php", r -> {
            me(r);
            List<Rec> l = new ArrayList<>();
            for (Rec a : announces.values()) {
                if (a.i("state") != 2) continue;
                if (isSet(r.opt("cityId")) && !r.opt("cityId").equals(a.s("cityId"))) continue;
                if ("1".equals(r.opt("assurance")) && !"1".equals(a.s("type"))) continue;
                if (!r.opt("type").isEmpty() && !r.opt("type").equals(a.s("type"))) continue;
                if (!r.opt("startTime").isEmpty() && a.s("startTime").compareTo(r.opt("startTime")) < 0) continue;
                if (!r.opt("endTime").isEmpty() && a.s("startTime").compareTo(r.opt("endTime")) > 0) continue;
                if ("1".equals(r.opt("isRecommend")) && !tops().contains(a)) continue;
                boolean any = false;
                for (Rec j : a.<Rec>list("job")) any |= fits(j, r);
                if (any) l.add(0, a);
            }
            return announceList(page(r, l));
        });
        on("Agent/Orders.php", r -> {
            String id = me(r).s("id");
            int state = num(r.opt("state"));
            List<Rec> l = new ArrayList<>();
            for (Rec a : announces.values()) if (a.s("agentId").equals(id) && (state == 0 || a.i("state") == state)) l.add(0, a);
            return announceList(page(r, l));
        });
        on("Model/Orders.php", r -> {
            String id = me(r).s("id"), state = r.opt("state");
            List<Rec> l = new ArrayList<>();
            for (Rec a : announces.values()) {
                Rec p = part(a, id);
                if (p == null || p.i("status") == 6) continue;
                // 模特端的订单状态：3 已结束，4 已申请，5 等待确认，7 已入选
                int st = a.i("state") == 4 ? 3 : p.i("status") == 7 ? 7 : p.i("status") == 1 ? 4 : 5;
                if ("1".equals(state) && st != 4 && st != 5 || "2".equals(state) && st != 7 || "3".equals(state) && st != 3) continue;
                l.add(0, announceJson(a).set("status", st));
            }
            return page(r, l);
        });
        on("Model/LikeAnnounce.php", r -> {
            List<String> likes = me(r).list("likeAnnounces");
            String id = announce(r).s("id");
            likes.remove(id);
            if ("1".equals(r.need("state"))) likes.add(id);
            return "";
        });
        on("Model/AnnounceLikes.php", r -> {
            List<Rec> l = new ArrayList<>();
            for (String id : me(r).<String>list("likeAnnounces")) l.add(0, announces.get(id));
            return announceList(l);
        });

        // ---------- 报名、邀请、终选 ----------
        on("Model/AnnounceSignup.php", r -> {
            Rec u = me(r), a = announce(r);
            if (!"1".equals(u.rec("model").s("perfected"))) throw new Fail("请先完善模特资料");
            if (a.s("agentId").equals(u.s("id"))) throw new Fail("不能报名自己发布的通告");
            if (a.i("state") != 2) throw new Fail("通告已不在报名中");
            Rec mine = part(a, u.s("id"));
            if (mine != null && mine.i("status") != 6) throw new Fail("您已经报名了"); // 拒绝过邀请的可以再报名
            a.rec("parts").set(u.s("id"), new Rec().set("status", 1).set("time", now()));
            return "";
        });
        on("Announce/GetParticipantList.php", r -> {
            Rec a = own(r);
            List<Rec> l = new ArrayList<>();
            for (String id : a.rec("parts").keySet()) l.add(attendent(a, id));
            return l;
        });
        on("Announce/AnnounceSignInvited.php", r -> {
            Rec a = own(r), m = user(r.need("modelAccountId"));
            if (a.i("state") != 2) throw new Fail("通告已不在报名中");
            if (m.s("id").equals(a.s("agentId"))) throw new Fail("不能邀请自己");
            if (part(a, m.s("id")) != null) throw new Fail("该模特已在报名名单中");
            a.rec("parts").set(m.s("id"), new Rec().set("status", 4).set("time", now()));
            notice(TIMConversationType.C2C, m.s("mobile"), "经纪人邀请您报名通告：" + a.s("title"), "announce", "announceId", a.s("id"));
            return "";
        });
        on("Announce/AnnounceConfirmInvited.php", r -> {
            Rec p = part(own(r), r.need("modelAccountId"));
            if (p == null || p.i("status") != 1) throw new Fail("该模特不在待确认的报名中");
            p.set("status", 4);
            return "";
        });
        on("Announce/AnnounceInviteConfirmed.php", r -> {
            Rec u = me(r), a = announce(r), p = part(a, u.s("id"));
            if (p == null || p.i("status") != 4) throw new Fail("没有待确认的邀请");
            if (a.i("state") != 2) throw new Fail("通告已终选");
            p.set("status", 5);
            befriend(u, users.get(a.s("agentId")));
            join(a.s("imGroupId"), u.s("id"));
            return "";
        });
        on("Announce/AnnouonceRefused.php", r -> {
            Rec p = part(announce(r), me(r).s("id"));
            if (p == null || p.i("status") != 4) throw new Fail("没有待确认的邀请");
            p.set("status", 6);
            return "";
        });
        on("Announce/ConfirmFinalMember.php", r -> {
            Rec a = own(r);
            if (a.i("state") != 2) throw new Fail("通告已终选");
            List<String> picked = ids(r.need("modelIds"));
            for (String id : picked) {
                if (part(a, id) == null || part(a, id).i("status") != 5) throw new Fail("只能选择已确认参加的模特");
            }
            for (String id : picked) part(a, id).set("status", 7);
            a.set("state", 3);
            return "";
        });
        on("Announce/GetUnSelectedMember.php", r -> {
            Rec a = own(r);
            List<Rec> l = new ArrayList<>();
            for (String id : a.rec("parts").keySet()) {
                int st = part(a, id).i("status");
                if (st != 6 && st != 7) l.add(attendent(a, id));
            }
            return l;
        });
        on("Announce/AnnounceCoverInvited.php", r -> {
            Rec a = own(r), m = user(r.need("modelAccountId"));
            if (a.i("state") == 4) throw new Fail("通告已结束");
            if (m.s("id").equals(a.s("agentId"))) throw new Fail("不能邀请自己");
            if (part(a, m.s("id")) != null && part(a, m.s("id")).i("status") == 7) throw new Fail("该模特已入选");
            if (a.<String>list("covers").contains(m.s("id"))) throw new Fail("已经邀请过了");
            a.<String>list("covers").add(m.s("id"));
            notice(TIMConversationType.C2C, m.s("mobile"), "您收到一个补位邀请：" + a.s("title"), "invite", "announceId", a.s("id"));
            return "";
        });
        on("Announce/AnnounceConfirmCovered.php", r -> {
            Rec u = me(r), a = announce(r);
            if (!a.<String>list("covers").remove(u.s("id"))) throw new Fail("没有待确认的替补邀请");
            if (a.i("state") == 4) throw new Fail("通告已结束");
            a.rec("parts").set(u.s("id"), new Rec().set("status", a.i("state") == 3 ? 7 : 5).set("time", now()));
            befriend(u, users.get(a.s("agentId")));
            join(a.s("imGroupId"), u.s("id"));
            return "";
        });
        on("Announce/AnnounceEnd.php", r -> {
            Rec a = own(r);
            if (a.i("state") == 4) throw new Fail("通告已结束");
            a.set("state", 4);
            return "";
        });
        on("Model/Sign.php", r -> {
            Rec a = announce(r), p = part(a, me(r).s("id"));
            if (p == null || p.i("status") != 7) throw new Fail("您不是该通告的入选模特");
            if (!signing(a)) throw new Fail("还未到签到时间");
            if ("1".equals(p.s("sign"))) throw new Fail("您已经签到过了");
            p.set("sign", "1").set("signTime", now());
            return "";
        });

        // ---------- 评价 ----------
        on("Agent/AddModelComment.php", r -> {
            Rec a = own(r), p = part(a, r.need("modelId"));
            if (p == null || p.i("status") != 7) throw new Fail("只能评价入选的模特");
            return comment(r, a, "model", r.need("modelId"), me(r));
        });
        on("Model/AddAgentComment.php", r -> {
            Rec u = me(r), a = announce(r), p = part(a, u.s("id"));
            if (p == null || p.i("status") != 7 || !a.s("agentId").equals(r.need("agentId"))) throw new Fail("只能评价参加过的通告的经纪人");
            return comment(r, a, "agent", a.s("agentId"), u);
        });

        // ---------- 申诉、投诉 ----------
        on("Model/AddAppeal.php", r -> {
            Rec u = me(r), a = announce(r), p = part(a, u.s("id"));
            if (!"1".equals(u.s("userAuth"))) throw new Fail("预赔申诉需要先实名认证");
            if (!"1".equals(a.s("type"))) throw new Fail("转发单不能预赔申诉");
            if (p == null || p.i("status") != 7) throw new Fail("只能对参加过的通告申诉");
            if (appealOf(a, u, "model") != null) throw new Fail("您已经申诉过了");
            r.need("reason");
            Rec ap = fill(new Rec().set("appealId", next("appeal")).set("userId", u.s("id")).set("kind", "model").set("createAt", now()), a, r);
            appeals.put(ap.s("appealId"), ap.set("status", 1));
            return new Rec().set("appealId", ap.s("appealId"));
        });
        on("Model/UpdateAppeal.php", r -> {
            Rec ap = latest(announce(r), me(r), "model");
            if (ap == null || ap.i("status") != 4 && ap.i("status") != 10) throw new Fail("当前状态不能重新申诉");
            fill(ap, announce(r), r).set("status", 1).set("confirmed", new ArrayList<String>());
            return "";
        });
        on("Agent/AddAppeal.php", r -> {
            Rec u = me(r), a = own(r);
            if (appealOf(a, u, "agent") != null) throw new Fail("您已经申诉过了");
            Rec ap = fill(new Rec().set("appealId", next("appeal")).set("userId", u.s("id")).set("kind", "agent").set("createAt", now()), a, r);
            appeals.put(ap.s("appealId"), ap.set("status", 3));
            return new Rec().set("appealId", ap.s("appealId"));
        });
        on("Agent/UpdateAppeal.php", r -> {
            Rec ap = latest(announce(r), me(r), "agent");
            if (ap == null || ap.i("status") != 5 && ap.i("status") != 11) throw new Fail("当前状态不能重新申诉");
            fill(ap, announce(r), r).set("status", 3);
            return "";
        });
        on("Model/complaint.php", r -> {
            Rec u = me(r), a = announce(r);
            complaints.add(new Rec().set("complaintId", next("complaint")).set("userId", u.s("id")).set("announceId", a.s("id"))
                    .set("reason", r.need("reason")).set("appealer", r.opt("appealer")).set("contact", r.opt("contact"))
                    .set("description", r.opt("description")).set("createAt", now()));
            return "";
        });
        on("User/GetMyAppeal.php", r -> {
            String id = me(r).s("id"), state = r.opt("state");
            List<Rec> l = new ArrayList<>();
            for (Rec ap : appeals.values()) {
                int st = listStatus(ap.i("status"));
                if (!ap.s("userId").equals(id) || isSet(state) && st != num(state)) continue;
                l.add(0, copy(ap, "appealId", "announceId", "createAt", "publisher").set("status", String.valueOf(st))
                        .set("appealType", "agent".equals(ap.s("kind")) ? "3" : ap.s("reason")));
            }
            return page(r, l);
        });
        on("User/GetMyAppealDetail.php", r -> {
            me(r);
            Rec ap = appeal(r);
            return copy(ap, "appealId", "userId", "announceId", "publisher", "address", "reason", "appealer", "contact", "description", "auditResult")
                    .set("announceType", "model".equals(ap.s("kind")) ? "1" : "2").set("workTime", ap.s("workDate"))
                    .set("identify", ap.s("cardId")).set("status", ap.i("status")).set("photo", ap.list("photo"));
        });
        on("Model/CancelAppeal.php", r -> cancel(r, "model", 1, 2));
        on("Agent/CancelAppeal.php", r -> cancel(r, "agent", 3, 3));
        on("Model/InvitedAppealGuaranteed.php", r -> {
            Rec u = me(r), ap = appeal(r);
            if (!ap.s("userId").equals(u.s("id")) || ap.i("status") != 1) throw new Fail("该申诉不在邀请担保中");
            for (String id : ids(r.need("guarantors"))) {
                if (id.equals(u.s("id"))) throw new Fail("不能邀请自己担保");
                Rec g = user(id);
                if (!ap.<String>list("guarantors").contains(g.s("id"))) ap.<String>list("guarantors").add(id);
                notice(TIMConversationType.C2C, g.s("mobile"), name(u) + "邀请您为其申诉担保", "complaint",
                        "complaintType", "1", "appealId", ap.s("appealId"));
            }
            return "";
        });
        on("User/ConfirmAppealGuaranted.php", r -> {
            Rec u = me(r), ap = appeal(r);
            if (ap.s("userId").equals(u.s("id"))) throw new Fail("不能为自己担保");
            if (ap.i("status") != 1) throw new Fail("该申诉不在担保确认中");
            ap.<String>list("confirmed").add(u.s("id"));
            ap.set("status", 2);
            return "";
        });
        on("Model/UpdateAppealPay.php", r -> {
            Rec u = me(r), ap = appeal(r);
            if (!ap.s("userId").equals(u.s("id")) || ap.i("status") != 8) throw new Fail("该申诉不需要填写收款账号");
            ap.set("pay", new Rec().set("payType", r.need("pay_type")).set("payCode", r.need("pay_code")).set("payNick", r.need("pay_nick")));
            ap.set("status", 9);
            return "";
        });
    }

    /** 通告详情（AnnounceDetailEntity），agentInfo 中是查看者自己的状态 */
    Rec detailJson(Rec a, Rec viewer) {
        String vid = viewer.s("id");
        Rec h = users.get(a.s("agentId")), p = part(a, vid);
        int st = p == null ? 0 : p.i("status");
        boolean commented = a.s("agentId").equals(vid) ? allCommented(a) : hasComment(a, "agent", a.s("agentId"), vid);
        Rec info = new Rec().set("nickname", h.rec("agent").s("nickname")).set("avatar", h.rec("agent").s("avatar"))
                .set("starLevel", level(h.s("id"), "agent")).set("isLike", flag(viewer.<String>list("likeAnnounces").contains(a.s("id"))))
                .set("isEnroll", flag(p != null && st != 6)).set("isInvited", flag(st == 4)).set("isSign", flag(p != null && "1".equals(p.s("sign"))))
                .set("isStartSigning", flag(signing(a))).set("isOver", flag(a.i("state") == 4)).set("isComment", flag(commented))
                .set("isAppeal", flag(appealOf(a, viewer, "agent") != null)).set("isModelAppeal", flag(appealOf(a, viewer, "model") != null))
                .set("modelStatus", String.valueOf(st));
        List<Rec> modelComments = new ArrayList<>(), agentComments = new ArrayList<>();
        for (Rec c : comments) {
            if (c.s("announceId").equals(a.s("id"))) ("model".equals(c.s("about")) ? modelComments : agentComments).add(commentItem(c));
        }
        return announceJson(a).set("agentInfo", info).set("modelComment", modelComments).set("agentComment", agentComments);
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** 报名者（AttendentEntity） */
    Rec attendent(Rec a, String id) {
        Rec m = users.get(id).rec("model"), p = part(a, id);
        return new Rec().set("agentid", id).set("modelId", id).set("avatar", m.s("avatar")).set("nickname", m.s("nickname"))
                .set("level", level(id, "model")).set("status", p.i("status")).set("wechat", m.s("wechat")).set("isSign", flag("1".equals(p.s("sign"))))
                .set("isComment", flag(hasComment(a, "model", id, a.s("agentId")))).set("isInvited", flag(a.<String>list("covers").contains(id)));
    }

    /** 职位是否符合模特端的筛选条件 */
    static boolean fits(Rec j, Req r) {
        String parent = r.opt("parentJobId");
        if (isSet(parent) && !"4".equals(parent) && !parent.equals(j.s("parentJobId"))) return false;
        if (!r.opt("subJobId").isEmpty() && !r.opt("subJobId").equals(j.s("subJobId"))) return false;
        if (isSet(r.opt("gender")) && !r.opt("gender").equals(j.s("gender")) && !"0".equals(j.s("gender"))) return false;
        double pay = dnum(j.s("payment"));
        if (!r.opt("paymentMin").isEmpty() && pay < dnum(r.opt("paymentMin"))) return false;
        if (!r.opt("paymentMax").isEmpty() && pay > dnum(r.opt("paymentMax"))) return false;
        if (!r.opt("minHeight").isEmpty() && !j.s("heightMax").isEmpty() && dnum(j.s("heightMax")) < dnum(r.opt("minHeight"))) return false;
        return r.opt("maxHeight").isEmpty() || j.s("heightMin").isEmpty() || dnum(j.s("heightMin")) <= dnum(r.opt("maxHeight"));
    }

    boolean hasComment(Rec a, String about, String targetId, String authorId) {
        for (Rec c : comments) {
            if (c.s("announceId").equals(a.s("id")) && c.s("about").equals(about) && c.s("targetId").equals(targetId)
                    && c.s("authorId").equals(authorId)) return true;
        }
        return false;
    }

    /** 经纪人已评价全部入选模特 */
    boolean allCommented(Rec a) {
        boolean any = false;
        for (String id : a.rec("parts").keySet()) {
            if (part(a, id).i("status") != 7) continue;
            if (!hasComment(a, "model", id, a.s("agentId"))) return false;
            any = true;
        }
        return any;
    }

    Object comment(Req r, Rec a, String about, String targetId, Rec author) {
        if (hasComment(a, about, targetId, author.s("id"))) throw new Fail("您已经评价过了");
        int level = num(r.need("level"));
        if (level < 1 || level > 5) throw new Fail("评分应为1到5星");
        List<String> tags = new ArrayList<>();
        for (String id : ids(r.opt("tag"))) for (String[] t : TAGS) if (t[0].equals(id)) tags.add(t[1]);
        comments.add(new Rec().set("commentId", next("comment")).set("about", about).set("targetId", targetId).set("authorId", author.s("id"))
                .set("announceId", a.s("id")).set("content", r.opt("content")).set("level", String.valueOf(level)).set("tags", tags)
                .set("createTime", now()));
        return "";
    }

    /** 用户在该通告上最近的申诉 */
    Rec latest(Rec a, Rec u, String kind) {
        Rec found = null;
        for (Rec ap : appeals.values()) {
            if (ap.s("announceId").equals(a.s("id")) && ap.s("userId").equals(u.s("id")) && ap.s("kind").equals(kind)) found = ap;
        }
        return found;
    }

    /** 未撤销的申诉 */
    Rec appealOf(Rec a, Rec u, String kind) {
        Rec ap = latest(a, u, kind);
        return ap == null || ap.i("status") == 6 ? null : ap;
    }

    Rec appeal(Req r) {
        Rec ap = appeals.get(r.need("appealId"));
        if (ap == null) throw new Fail("申诉不存在");
        return ap;
    }

    Rec fill(Rec ap, Rec a, Req r) {
        for (String k : new String[]{"appealer", "contact", "cardId"}) ap.set(k, r.need(k));
        for (String k : new String[]{"announceNum", "type", "address", "workDate", "reason", "description"}) ap.set(k, r.opt(k));
        String publisher = r.opt("publisher");
        ap.set("announceId", a.s("id")).set("publisher", publisher.isEmpty() ? users.get(a.s("agentId")).rec("agent").s("nickname") : publisher);
        String photo = save(r, "appealPhoto");
        if (photo != null) ap.<String>list("photo").add(photo);
        ap.list("photo");
        return ap;
    }

    Object cancel(Req r, String kind, int from, int to) {
        Rec u = me(r), ap = appeal(r);
        if (!ap.s("userId").equals(u.s("id")) || !ap.s("kind").equals(kind)) throw new Fail("只能撤销自己的申诉");
        if (ap.i("status") < from || ap.i("status") > to) throw new Fail("当前状态不能撤销");
        ap.set("status", 6);
        return "";
    }

    /** 申诉详情状态对应的列表状态（即请求的 state）：1 担保确认中，2 审核中，3 未通过，4 申诉中，5 申诉成功，6 申诉失败/已撤销 */
    static int listStatus(int s) {
        switch (s) {
            case 1:
                return 1;
            case 2:
            case 3:
                return 2;
            case 4:
            case 5:
            case 10:
            case 11:
                return 3;
            case 8:
                return 4;
            case 7:
            case 9:
                return 5;
            default:
                return 6;
        }
    }
}
