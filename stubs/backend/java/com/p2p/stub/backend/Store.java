/*
 * Stand-in for the platform server's database: the in-memory state of the backend stand-in
 * (users, bids, investments and their repayment schedules, coupons, points, messages, fund
 * records, withdrawals, recharge orders, SMS codes), seeded from seed.json, with the rules that
 * change it.
 */
package com.p2p.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.p2p.stub.backend.BackendServer.fail;

public final class Store {

    static final long DAY = 86400;
    private static final SecureRandom random = new SecureRandom();

    final JSONObject seed;
    final String tokenKey;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Bid> bids = new LinkedHashMap<>();
    final List<Investment> investments = new ArrayList<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, RechargeOrder> rechargeOrders = new LinkedHashMap<>();
    final Map<String, String> thirdParty = new HashMap<>();
    final Map<String, QrLogin> qrLogins = new LinkedHashMap<>();
    final JSONArray banks;
    private int serial = 1000;

    // ----------------------------------------------------------------- model

    public static final class User {
        String id, phone, userName, pwd, tradePwd, realName, idCard, gesture, referrer;
        String userTypeId = "1", employeeTypeId = "0";
        double balance, freeze, noFee;
        int points, totalPoints;
        boolean newInvestor = true;
        Card card;
        int riskCount, riskLevel, riskPoint;
        String ticket;
        long ticketUntil;
        final List<Coupon> coupons = new ArrayList<>();
        final List<Map<String, Object>> funds = new ArrayList<>();
        final List<Map<String, Object>> pointRecords = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<Map<String, Object>> investRewards = new ArrayList<>();
        final List<Map<String, Object>> referrerRewards = new ArrayList<>();
        final List<Map<String, Object>> gifts = new ArrayList<>();

        public String id() {
            return id;
        }

        public double balance() {
            return balance;
        }

        public String gesture() {
            return gesture;
        }
    }

    static final class Card {
        String id, bankId, bankCode, bankName, branch, address, cardNo, mobile, icon;
        double eachTime, eachDay, eachMonth;
        boolean supported, firstRecharge = true;
    }

    static final class Bid {
        String id, no, title, category, creditLevel, image, description, subTypeId;
        int typeId, period, loanTermType, payway;
        double rate, extraRate, eachAmount, totalAmount, invested, canInvestMax;
        boolean canUseLuckBag, recommended;
        long publishTime, fullTime;
        JSONArray items, photos;
        final List<Map<String, Object>> records = new ArrayList<>();

        int statusId(long now) {
            if (publishTime > now) {
                return 2;
            }
            if (invested < totalAmount) {
                return invested >= totalAmount * 0.9 ? 90 : 3;
            }
            long end = fullTime + DAY * (loanTermType == 1 ? period + 1 : period * 30L + 1);
            return now >= end ? 12 : now - fullTime < DAY ? 7 : 10;
        }

        String status(long now) {
            switch (statusId(now)) {
                case 2: return "即将开标";
                case 3: return "投标中";
                case 90: return "即将满标";
                case 7: return "已满标";
                case 10: return "回款中";
                default: return "已完结";
            }
        }
    }

    static final class Investment {
        String id, no, userId, bidId, couponName;
        double amount, extraRate;
        long time;
        boolean experience;
        final List<Period> schedule = new ArrayList<>();

        /** 1 = bidding (bid not yet full), 2 = being repaid, 3 = finished. */
        int state() {
            if (schedule.isEmpty()) {
                return 1;
            }
            return schedule.stream().allMatch(p -> p.paid) ? 3 : 2;
        }
    }

    static final class Period {
        int no;
        long date;
        double principal, interest;
        boolean paid;
    }

    static final class Coupon {
        String id, name, desc;
        int type, useStatus = 1;
        double cash, required;
        long begin, end, usedTime;
    }

    static final class Withdrawal {
        String id;
        double amount, fee, noFeePart;
        long time;
        int status = 3;
    }

    static final class RechargeOrder {
        String id, userId, mobile;
        double amount;
        long time, confirmed;
        int status = 3;
    }

    static final class Sms {
        String code, purpose;
        long until;
        final List<String> replaced = new ArrayList<>();
    }

    static final class QrLogin {
        String code, userId;
        long created;
    }

    // ----------------------------------------------------------------- seed

