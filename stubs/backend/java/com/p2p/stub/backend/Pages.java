/*
 * Stand-in for the platform's web pages (the file names in the app's WebPageUrls, opened in the
 * app's web screen under http://127.0.0.1:18080/pages/), in their plainest working form. Most are
 * text from seed.json; the risk assessment, the points mall and the PC-login QR page change the
 * server's state, and a few pages show live data (announcements, bid details, platform figures).
 */
package com.p2p.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.p2p.stub.backend.BackendServer.Req;
import com.p2p.stub.backend.BackendServer.Tokens;
import com.p2p.stub.backend.Store.Bid;
import com.p2p.stub.backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class Pages {

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An 8×8 grey PNG, the placeholder for every picture (bank icons, banners, bid photos). */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGPYgAMwDC0JAJPFhAGt0rEPAAAAAElFTkSuQmCC");

    private Pages() {
    }

    static Reply serve(String name, Req r, Store s) {
        if (name.startsWith("img/")) {
            return new Reply(200, "image/png", PNG);
        }
        if (name.startsWith("download/")) {
            // The update's package file: a placeholder the app's downloader saves and hands to
            // the installer (the host's).
            return new Reply(200, "application/vnd.android.package-archive",
                    ("placeholder package " + name).getBytes(StandardCharsets.UTF_8));
        }
        if (!name.endsWith(".html")) {
            return page(404, "页面不存在", "<p>没有这个页面。</p>");
        }
        String key = name.substring(0, name.length() - 5);
        JSONObject texts = s.seed.getJSONObject("pages");
        String title = texts.containsKey(key) ? texts.getJSONObject(key).getString("title") : key;
        String text = texts.containsKey(key) ? texts.getJSONObject(key).getString("text") : "";
        switch (key) {
            case "riskassessment":
                return risk(r, s, title);
            case "mall":
                return mall(r, s, title);
            case "pclogin":
                return pcLogin(r, s, title);
            case "public_detail": {
                JSONObject a = find(s.seed.getJSONArray("announcements"), r.str("no"));
                return a == null ? page(404, title, "<p>公告不存在。</p>")
                        : page(200, a.getString("Title"), "<p>" + esc(a.getString("Content")) + "</p>");
            }
            case "information": {
                StringBuilder b = new StringBuilder("<ul>");
                for (Object o : s.seed.getJSONArray("announcements")) {
                    JSONObject a = (JSONObject) o;
                    b.append("<li><a href=\"public_detail.html?no=").append(a.getString("ID")).append("\">")
                            .append(esc(a.getString("Title"))).append("</a></li>");
                }
                return page(200, title, b + "</ul>");
            }
            case "platformData": {
                double invested = s.bids.values().stream().mapToDouble(b -> b.invested).sum();
                return page(200, title, "<p>" + esc(text) + "</p><p>累计出借金额：" + Store.s2(invested) + "元</p><p>注册用户："
                        + s.users.size() + "人</p><p>在售标的：" + s.bids.values().stream()
                        .filter(b -> b.statusId(Store.now()) == 3 || b.statusId(Store.now()) == 90).count() + "个</p>");
            }
            case "production_introduce": {
                Bid b = s.bids.get(r.str("bidId"));
                return b == null ? page(404, title, "<p>标的不存在。</p>")
                        : page(200, b.title, "<p>" + esc(b.description) + "</p><p>起投金额：" + esc(r.str("startMoney")) + "元</p>");
            }
            case "check_identification": {
                Bid b = s.bids.get(r.str("BidId"));
                StringBuilder body = new StringBuilder("<p>" + esc(text) + "</p><ul>");
                if (b != null && b.photos != null) {
                    for (Object o : b.photos) {
                        body.append("<li>").append(esc(((JSONObject) o).getString("Title"))).append("：认证通过</li>");
                    }
                }
                return page(b == null ? 404 : 200, title, body + "</ul>");
            }
            case "charge":
            case "project_detail1": {
                for (Bid b : s.bids.values()) {
                    JSONObject item = b.items == null ? null : find(b.items, r.str("cid"));
                    if (item != null) {
                        return page(200, title, "<p>项目编号：" + esc(item.getString("no")) + "</p><p>借款金额："
                                + esc(item.getString("amount")) + "元</p><p>所属标的：" + esc(b.title) + "</p><p>"
                                + esc(item.getString("purpose")) + "</p>");
                    }
                }
                return page(200, title, "<p>" + esc(text) + "</p>");
            }
            case "joinUs":
            case "promoteRegistration": {
                User inviter = r.str("recommander").isEmpty() ? null : s.byName(r.str("recommander"));
                return page(200, title, "<p>" + esc(text) + "</p>"
                        + (inviter == null ? "" : "<p>邀请人：" + esc(inviter.userName) + "</p>"));
            }
            default:
                return page(200, title, "<p>" + esc(text) + "</p>");
        }
    }

    // ----------------------------------------------------------------- risk assessment

    private static Reply risk(Req r, Store s, String title) {
        User u = Tokens.userOf(r.str("token"), s);
        if (u == null) {
            return page(200, title, "<p>请先登录后再进行测评。</p>");
        }
        int max = s.seed.getIntValue("maxAssessTimes");
        JSONArray questions = s.seed.getJSONArray("riskQuestions");
        if (r.method.equals("POST")) {
            if (u.riskCount >= max) {
                return page(200, title, "<p>您的测评次数已用完。</p>" + done());
            }
            int score = 0;
            for (int i = 0; i < questions.size(); i++) {
                int answer = r.intParam("q" + i, -1);
                if (answer < 0) {
                    return page(200, title, "<p>请回答全部题目。</p><p><a href=\"riskassessment.html?token="
                            + r.str("token") + "\">重新测评</a></p>");
                }
                score += answer;
            }
            String name = s.assess(u, score);
            return page(200, title, "<p>测评得分：" + score + "</p><p>您的风险承受能力：" + esc(name) + "</p><p>剩余测评次数："
                    + (max - u.riskCount) + "</p>" + done());
        }
        if (u.riskCount >= max) {
            return page(200, title, "<p>您的测评次数已用完。</p>" + done());
        }
        StringBuilder b = new StringBuilder("<form method=\"post\" action=\"riskassessment.html?token=")
                .append(r.str("token")).append("\">");
        for (int i = 0; i < questions.size(); i++) {
            JSONObject q = questions.getJSONObject(i);
            b.append("<p>").append(i + 1).append(". ").append(esc(q.getString("q"))).append("</p>");
            JSONArray answers = q.getJSONArray("a");
            for (int k = 0; k < answers.size(); k++) {
                b.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(k + 1)
                        .append("\"> ").append(esc(answers.getString(k))).append("</label><br>");
            }
        }
        return page(200, title, b + "<p><button type=\"submit\">提交</button></p></form>");
    }

    private static String done() {
        return "<p><a href=\"safe_center.html\">完成</a></p>";
    }

    // ----------------------------------------------------------------- points mall

    private static Reply mall(Req r, Store s, String title) {
        User u = Tokens.userOf(r.str("token"), s);
        if (u == null) {
            return page(200, title, "<p>请先登录。</p>");
        }
        JSONArray goods = s.seed.getJSONArray("mallGoods");
        String note = "";
        if (r.method.equals("POST")) {
            JSONObject g = find(goods, r.str("goods"));
            if (g == null) {
                note = "商品不存在。";
            } else if (u.points < g.getIntValue("points")) {
                note = "积分不足，兑换失败。";
            } else {
                s.addPoints(u, -g.getIntValue("points"), "积分兑换", Store.now());
                java.util.Map<String, Object> gift = new java.util.LinkedHashMap<>();
                gift.put("ReceiveTime", Store.now());
                gift.put("RewardName", g.getString("name"));
                gift.put("SendStatus", "待发货");
                gift.put("ExpressNo", "");
                gift.put("GoodsNum", "1");
                gift.put("ActivityName", "积分商城");
                gift.put("InvestAmount", "0");
                gift.put("RewardTypeName", "积分兑换");
                u.gifts.add(0, gift);
                note = "兑换成功：" + g.getString("name") + "。";
            }
        }
        StringBuilder b = new StringBuilder("<p>" + esc(note) + "</p><p>可用积分：" + u.points + "</p>");
        for (Object o : goods) {
            JSONObject g = (JSONObject) o;
            b.append("<form method=\"post\" action=\"mall.html?token=").append(r.str("token")).append("\"><p>")
                    .append(esc(g.getString("name"))).append(" — ").append(g.getIntValue("points"))
                    .append("积分 <input type=\"hidden\" name=\"goods\" value=\"").append(g.getString("ID"))
                    .append("\"><button type=\"submit\">兑换</button></p></form>");
        }
        return page(200, title, b.toString());
    }

    // ----------------------------------------------------------------- PC login by QR code

    private static Reply pcLogin(Req r, Store s, String title) {
        Store.QrLogin q = s.qrLogins.get(r.str("code"));
        if (q == null) {
            q = new Store.QrLogin();
            q.code = s.nextId();
            q.created = Store.now();
            s.qrLogins.put(q.code, q);
        }
        String state = q.userId != null ? "已登录：" + s.users.get(q.userId).userName
                : Store.now() - q.created > s.seed.getIntValue("qrValidSeconds") ? "二维码已失效" : "请用手机扫码登录";
        return page(200, title, "<p>二维码内容：<code>toubei_pc" + q.code + "</code></p><p>" + esc(state)
                + "</p><p><a href=\"pclogin.html?code=" + q.code + "\">刷新状态</a></p>");
    }

    // ----------------------------------------------------------------- helpers

    private static JSONObject find(JSONArray list, String id) {
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            if (id.equals(j.getString("ID")) || id.equals(j.getString("id"))) {
                return j;
            }
        }
        return null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply page(int status, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>" + esc(title)
                + "</h3>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
