/*
 * Stand-in for the app's backend server https://backend.example/ (the PHP endpoints that
 * netrequest.NetRequest calls under User/, Agent/, Model/, Announce/, Chat/, Common/, Credit/,
 * Redpacket/) and for WeChat's sign-in token endpoint (sns/oauth2/access_token). The real server
 * can't be had, so this is one plain HTTP server on 127.0.0.1 with its state in memory.
 *
 * Answers: {"state":"0","result":...} on success; otherwise {"state":S,"err":...} with S "-1" for a
 * missing or unknown token, "1" for other failures ("2"/"3" only from Redpacket/GrabRedpacket.php).
 * Result keys are the field names of the entities that parse them. Uploaded files are kept and
 * served back at http://127.0.0.1:PORT/files/NAME. SMS is not rebuilt: GetVerifyCode.php prints
 * the code on standard output and smsCode(mobile) returns it. The server's IM side: when the app
 * runs under Robolectric, the IM stand-in (com.tencent) is in this process, and the groups this
 * server keeps are created there with their owner, name and members (IM identity: the mobile);
 * notices (invite, complaint, announce) and red packets go there as the admin account's custom
 * messages. Run alone, without Android, the server has no IM side.
 *
 * Use: new Backend().start(0) (0 = any free port, see port()), then point the app at it with the
 * system property backend.url = base() (config.Config.url); stop() ends it. From a shell:
 * java -cp CLASSES:gson.jar backend.Backend PORT
 */
package backend;

import com.sun.net.httpserver.HttpServer;
import com.tencent.TIMConversationType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class Backend extends Announces {

    /** 一条记录；键就是接口字段名 */
    public static class Rec extends LinkedHashMap<String, Object> {

        public Rec set(String k, Object v) {
            put(k, v);
            return this;
        }

        /** 字段的文字，没有时为空串 */
        public String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        public int i(String k) {
            return num(s(k));
        }

        @SuppressWarnings("unchecked")
        public <T> List<T> list(String k) {
            if (!(get(k) instanceof List)) put(k, new ArrayList<T>());
            return (List<T>) get(k);
        }

        public Rec rec(String k) {
            if (!(get(k) instanceof Rec)) put(k, new Rec());
            return (Rec) get(k);
        }
    }

    public synchronized Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        System.out.println("[backend] listening on " + base());
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** 最近一次发给该手机号的短信验证码（没有时为 null） */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized Rec userByMobile(String mobile) {
        return byMobile(mobile);
    }

    /**
     * 运营在红包群里发红包（没有接口会创建红包）：totalFen 分，平分为 count 个，红包消息发到群里，返回 redpacketId
     */
    public synchronized String sendRedpacket(String groupId, String sender, int totalFen, int count, String wishing) {
        Rec g = group(groupId);
        String id = next("redpacket");
        packets.put(id, new Rec().set("redpacketId", id).set("groupId", g.s("groupId")).set("sendNick", sender)
                .set("total", totalFen).set("count", count).set("wishing", wishing).set("grabs", new ArrayList<Rec>()));
        notice(TIMConversationType.Group, g.s("imgroupId"), "[红包]" + wishing, "redpacket", "groupId", g.s("groupId"), "redpacketId", id);
        return id;
    }

    public static void main(String[] args) throws IOException {
        new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