    private Store(JSONObject seed) {
        this.seed = seed;
        this.tokenKey = seed.getString("tokenKey");
        this.banks = seed.getJSONArray("banks");
        long now = now();
        for (Object o : seed.getJSONArray("bids")) {
            JSONObject j = (JSONObject) o;
            Bid b = new Bid();
            b.id = j.getString("id");
            b.no = j.getString("no");
            b.title = j.getString("title");
            b.category = j.getString("category");
            b.creditLevel = j.getString("creditLevel");
            b.description = j.getString("description");
            b.subTypeId = j.getString("subTypeId");
            b.image = j.getString("image");
            b.typeId = j.getIntValue("typeId");
            b.period = j.getIntValue("period");
            b.loanTermType = j.getIntValue("loanTermType");
            b.payway = j.getIntValue("payway");
            b.rate = j.getDoubleValue("rate");
            b.extraRate = j.getDoubleValue("extraRate");
            b.eachAmount = j.getDoubleValue("eachAmount");
            b.totalAmount = j.getDoubleValue("totalAmount");
            b.canInvestMax = j.getDoubleValue("canInvestMax");
            b.canUseLuckBag = j.getBooleanValue("canUseLuckBag");
            b.recommended = j.getBooleanValue("recommended");
            b.publishTime = now + Math.round(j.getDoubleValue("publishInDays") * DAY);
            b.items = j.getJSONArray("items");
            b.photos = j.getJSONArray("photos");
            bids.put(b.id, b);
            addOthers(b, j.getDoubleValue("investedByOthers"), b.publishTime);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = newUser(j.getString("phone"), j.getString("userName"), j.getString("pwd"), now - 90 * DAY);
            if (j.containsKey("tradePwd")) {
                u.tradePwd = j.getString("tradePwd");
            }
            if (j.containsKey("riskPoint")) {
                assess(u, j.getIntValue("riskPoint"));
            }
            u.realName = j.getString("realName");
            u.idCard = j.getString("idCard");
            u.userTypeId = j.getString("userTypeId");
            u.employeeTypeId = j.getString("employeeTypeId");
            if (j.containsKey("balance")) {
                credit(u, j.getDoubleValue("balance"), "15", "充值", "初始资金", now - 90 * DAY);
                u.noFee = u.balance / 2;
            }
            if (j.containsKey("bankId")) {
                bindCard(u, j.getString("bankId"), j.getString("cardNo"), j.getString("bankAddress"), j.getString("branch"));
            }
            if (j.containsKey("gifts")) {
                for (Object g : j.getJSONArray("gifts")) {
                    JSONObject gift = (JSONObject) g;
                    Map<String, Object> m = new LinkedHashMap<>(gift);
                    m.put("ReceiveTime", now - gift.getIntValue("daysAgo") * DAY);
                    m.remove("daysAgo");
                    u.gifts.add(m);
                }
            }
            u.referrer = j.getString("referrer");
            for (Object c : j.getJSONArray("coupons") == null ? new JSONArray() : j.getJSONArray("coupons")) {
                giveCoupon(u, (JSONObject) c, now - 10 * DAY);
            }
            if (j.containsKey("investments")) {
                for (Object i : j.getJSONArray("investments")) {
                    JSONObject inv = (JSONObject) i;
                    Bid b = bids.get(inv.getString("bidId"));
                    Coupon c = u.coupons.stream().filter(x -> x.name.equals(inv.getString("coupon")))
                            .findFirst().orElse(null);
                    place(u, b, inv.getDoubleValue("amount"), c, now - inv.getIntValue("daysAgo") * DAY);
                }
            }
            if (j.containsKey("withdrawals")) {
                for (Object wo : j.getJSONArray("withdrawals")) {
                    JSONObject wj = (JSONObject) wo;
                    Withdrawal w = new Withdrawal();
                    w.id = nextId();
                    w.amount = wj.getDoubleValue("amount");
                    w.fee = seed.getJSONObject("withdrawFee").getDoubleValue("base");
                    w.time = now - wj.getIntValue("daysAgo") * DAY;
                    w.status = 2;
                    u.withdrawals.add(w);
                    u.balance = r2(u.balance - w.amount);
                    fund(u, "1", "提现", -w.amount, "手续费" + s2(w.fee) + "元", w.time);
                }
            }
        }
        // Bids seeded as full are filled by other investors and start repaying from their full date.
        for (Object o : seed.getJSONArray("bids")) {
            JSONObject j = (JSONObject) o;
            if (j.containsKey("fullDaysAgo")) {
                Bid b = bids.get(j.getString("id"));
                long full = now - j.getIntValue("fullDaysAgo") * DAY;
                addOthers(b, b.totalAmount - b.invested, full);
                onFull(b, full);
            }
        }
        for (User u : users.values()) {
            settle(u);
        }
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path");
            }
            return new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    private void addOthers(Bid b, double amount, long time) {
        JSONArray names = seed.getJSONArray("otherInvestors");
        int n = 0;
        while (amount >= b.eachAmount && b.eachAmount > 0) {
            double part = Math.min(amount, Math.max(b.eachAmount, Math.floor(b.totalAmount / 7 / 100) * 100));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("UserName", names.getString(n++ % names.size()));
            r.put("BorrowingNo", b.no);
            r.put("InvestedAmount", part);
            r.put("InvestTime", time - n * 3600L);
            r.put("ID", nextId());
            r.put("ClientType", 1 + n % 4);
            b.records.add(0, r);
            b.invested += part;
            amount -= part;
        }
    }

    // ----------------------------------------------------------------- helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double r2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String s2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    String nextId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    synchronized String nextNo(String prefix) {
        return prefix + (System.currentTimeMillis() / 1000) + (serial++);
    }

    public User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    User byName(String name) {
        return users.values().stream().filter(u -> u.userName.equalsIgnoreCase(name) || u.phone.equals(name))
                .findFirst().orElse(null);
    }

    /** Publishes a new app version record, as the update check reads it. */
    public synchronized void publishVersion(int versionCode, String versionNo, boolean forced, String... changeLog) {
        JSONObject v = seed.getJSONObject("version");
        v.put("VersionCode", versionCode);
        v.put("VersionNo", versionNo);
        v.put("IsForcedUpgrade", forced ? 1 : 0);
        v.put("ChangeLog", changeLog);
    }

    /** Switches the new-year skin flag the splash screen asks for. */
    public synchronized void setNewYearSkin(boolean on) {
        seed.put("newYearSkin", on);
    }

    String lastSms(String phone) {
        return lastSms.get(phone);
    }

    // ----------------------------------------------------------------- SMS codes

    /** "Sends" a 6-digit code by writing it to the log; a new code replaces the old one. */
    String sendCode(String phone, String purpose) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.purpose = purpose;
        s.until = now() + seed.getIntValue("smsValidSeconds");
        Sms old = sms.put(purpose + ":" + phone, s);
        if (old != null) {
            s.replaced.addAll(old.replaced);
            s.replaced.add(old.code);
        }
        lastSms.put(phone, s.code);
        BackendServer.log("SMS to " + phone + ": 您的验证码是 " + s.code + " (" + purpose + ")");
        return s.code;
    }

    /**
     * Checks and uses up a code: after a wrong code the code stays valid; a used, expired or
     * replaced code is stale.
     */
    void checkCode(String phone, String purpose, String code) {
        Sms s = sms.get(purpose + ":" + phone);
        if (code == null || code.isEmpty()) {
            throw fail("请输入验证码");
        }
        if (s == null || s.until < now() || s.replaced.contains(code) && !s.code.equals(code)) {
            throw fail("验证码已失效，请重新获取");
        }
        if (!s.code.equals(code)) {
            throw fail("验证码错误");
        }
        sms.remove(purpose + ":" + phone);
    }

    // ----------------------------------------------------------------- accounts

    User newUser(String phone, String userName, String pwd, long time) {
        User u = new User();
        u.id = UUID.randomUUID().toString();
        u.phone = phone;
        u.userName = userName;
        u.pwd = pwd;
        u.tradePwd = pwd;
        users.put(u.id, u);
        for (Object o : seed.getJSONArray("newUserCoupons")) {
            giveCoupon(u, (JSONObject) o, time);
        }
        addPoints(u, seed.getJSONObject("points").getIntValue("signUp"), "注册奖励", time);
        message(u, "欢迎注册", "恭喜您注册成功，新手红包与体验金已发放到您的账户。", time);
        return u;
    }

    void giveCoupon(User u, JSONObject j, long time) {
        Coupon c = new Coupon();
        c.id = nextId();
        c.name = j.getString("name");
        c.desc = j.getString("desc");
        c.type = j.getIntValue("type");
        c.cash = j.getDoubleValue("cash");
        c.required = j.getDoubleValue("required");
        c.begin = time;
        c.end = now() + j.getIntValue("days") * DAY;
        u.coupons.add(c);
    }

    void message(User u, String title, String content, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", nextId());
        m.put("MessageTitle", title);
        m.put("MessageCategory", "系统消息");
        m.put("Sender", "系统");
        m.put("ReceiverId", u.id);
        m.put("SendTime", time);
        m.put("MessageContent", content);
        m.put("MessageStatus", "1");
        m.put("Remark", "");
        u.messages.add(0, m);
    }

    void addPoints(User u, int points, String category, long time) {
        if (points == 0) {
            return;
        }
        u.points += points;
        if (points > 0) {
            u.totalPoints += points;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RowNo", u.pointRecords.size() + 1);
        m.put("PointTime", time);
        m.put("PointCategoryID", points > 0 ? 1 : 2);
        m.put("PointCategory", category);
        m.put("PointScore", (points > 0 ? "+" : "") + points);
        m.put("Remark", category);
        m.put("AvailablePoints", u.points);
        m.put("TotalPoints", u.totalPoints);
        u.pointRecords.add(0, m);
    }

    JSONObject level(User u) {
        JSONObject found = null;
        for (Object o : seed.getJSONArray("levels")) {
            JSONObject l = (JSONObject) o;
            if (u.totalPoints >= l.getIntValue("minPoints")) {
                found = l;
            }
        }
        return found;
    }

    void fund(User u, String category, String name, double amount, String remark, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("SerialNo", nextNo("F"));
        m.put("TradingCategoryId", category);
        m.put("TradingCategory", name);
        m.put("TradingTime", time);
        m.put("TradeAmount", s2(amount));
        m.put("BalanceAmount", s2(u.balance));
        m.put("Remark", remark);
        u.funds.add(0, m);
    }

    void credit(User u, double amount, String category, String name, String remark, long time) {
        u.balance = r2(u.balance + amount);
        fund(u, category, name, amount, remark, time);
    }

    void bindCard(User u, String bankId, String cardNo, String address, String branch) {
        JSONObject bank = null;
        for (Object o : banks) {
            if (((JSONObject) o).getString("ID").equals(bankId)) {
                bank = (JSONObject) o;
            }
        }
        if (bank == null) {
            throw fail("请选择开户银行");
        }
        Card c = new Card();
        c.id = nextId();
        c.bankId = bankId;
        c.bankCode = bank.getString("BankCode");
        c.bankName = bank.getString("BankName");
        c.icon = bank.getString("IconPath");
        c.eachTime = bank.getDoubleValue("EachTimeLimit");
        c.eachDay = bank.getDoubleValue("EachDayLimit");
        c.eachMonth = bank.getDoubleValue("EachMonthLimit");
        c.supported = bank.getBooleanValue("Supported");
        c.cardNo = cardNo;
        c.address = address;
        c.branch = branch;
        c.mobile = u.phone;
        u.card = c;
    }

    // ----------------------------------------------------------------- investing

    /** Places an investment (all checks done by the caller) and fills the bid. */
    Investment place(User u, Bid b, double amount, Coupon coupon, long time) {
        Investment inv = new Investment();
        inv.id = nextId();
        inv.no = nextNo("T");
        inv.userId = u.id;
        inv.bidId = b.id;
        inv.amount = amount;
        inv.time = time;
        inv.experience = b.typeId == 1;
        double pay = inv.experience ? 0 : amount;
        if (coupon != null) {
            coupon.useStatus = 2;
            coupon.usedTime = time;
            inv.couponName = coupon.name;
            if (coupon.type == 2) {
                pay = r2(pay - coupon.cash);
                reward(u, time, amount, coupon.cash, "红包抵扣", 2);
            } else if (coupon.type == 3) {
                inv.extraRate = coupon.cash;
            }
        }
        if (pay > 0) {
            u.balance = r2(u.balance - pay);
            u.noFee = r2(u.noFee + pay);
            fund(u, "16", "投标", -pay, b.title, time);
        }
        u.newInvestor = false;
        investments.add(inv);
        b.invested += amount;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("UserName", u.userName);
        r.put("BorrowingNo", b.no);
        r.put("InvestedAmount", amount);
        r.put("InvestTime", time);
        r.put("ID", inv.id);
        r.put("ClientType", 4);
        b.records.add(0, r);
        JSONObject pts = seed.getJSONObject("points");
        if (!inv.experience) {
            addPoints(u, (int) (amount / pts.getIntValue("perInvestYuan")), "出借奖励积分", time);
        }
        for (Object o : seed.getJSONArray("giftRules")) {
            JSONObject g = (JSONObject) o;
            if (!inv.experience && amount >= g.getDoubleValue("minAmount")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ReceiveTime", time);
                m.put("RewardName", g.getString("RewardName"));
                m.put("SendStatus", "待发货");
                m.put("ExpressNo", "");
                m.put("GoodsNum", "1");
                m.put("ActivityName", g.getString("ActivityName"));
                m.put("InvestAmount", s2(amount));
                m.put("RewardTypeName", "实物奖励");
                u.gifts.add(0, m);
            }
        }
        User ref = u.referrer == null ? null : byName(u.referrer);
        if (ref != null && !inv.experience) {
            double rate = seed.getDoubleValue("referrerRewardRate");
            double reward = r2(amount * rate / 100);
            boolean first = investments.stream().filter(i -> i.userId.equals(u.id) && !i.experience).count() == 1;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("UserAcount", u.userName);
            m.put("RewardTime", time);
            m.put("InvestmentAmount", (int) amount);
            m.put("Rate", String.valueOf(rate));
            m.put("Amount", s2(reward));
            m.put("InvestmentFirst", first ? 1 : 0);
            m.put("RewardStatusName", "已发放");
            ref.referrerRewards.add(0, m);
            credit(ref, reward, "10", "推荐奖励", "好友" + u.userName + "出借", time);
        }
        message(u, "出借成功", "您已成功出借《" + b.title + "》" + s2(amount) + "元。", time);
        if (inv.experience) {
            schedule(inv, b, time);
        }
        if (b.invested >= b.totalAmount) {
            onFull(b, time);
        }
        return inv;
    }

    private void reward(User u, long time, double invest, double amount, String name, int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", nextId());
        m.put("RewardTime", time);
        m.put("InvestmentAmount", s2(invest));
        m.put("Amount", s2(amount));
        m.put("RewardCategoryId", name.equals("加息奖励") ? "3" : "2");
        m.put("RewardCategoryName", name);
        m.put("RewardStatusId", String.valueOf(status));
        m.put("RewardStatusName", status == 2 ? "已发放" : "待发放");
        u.investRewards.add(0, m);
    }

    /** A full bid starts interest: every investment in it gets its repayment schedule. */
    void onFull(Bid b, long fullTime) {
        b.fullTime = fullTime;
        for (Investment inv : investments) {
            if (inv.bidId.equals(b.id) && inv.schedule.isEmpty()) {
                schedule(inv, b, fullTime);
                double extra = inv.schedule.stream().mapToDouble(p -> p.interest).sum()
                        * (inv.extraRate / (b.rate + inv.extraRate));
                if (inv.extraRate > 0) {
                    reward(users.get(inv.userId), fullTime, inv.amount, r2(extra), "加息奖励", 1);
                }
            }
        }
    }

    /** Experience money earns from the day it is placed; other investments from the full date. */
    private void schedule(Investment inv, Bid b, long start) {
        double rate = (b.rate + b.extraRate + inv.extraRate) / 100;
        double a = inv.amount;
        if (b.loanTermType == 1) {
            add(inv, 1, start + DAY * (b.period + 1), inv.experience ? 0 : a, r2(a * rate * b.period / 365));
        } else if (b.payway == 2) {
            double m = rate / 12;
            double each = a * m / (1 - Math.pow(1 + m, -b.period));
            double left = a;
            for (int k = 1; k <= b.period; k++) {
                double interest = r2(left * m);
                double principal = k == b.period ? r2(left) : r2(each - interest);
                left = r2(left - principal);
                add(inv, k, start + DAY * (k * 30L + 1), principal, interest);
            }
        } else if (b.payway == 1) {
            for (int k = 1; k <= b.period; k++) {
                add(inv, k, start + DAY * (k * 30L + 1), k == b.period ? a : 0, r2(a * rate / 12));
            }
        } else {
            add(inv, 1, start + DAY * (b.period * 30L + 1), a, r2(a * rate * b.period / 12));
        }
    }

    private static void add(Investment inv, int no, long date, double principal, double interest) {
        Period p = new Period();
        p.no = no;
        p.date = date;
        p.principal = principal;
        p.interest = interest;
        inv.schedule.add(p);
    }

    /** Pays every repayment that has fallen due, and finishes the rewards of finished investments. */
    void settle(User u) {
        long now = now();
        for (Investment inv : investments) {
            if (!inv.userId.equals(u.id)) {
                continue;
            }
            for (Period p : inv.schedule) {
                if (!p.paid && p.date <= now) {
                    p.paid = true;
                    Bid b = bids.get(inv.bidId);
                    double sum = r2(p.principal + p.interest);
                    credit(u, sum, "11", "回款", b.title + " 第" + p.no + "期", p.date);
                    u.noFee = r2(u.noFee + sum);
                    if (inv.state() == 3) {
                        for (Map<String, Object> r : u.investRewards) {
                            if ("1".equals(r.get("RewardStatusId"))) {
                                r.put("RewardStatusId", "2");
                                r.put("RewardStatusName", "已发放");
                            }
                        }
                        message(u, "回款完成", "《" + b.title + "》已全部回款。", p.date);
                    }
                }
            }
        }
        for (RechargeOrder o : rechargeOrders.values()) {
            if (o.userId.equals(u.id) && o.status == 3 && o.confirmed > 0
                    && now - o.confirmed >= seed.getIntValue("rechargeSettleSeconds")) {
                completeRecharge(u, o, now);
            } else if (o.userId.equals(u.id) && o.status == 3 && o.confirmed == 0
                    && now - o.time > seed.getIntValue("smsValidSeconds")) {
                o.status = 1;
            }
        }
        long settleAfter = seed.getIntValue("withdrawSettleSeconds");
        for (Withdrawal w : u.withdrawals) {
            if (w.status == 3 && now - w.time >= settleAfter) {
                w.status = 2;
                u.freeze = r2(u.freeze - w.amount);
            }
        }
    }

    void completeRecharge(User u, RechargeOrder o, long time) {
        o.status = 2;
        credit(u, o.amount, "15", "充值", "快捷充值", time);
        if (u.card != null) {
            u.card.firstRecharge = false;
        }
        message(u, "充值成功", "您已成功充值" + s2(o.amount) + "元。", time);
    }

    /** Records one risk assessment: its score and the level band the score falls in (1..5). */
    String assess(User u, int score) {
        u.riskPoint = score;
        u.riskCount++;
        JSONArray bands = seed.getJSONArray("riskLevels");
        for (int i = 0; i < bands.size(); i++) {
            if (score >= bands.getJSONObject(i).getIntValue("minScore")) {
                u.riskLevel = i + 1;
            }
        }
        return bands.getJSONObject(u.riskLevel - 1).getString("name");
    }

    /** Amount still to be received (principal + interest) over the user's investments. */
    double collecting(User u) {
        double sum = 0;
        for (Investment inv : investments) {
            if (inv.userId.equals(u.id)) {
                if (inv.schedule.isEmpty()) {
                    sum += inv.experience ? 0 : inv.amount;
                }
                for (Period p : inv.schedule) {
                    sum += p.paid ? 0 : p.principal + p.interest;
                }
            }
        }
        return r2(sum);
    }

    double earned(User u) {
        double sum = 0;
        for (Investment inv : investments) {
            if (inv.userId.equals(u.id)) {
                for (Period p : inv.schedule) {
                    sum += p.paid ? p.interest : 0;
                }
            }
        }
        return r2(sum);
    }

    List<Investment> investmentsOf(User u, int state) {
        List<Investment> list = new ArrayList<>();
        for (Investment inv : investments) {
            if (inv.userId.equals(u.id) && inv.state() == state) {
                list.add(inv);
            }
        }
        list.sort(Comparator.comparingLong((Investment i) -> i.time).reversed());
        return list;
    }

    /** Interest a given amount earns, as the invest dialog asks for it. */
    static double interest(double amount, double ratePercent, int period, int termType, int payway) {
        double rate = ratePercent / 100;
        if (termType == 1) {
            return r2(amount * rate * period / 365);
        }
        if (payway == 2) {
            double m = rate / 12;
            double each = amount * m / (1 - Math.pow(1 + m, -period));
            return r2(each * period - amount);
        }
        return r2(amount * rate * period / 12);
    }

    Coupon coupon(User u, String id) {
        return u.coupons.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /** Marks coupons whose end time has passed as expired (UseStatus 3). */
    void expireCoupons(User u) {
        long now = now();
        for (Coupon c : u.coupons) {
            if (c.useStatus == 1 && c.end < now) {
                c.useStatus = 3;
            }
        }
    }
}
