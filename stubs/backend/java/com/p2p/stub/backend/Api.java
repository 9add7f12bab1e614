/*
 * Stand-in for the platform server's API endpoints (the paths in the app's ApiPaths and the
 * literal paths its screens call). Each handler reads the request's parameters, works on the
 * Store, and returns the envelope's Data with the JSON keys of the app's beans.
 */
package com.p2p.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.p2p.stub.backend.BackendServer.Req;
import com.p2p.stub.backend.BackendServer.Tokens;
import com.p2p.stub.backend.Store.Bid;
import com.p2p.stub.backend.Store.Coupon;
import com.p2p.stub.backend.Store.Investment;
import com.p2p.stub.backend.Store.Period;
import com.p2p.stub.backend.Store.User;
import com.p2p.stub.backend.Store.Withdrawal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.p2p.stub.backend.BackendServer.fail;
import static com.p2p.stub.backend.Store.now;
import static com.p2p.stub.backend.Store.r2;
import static com.p2p.stub.backend.Store.s2;

/**
 * Registers one lambda per endpoint path in the routes map, all sharing the same Store, so orders,
 * balances, coupons and bids changed by one handler are what the others read. Each handler reads
 * parameters through the Req, rejects bad input by throwing what fail builds (or an ApiError with
 * code 3 when a large recharge is left pending), may set r.message, and returns a map, list,
 * string or number as the reply's data. Account handlers start from r.user(), and many call
 * s.settle(u) before reporting money or schedules. List endpoints pass their rows through r.page,
 * and m builds key-ordered maps from alternating keys and values.
 */
final class Api {

    interface Handler {
        Object handle(Req r);
    }

    private Api() {
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String mask(String s, int head, int tail) {
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        return s.substring(0, head) + "*".repeat(s.length() - head - tail) + s.substring(s.length() - tail);
    }

    private static boolean weakPassword(String p) {
        return p.length() < 6 || p.length() > 20 || p.contains(" ") || p.matches("[0-9]+") || p.matches("[A-Za-z]+");
    }

    static void register(Map<String, Handler> routes, Store s) {
        // ------------------------------------------------------------- sign-up and login
        // A code to a number no account holds yet: for signing up, or for moving to a new phone.
        Handler newPhoneCode = r -> {
            String phone = phone(r);
            if (s.byPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            s.sendCode(phone, "newPhone");
            r.message = "验证码已发送";
            return m();
        };
        routes.put("User/SendValidateCode", newPhoneCode);
        routes.put("User/SendValidateCodeForNotExisted", newPhoneCode);
        routes.put("Register/CheckUserNameExist", r -> {
            User u = s.byName(r.need("userName", "请输入推荐人"));
            if (u == null) {
                throw fail("推荐人不存在");
            }
            return u.realName != null ? u.realName : u.userName;
        });
        routes.put("User/IsPhoneExisted", r -> String.valueOf(s.byPhone(phone(r)) != null));
        routes.put("User/SignUp", r -> {
            String phone = phone(r);
            String pwd = r.str("pwd");
            if (s.byPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            if (pwd.length() < 6 || pwd.length() > 20 || pwd.contains(" ")) {
                throw fail("密码须为6~20位，不能包含空格");
            }
            String referrer = r.str("referrerName");
            if (!referrer.isEmpty() && s.byName(referrer) == null) {
                throw fail("推荐人不存在");
            }
            s.checkCode(phone, "newPhone", r.str("validateCode"));
            User u = s.newUser(phone, "tb" + phone, pwd, now());
            u.referrer = referrer.isEmpty() ? null : s.byName(referrer).userName;
            r.message = "注册成功";
            return m("UserId", u.id, "UserName", u.userName);
        });
        routes.put("User/Login", r -> {
            String channel = r.str("channel").isEmpty() ? "0" : r.str("channel");
            String content = r.str("channelContent");
            User u;
            if (!channel.equals("0") && r.str("userName").isEmpty()) {
                u = s.users.get(s.thirdParty.get(channel + ":" + content));
                if (u == null) {
                    throw fail("该第三方账号尚未绑定手机号");
                }
            } else {
                u = s.byName(r.need("userName", "请输入用户名"));
                if (u == null || !u.pwd.equals(r.str("pwd"))) {
                    throw fail("用户名或密码错误");
                }
                if (!channel.equals("0") && !content.isEmpty() && !content.equals("0")) {
                    s.thirdParty.put(channel + ":" + content, u.id);
                }
            }
            s.settle(u);
            r.message = "登录成功";
            return login(u, s);
        });
        routes.put("User/ScanQRLogin", r -> {
            User u = r.user();
            String code = (r.str("code").isEmpty() ? r.str("qrCode") : r.str("code")).replaceFirst("^toubei_pc", "");
            Store.QrLogin q = s.qrLogins.get(code);
            if (q == null) {
                throw fail("二维码无效");
            }
            if (q.userId != null || now() - q.created > s.seed.getIntValue("qrValidSeconds")) {
                throw fail("二维码已失效，请刷新后重新扫描");
            }
            q.userId = u.id;
            r.message = "电脑端登录成功";
            return m("UserName", u.userName);
        });

        // ------------------------------------------------------------- passwords and phone
        routes.put("Register/SendValidateCodeForResetPwd", r -> {
            String phone = phone(r);
            if (s.byPhone(phone) == null) {
                throw fail("该手机号未注册");
            }
            s.sendCode(phone, "resetPwd");
            r.message = "验证码已发送";
            return m();
        });
        routes.put("Register/ResetPwdByPhone", r -> {
            String phone = phone(r);
            User u = s.byPhone(phone);
            if (u == null) {
                throw fail("该手机号未注册");
            }
            s.checkCode(phone, "resetPwd", r.str("code"));
            String chars = "abcdefghjkmnpqrstuvwxyz";
            StringBuilder pwd = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                pwd.append(chars.charAt((int) (Math.random() * chars.length())));
            }
            pwd.append(String.format("%04d", (int) (Math.random() * 10000)));
            u.pwd = pwd.toString();
            s.lastSms.put(phone, u.pwd);
            BackendServer.log("SMS to " + phone + ": 您的新登录密码是 " + u.pwd);
            r.message = "新密码已通过短信发送至您的手机，请登录后及时修改";
            return m();
        });
        routes.put("SecuritySetting/SetLoginPassword", r -> {
            User u = r.user();
            if (!u.pwd.equals(r.str("oldPwd"))) {
                throw fail("原登录密码错误");
            }
            u.pwd = newPassword(r);
            r.message = "登录密码修改成功";
            return m();
        });
        routes.put("SecuritySetting/SetTransactionPwd", r -> {
            User u = r.user();
            if (!u.tradePwd.equals(r.str("oldPwd"))) {
                throw fail("原交易密码错误");
            }
            u.tradePwd = newPassword(r);
            r.message = "交易密码修改成功";
            return m();
        });
        routes.put("User/SendValidateCodeWithoutNE", r -> {
            User u = r.user();
            s.sendCode(u.phone, "security");
            r.message = "验证码已发送至" + mask(u.phone, 3, 4);
            return m();
        });
        routes.put("SecuritySetting/ResetTransPwdByPhone", r -> {
            User u = r.user();
            s.checkCode(u.phone, "security", r.str("code"));
            u.tradePwd = u.pwd;
            r.message = "交易密码已重置为您的登录密码,请及时修改";
            return m();
        });
        routes.put("SecuritySetting/ResetTransPwdByIDCard", r -> {
            User u = verified(r);
            if (!u.idCard.equalsIgnoreCase(r.str("idCardNumber"))) {
                throw fail("身份证号码不正确");
            }
            u.tradePwd = u.pwd;
            r.message = "交易密码已重置为您的登录密码,请及时修改";
            return m();
        });
        routes.put("SecuritySetting/CheckPhoneCode", r -> {
            User u = r.user();
            s.checkCode(u.phone, "security", r.str("code"));
            return ticket(u, s);
        });
        routes.put("SecuritySetting/CheckUserIDCardNumber", r -> {
            User u = verified(r);
            if (!u.idCard.equalsIgnoreCase(r.str("idCardNumber"))) {
                throw fail("身份证号码不正确");
            }
            return ticket(u, s);
        });
        routes.put("SecuritySetting/BindMobile", r -> {
            User u = r.user();
            if (u.ticket == null || !u.ticket.equals(r.str("ticket")) || u.ticketUntil < now()) {
                throw fail("身份验证已过期，请重新验证");
            }
            String phone = phone(r);
            if (s.byPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            s.checkCode(phone, "newPhone", r.str("code").isEmpty() ? r.str("validateCode") : r.str("code"));
            u.phone = phone;
            u.ticket = null;
            r.message = "手机号修改成功";
            return phone;
        });
        routes.put("SecuritySetting/RealNameCertification", r -> {
            User u = r.user();
            if (u.realName != null) {
                throw fail("您已完成实名认证");
            }
            String name = r.need("realName", "请输入真实姓名");
            String id = r.need("idCardNumber", "请输入身份证号码").toUpperCase();
            if (name.length() < 2) {
                throw fail("请输入真实姓名");
            }
            if (!id.matches("[0-9]{17}[0-9X]")) {
                throw fail("身份证号码格式不正确");
            }
            if (s.users.values().stream().anyMatch(o -> id.equals(o.idCard))) {
                throw fail("该身份证号码已被认证");
            }
            u.realName = name;
            u.idCard = id;
            s.addPoints(u, s.seed.getJSONObject("points").getIntValue("realName"), "实名认证奖励", now());
            r.message = "实名认证成功";
            return m();
        });
        routes.put("User/UserAuthInfo", r -> {
            User u = r.user();
            return m("UserName", u.userName, "RealName", u.realName, "Phone", u.phone,
                    "IdCardNo", u.idCard == null ? null : mask(u.idCard, 4, 4),
                    "AuthStatus", u.realName == null ? "未认证" : "已认证",
                    "MobileStatus", "已绑定" + mask(u.phone, 3, 4) + "。");
        });
        routes.put("SecuritySetting/SetGesture", r -> {
            User u = r.user();
            String g = r.need("gesture", "请绘制手势密码");
            if (!g.matches("([0-8],){4,9}")) {
                throw fail("手势密码至少连接4个点");
            }
            u.gesture = g;
            r.message = "手势密码设置成功";
            return m();
        });
        routes.put("SecuritySetting/DeleteGesture", r -> {
            r.user().gesture = null;
            r.message = "手势密码已关闭";
            return m();
        });

        // ------------------------------------------------------------- bank cards
        routes.put("SystemSetting/GetAllBanks", r -> {
            List<Object> list = new ArrayList<>();
            for (Object o : s.banks) {
                JSONObject b = (JSONObject) o;
                list.add(m("BankName", b.get("BankName"), "BankCode", b.get("BankCode"),
                        "EachTimeLimit", b.getLongValue("EachTimeLimit"), "EachDayLimit", b.getLongValue("EachDayLimit"),
                        "EachMonthLimit", b.getIntValue("EachMonthLimit"), "CreateTime", 0, "IsDelete", 0,
                        "ID", b.get("ID"), "IconPath", r.abs(b.getString("IconPath"))));
            }
            return r.page(list);
        });
        routes.put("User/BindBankCard", r -> {
            User u = verified(r);
            if (u.card != null) {
                throw fail("您已绑定银行卡");
            }
            String no = r.need("bankCardNo", "请输入银行卡号").replace(" ", "");
            if (!no.matches("[0-9]{12,19}")) {
                throw fail("银行卡号格式不正确");
            }
            String address = r.need("bankAddress", "请选择开户地址");
            s.bindCard(u, r.str("bankId"), no, address, r.need("bankName", "请输入开户支行"));
            s.addPoints(u, s.seed.getJSONObject("points").getIntValue("bindCard"), "绑卡奖励", now());
            r.message = "绑卡成功";
            return m("ID", u.card.id);
        });
        routes.put("User/GetBindCardInfoFromUser", r -> {
            User u = r.user();
            Store.Card c = u.card;
            if (c == null) {
                return null;
            }
            return m("ID", c.id, "BankAddress", c.address, "BankCode", c.bankCode, "BankCardNo", c.cardNo,
                    "BindMobile", c.mobile, "EachTimeLimit", c.eachTime, "EachDayLimit", c.eachDay,
                    "EachMonthLimit", c.eachMonth, "BankName", c.bankName, "IconPath", r.abs(c.icon),
                    "IsSupported", c.supported, "IsFirstRecharge", c.firstRecharge, "AccountName", u.realName);
        });
        routes.put("User/UnbindBankCard", r -> {
            User u = r.user();
            if (u.card == null || !u.card.id.equals(r.str("bindId"))) {
                throw fail("银行卡不存在");
            }
            s.settle(u);
            if (u.withdrawals.stream().anyMatch(w -> w.status == 3)) {
                throw fail("您有提现正在处理中，暂不能解绑");
            }
            u.card = null;
            r.message = "解绑成功";
            return m();
        });

        // ------------------------------------------------------------- recharge
        routes.put("NewPay/PaySmsRequest", r -> {
            User u = r.user();
            if (u.card == null) {
                throw fail("请先绑定银行卡");
            }
            if (!u.card.supported) {
                throw fail("该银行卡暂不支持充值，请更换银行卡");
            }
            double amount = r.num("amount", "请输入充值金额");
            if (amount < s.seed.getDoubleValue("minRecharge")) {
                throw fail("充值金额不能低于" + s.seed.getIntValue("minRecharge") + "元");
            }
            if (amount > u.card.eachTime) {
                throw fail("超过单笔充值限额" + s2(u.card.eachTime) + "元");
            }
            long dayStart = now() - now() % Store.DAY;
            double today = s.rechargeOrders.values().stream()
                    .filter(o -> o.userId.equals(u.id) && o.confirmed >= dayStart && o.status != 1)
                    .mapToDouble(o -> o.amount).sum();
            if (today + amount > u.card.eachDay) {
                throw fail("超过单日充值限额" + s2(u.card.eachDay) + "元");
            }
            String mobile = r.str("mobileNo");
            if (!mobile.matches("1[0-9]{10}")) {
                throw fail("请输入正确的预留手机号");
            }
            Store.RechargeOrder o = new Store.RechargeOrder();
            o.id = s.nextNo("R");
            o.userId = u.id;
            o.amount = r2(amount);
            o.mobile = mobile;
            o.time = now();
            s.rechargeOrders.put(o.id, o);
            s.sendCode(mobile, "recharge:" + o.id);
            r.message = "验证码已发送";
            return o.id;
        });
        routes.put("NewPay/PayConfirmRequest", r -> {
            User u = r.user();
            Store.RechargeOrder o = s.rechargeOrders.get(r.str("merOrderId"));
            if (o == null || !o.userId.equals(u.id)) {
                throw fail("充值订单不存在");
            }
            if (o.status != 3 || o.confirmed > 0) {
                throw fail("该订单已处理");
            }
            s.checkCode(o.mobile, "recharge:" + o.id, r.str("smsCode"));
            o.confirmed = now();
            // Large amounts are settled by the bank later: Code 3 tells the app it is in progress.
            if (o.amount > s.seed.getDoubleValue("rechargeProcessingAbove")) {
                throw new BackendServer.ApiError(3, "充值处理中，请稍后查看充值记录");
            }
            s.completeRecharge(u, o, o.confirmed);
            r.message = "充值成功";
            return o.id;
        });
        routes.put("Capital/GetRechargeInfoList", r -> {
            User u = r.user();
            s.settle(u);
            List<Object> list = new ArrayList<>();
            for (Store.RechargeOrder o : s.rechargeOrders.values()) {
                if (o.userId.equals(u.id) && (o.confirmed > 0 || o.status != 3)) {
                    list.add(0, m("OrderNo", o.id, "AccountTypeID", "1", "AccountType", "快捷支付",
                            "RechargeTime", o.time, "RechargeAmount", o.amount, "RechargeCategoryID", "1",
                            "RechargeCategory", "快捷充值", "AvailableBalance", u.balance, "RechargeStatusID", o.status,
                            "RechargeStatus", o.status == 2 ? "处理成功" : o.status == 1 ? "处理失败" : "等待处理",
                            "Remark", o.status == 1 ? "短信验证超时" : ""));
                }
            }
            return r.page(list);
        });

        // ------------------------------------------------------------- account and withdraw
        routes.put("Capital/GetUserAccountInfo", r -> {
            User u = r.user();
            s.settle(u);
            double collecting = s.collecting(u);
            return m("UserId", u.id, "ID", u.id, "TotalAmount", r2(u.balance + u.freeze + collecting),
                    "AvailableBalance", s2(u.balance), "FreezeAmount", u.freeze,
                    "AmountWithNoFee", s2(Math.min(u.balance, u.noFee)), "TotalEarnInterest", s.earned(u),
                    "TopupAmount", 0, "CashAmount", 0, "CollectedAmount", collecting, "TotalIncome", s.earned(u));
        });
        routes.put("Capital/FeeOfWithdraw", r -> {
            User u = r.user();
            double amount = r.num("withdrawAmount", "请输入提现金额");
            return fee(u, amount, s);
        });
        routes.put("Capital/DoWithdraw", r -> {
            User u = r.user();
            s.settle(u);
            if (u.card == null) {
                throw fail("请先绑定银行卡");
            }
            double amount = r2(r.num("amount", "请输入提现金额"));
            if (!u.tradePwd.equals(r.str("pwd"))) {
                throw fail("交易密码错误");
            }
            if (amount < s.seed.getDoubleValue("minWithdraw")) {
                throw fail("提现金额不能低于" + s.seed.getIntValue("minWithdraw") + "元");
            }
            if (amount > u.balance) {
                throw fail("可用余额不足");
            }
            Map<String, Object> fee = fee(u, amount, s);
            Withdrawal w = new Withdrawal();
            w.id = s.nextId();
            w.amount = amount;
            w.fee = r2((double) fee.get("BaseFee") + (double) fee.get("ExtraFee"));
            w.noFeePart = Math.min(amount, u.noFee);
            w.time = now();
            u.withdrawals.add(0, w);
            u.balance = r2(u.balance - amount);
            u.freeze = r2(u.freeze + amount);
            u.noFee = r2(Math.max(0, u.noFee - amount));
            s.fund(u, "1", "提现", -amount, "手续费" + s2(w.fee) + "元", w.time);
            r.message = "提现申请成功";
            return m("ID", w.id);
        });
        routes.put("Capital/CancelWithdraw", r -> {
            User u = r.user();
            s.settle(u);
            Withdrawal w = u.withdrawals.stream().filter(x -> x.id.equals(r.str("withdrawId"))).findFirst().orElse(null);
            if (w == null || w.status != 3) {
                throw fail("该笔提现不可取消");
            }
            w.status = 4;
            u.freeze = r2(u.freeze - w.amount);
            u.noFee = r2(u.noFee + w.noFeePart);
            s.credit(u, w.amount, "1", "取消提现", "提现已取消", now());
            r.message = "取消提现成功";
            return m();
        });
        routes.put("Capital/Withdraw", r -> {
            User u = r.user();
            s.settle(u);
            List<Object> list = new ArrayList<>();
            String[] names = {"", "", "处理成功", "等待处理", "已取消", "处理失败"};
            for (Withdrawal w : u.withdrawals) {
                list.add(m("ID", w.id, "UserId", u.id, "WithdrawTime", w.time, "RequestAmount", s2(w.amount),
                        "TotalFee", s2(w.fee), "WithdrawStatus", names[w.status],
                        "WithdrawStatusID", String.valueOf(w.status),
                        "WithdrawBankName", u.card == null ? "" : u.card.bankName,
                        "CardNumber", u.card == null ? "" : mask(u.card.cardNo, 4, 4), "Remark", "",
                        "AmountWithNoFee", s2(w.noFeePart), "CancelFlag", w.status == 3));
            }
            return r.page(list);
        });
        routes.put("Capital/Capital", r -> {
            User u = r.user();
            s.settle(u);
            List<String> cats = new ArrayList<>();
            String c = r.str("category");
            if (c.startsWith("[")) {
                for (Object o : JSON.parseArray(c)) {
                    cats.add(String.valueOf(o));
                }
            } else if (!c.isEmpty()) {
                cats.add(c);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : u.funds) {
                if (cats.isEmpty() || cats.contains(String.valueOf(f.get("TradingCategoryId")))) {
                    list.add(f);
                }
            }
            list.sort(Comparator.comparingLong((Map<String, Object> f) -> (Long) f.get("TradingTime")).reversed());
            return r.page(list);
        });

        // ------------------------------------------------------------- bids
        routes.put("Bid/NewAvailableBid", r -> {
            long now = now();
            JSONArray tabTypes = s.seed.getJSONObject("tabs").getJSONArray(r.str("type").isEmpty() ? "0" : r.str("type"));
            String sub = r.str("subType");
            String status = r.str("status");
            int periodType = r.intParam("periodType", 0);
            List<Bid> found = new ArrayList<>();
            for (Bid b : s.bids.values()) {
                if (tabTypes != null && !tabTypes.isEmpty() && !tabTypes.contains(b.typeId)) {
                    continue;
                }
                if (!sub.isEmpty() && !sub.equals("0") && !matchesSub(b, sub, r.str("type"))) {
                    continue;
                }
                if (!status.isEmpty() && !status.equals("0") && !status.equals(String.valueOf(b.statusId(now)))) {
                    continue;
                }
                double months = b.loanTermType == 1 ? b.period / 30.0 : b.period;
                if (periodType == 1 && months >= 1 || periodType == 3 && (months < 1 || months > 3)
                        || periodType == 6 && (months < 4 || months > 6) || periodType == 12 && (months < 7 || months > 12)
                        || periodType == 13 && months <= 12) {
                    continue;
                }
                found.add(b);
            }
            int column = r.intParam("orderColumn", 0);
            int order = r.intParam("orderType", 0);
            Comparator<Bid> cmp = column == 1 ? Comparator.comparingDouble(b -> b.rate + b.extraRate)
                    : column == 2 ? Comparator.comparingLong(b -> b.publishTime)
                    : Comparator.comparingInt(b -> openRank(b.statusId(now)));
            if (column != 0 && order < 0) {
                cmp = cmp.reversed();
            }
            found.sort(cmp);
            List<Object> rows = new ArrayList<>();
            for (Bid b : found) {
                rows.add(borrowInfo(b, now));
            }
            Map<String, Object> page = r.page(rows);
            page.put("List", m("BorrowInfo", page.get("List")));
            return page;
        });
        routes.put("bid/Bid", r -> {
            Bid b = bid(r, s, "BidId");
            long now = now();
            return m("ID", b.id, "BorrowingNo", b.no, "TotalAmount", b.totalAmount, "ImageUrl", r.abs(b.image),
                    "BorrowingTitle", b.title, "CanUseLuckBag", b.canUseLuckBag, "EachAmount", b.eachAmount,
                    "Period", b.period, "InvestedAmount", b.invested, "Category", b.category,
                    "BorrowingStatus", b.status(now), "PublishTime", b.publishTime, "Rates", b.rate,
                    "FullTime", b.fullTime > 0 ? b.fullTime : Math.max(now, b.publishTime), "Payway", b.payway,
                    "BidTypeId", b.typeId, "StatusId", b.statusId(now), "LoanTermType", b.loanTermType,
                    "BorrowerCreditLevel", b.creditLevel, "ExtraRate", b.extraRate,
                    "CanInvestMaxAmount", b.canInvestMax > 0 ? b.canInvestMax : b.totalAmount - b.invested);
        });
        routes.put("Bid/RecommendBids", r -> {
            long now = now();
            List<Object> list = new ArrayList<>();
            int count = r.intParam("Count", 3);
            for (Bid b : s.bids.values()) {
                if (b.recommended && list.size() < count) {
                    list.add(m("ID", b.id, "ImageUrl", r.abs(b.image), "BorrowingTitle", b.title,
                            "CanUseLuckBag", b.canUseLuckBag, "Rates", b.rate, "Period", b.period,
                            "EachAmount", b.eachAmount, "TotalAmount", b.totalAmount, "InvestedAmount", b.invested,
                            "Category", b.category, "BorrowingStatus", b.status(now), "PublishTime", b.publishTime,
                            "BorrowingNo", b.no, "Payway", b.payway, "LoanTermType", b.loanTermType,
                            "BidTypeId", b.typeId));
                }
            }
            return r.page(list);
        });
        routes.put("Bid/BidInvestInfo", r -> r.page(bid(r, s, "bidId").records));
        routes.put("bid/AIBDetails", r -> r.page(items(bid(r, s, "id"))));
        routes.put("bid/BorrowDetails", r -> {
            String id = r.str("id");
            Investment inv = s.investments.stream().filter(i -> i.no.equals(id) || i.id.equals(id)).findFirst().orElse(null);
            Bid b = inv != null ? s.bids.get(inv.bidId) : s.bids.get(id);
            if (b == null) {
                throw fail("标的不存在");
            }
            return r.page(items(b));
        });
        routes.put("bid/BidPicSource", r -> {
            Bid b = bid(r, s, "BidId");
            List<Object> list = new ArrayList<>();
            for (Object o : b.photos == null ? new JSONArray() : b.photos) {
                Map<String, Object> photo = new LinkedHashMap<>((JSONObject) o);
                photo.put("Content", r.abs((String) photo.get("Content")));
                list.add(photo);
            }
            return r.page(list);
        });
        routes.put("bid/AvailableBidType", r -> {
            JSONArray list = s.seed.getJSONObject("bidSubTypes").getJSONArray(r.str("businessType"));
            return r.page(list == null ? new ArrayList<>() : list);
        });

        // ------------------------------------------------------------- investing
        routes.put("Investment/GetReceiveInterestResult", r -> {
            double amount = r.num("investAmount", "请输入出借金额");
            int term = r.intParam("paymentPeriodsTypeID", "true".equals(r.str("isDayBid")) ? 1 : 2);
            return s2(Store.interest(amount, r.num("boInterestRates", "利率错误"), r.intParam("paymentPeriods", 0),
                    term, r.intParam("paymentWayID", 3)));
        });
        routes.put("Investment/Invest", r -> {
            User u = r.user();
            s.settle(u);
            s.expireCoupons(u);
            Bid b = bid(r, s, "bidId");
            long now = now();
            int status = b.statusId(now);
            if (status != 3 && status != 90) {
                throw fail("该标的当前不可出借");
            }
            if (!u.tradePwd.equals(r.str("pwd"))) {
                throw fail("交易密码错误");
            }
            Coupon c = r.str("couponId").isEmpty() ? null : s.coupon(u, r.str("couponId"));
            if (!r.str("couponId").isEmpty() && (c == null || c.useStatus != 1)) {
                throw fail("优惠券不可用");
            }
            double amount;
            if (b.typeId == 1) {
                if (c == null || c.type != 4) {
                    throw fail("请选择体验金");
                }
                amount = c.cash;
            } else {
                if (u.realName == null) {
                    throw fail("请先完成实名认证");
                }
                amount = r.num("investAmount", "请输入出借金额");
                if (amount < b.eachAmount) {
                    throw fail("出借金额不能低于起投金额" + s2(b.eachAmount) + "元");
                }
                if (amount % 100 != 0) {
                    throw fail("出借金额须为100的整数倍");
                }
                if (amount > b.totalAmount - b.invested) {
                    throw fail("出借金额超过剩余可投金额");
                }
                if (b.canInvestMax > 0 && amount > b.canInvestMax) {
                    throw fail("出借金额超过单笔限额" + s2(b.canInvestMax) + "元");
                }
                if (c != null && (c.type == 4 || !b.canUseLuckBag || c.required > amount)) {
                    throw fail("该优惠券不满足使用条件");
                }
                double pay = c != null && c.type == 2 ? amount - c.cash : amount;
                if (pay > u.balance) {
                    throw fail("可用余额不足，请先充值");
                }
            }
            s.place(u, b, amount, c, now);
            r.message = "出借成功";
            return (int) amount;
        });
        routes.put("Investment/InvestStatusCount", r -> {
            User u = r.user();
            s.settle(u);
            return m("Biding", s.investmentsOf(u, 1).size(), "Payment", s.investmentsOf(u, 2).size(),
                    "Finished", s.investmentsOf(u, 3).size());
        });
        routes.put("Investment/BidingInvestment", r -> investList(r, s, 1));
        routes.put("Investment/PaymentInvestment", r -> investList(r, s, 2));
        routes.put("Investment/FinishedInvestment", r -> investList(r, s, 3));
        routes.put("investment/PaymentDetail", r -> {
            User u = r.user();
            s.settle(u);
            Investment inv = s.investments.stream()
                    .filter(i -> i.userId.equals(u.id) && (i.id.equals(r.str("investId")) || i.no.equals(r.str("investId"))))
                    .findFirst().orElseThrow(() -> fail("出借记录不存在"));
            Bid b = s.bids.get(inv.bidId);
            List<Object> list = new ArrayList<>();
            double leftP = inv.schedule.stream().mapToDouble(p -> p.principal).sum();
            double leftI = inv.schedule.stream().mapToDouble(p -> p.interest).sum();
            for (Period p : inv.schedule) {
                leftP -= p.principal;
                leftI -= p.interest;
                list.add(m("ReceiveTime", p.date, "ReceiveAmount", r2(p.principal + p.interest),
                        "ReceivePrincipal", p.principal, "ReceiveInterest", p.interest,
                        "Status", p.paid ? "已还款" : "待还款", "ReceivePeriod", p.no,
                        "LeftInterest", r2(leftI), "LeftPrincipal", r2(leftP), "PaymentWay", b.payway));
            }
            return r.page(list);
        });

        // ------------------------------------------------------------- coupons, points, rewards
        routes.put("UserManage/GetAllCoupons", r -> {
            User u = r.user();
            s.expireCoupons(u);
            Bid b = s.bids.get(r.str("borrowingId"));
            String type = r.str("couponType");
            String use = r.str("useStatus");
            double amount = r.str("investAmount").isEmpty() ? -1 : r.num("investAmount", "金额错误");
            List<Object> list = new ArrayList<>();
            for (Coupon c : u.coupons) {
                if (!type.isEmpty() && !type.equals(String.valueOf(c.type))
                        || !use.isEmpty() && !use.equals(String.valueOf(c.useStatus))
                        || b != null && c.type != 4 && !b.canUseLuckBag
                        || b != null && (c.type == 4) != (b.typeId == 1)
                        || amount >= 0 && c.required > amount) {
                    continue;
                }
                list.add(coupon(u, c));
            }
            return r.page(list);
        });
        routes.put("UserManage/GetCouponList", r -> {
            User u = r.user();
            s.expireCoupons(u);
            String type = r.str("couponType");
            String use = r.str("useStatus");
            List<Object> list = new ArrayList<>();
            for (Coupon c : u.coupons) {
                if ((type.isEmpty() || type.equals(String.valueOf(c.type)))
                        && (use.isEmpty() || use.equals(String.valueOf(c.useStatus)))) {
                    list.add(coupon(u, c));
                }
            }
            return r.page(list);
        });
        routes.put("UserManage/GetUserLevelPoints", r -> {
            User u = r.user();
            JSONObject level = s.level(u);
            return m("ID", u.id, "AvailablePoints", String.valueOf(u.points), "UserLevelId", level.getIntValue("id"),
                    "UserLevelName", level.getString("name"));
        });
        routes.put("UserManage/GetUserPointsList", r -> {
            User u = r.user();
            String type = r.str("pointType");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : u.pointRecords) {
                if (type.isEmpty() || type.equals(String.valueOf(p.get("PointCategoryID")))) {
                    list.add(p);
                }
            }
            return r.page(list);
        });
        routes.put("UserManage/GetGoodList", r -> r.page(r.user().gifts));
        routes.put("UserManage/GetInvestmentRewardList", r -> {
            User u = r.user();
            s.settle(u);
            String status = r.str("UserRewardStatus");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : u.investRewards) {
                if (status.isEmpty() || status.equals(m.get("RewardStatusId"))) {
                    list.add(m);
                }
            }
            return r.page(list);
        });
        routes.put("UserManage/GetReferrerRewardList", r -> r.page(r.user().referrerRewards));

        // ------------------------------------------------------------- risk assessment
        routes.put("RiskAssessment/GetAssessmentInfo", r -> {
            User u = r.user();
            int max = s.seed.getIntValue("maxAssessTimes");
            return m("UserID", u.id, "RiskCount", String.valueOf(u.riskCount), "RiskPoint", String.valueOf(u.riskPoint),
                    "RiskLevel", String.valueOf(u.riskLevel), "CanAssessAgain", u.riskCount < max,
                    "RemainAssessTimes", String.valueOf(max - u.riskCount));
        });

        // ------------------------------------------------------------- messages and news
        routes.put("Message/GetMessageList", r -> {
            User u = r.user();
            String status = r.str("status");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : u.messages) {
                if (status.isEmpty() || status.equals(m.get("MessageStatus"))) {
                    list.add(m);
                }
            }
            return r.page(list);
        });
        routes.put("Message/SetMessageRead", r -> {
            User u = r.user();
            List<String> ids = List.of((r.str("id") + "," + r.str("ids") + "," + r.str("messageId")).split(","));
            int n = 0;
            for (Map<String, Object> m : u.messages) {
                if (ids.contains(String.valueOf(m.get("ID")))) {
                    m.put("MessageStatus", "2");
                    n++;
                }
            }
            if (n == 0) {
                throw fail("消息不存在");
            }
            return n;
        });
        routes.put("News/GetArticleList", r -> {
            List<Object> list = new ArrayList<>();
            for (Object o : s.seed.getJSONArray("announcements")) {
                JSONObject a = (JSONObject) o;
                list.add(m("ID", a.get("ID"), "Title", a.get("Title"), "Introduction", a.get("Introduction"),
                        "CoverPicPath", r.abs(a.getString("CoverPicPath")),
                        "PrereleaseTime", now() - a.getIntValue("daysAgo") * Store.DAY));
            }
            return r.page(list);
        });

        // ------------------------------------------------------------- home and settings
        routes.put("SystemSetting/LinkSource", r -> {
            List<Object> list = new ArrayList<>();
            for (Object o : s.seed.getJSONArray("links")) {
                JSONObject l = (JSONObject) o;
                if (l.getString("LinkTypeId").equals(r.str("linkTypeId"))) {
                    Map<String, Object> item = new LinkedHashMap<>(l);
                    item.put("BeginTime", now() - Store.DAY);
                    item.put("PicUrl", r.abs(l.getString("PicUrl")));
                    item.put("LinkUrl", r.abs(l.getString("LinkUrl")));
                    list.add(item);
                }
            }
            return r.page(list);
        });
        routes.put("SystemSetting/HomePageConfig", r -> {
            List<Object> list = new ArrayList<>();
            for (Object o : s.seed.getJSONArray("homePageConfig")) {
                JSONObject c = (JSONObject) o;
                Map<String, Object> item = new LinkedHashMap<>(c);
                item.put("iconPath", r.abs(c.getString("iconPath")));
                item.put("jumpRoute", r.abs(c.getString("jumpRoute")));
                list.add(item);
            }
            return list;
        });
        routes.put("SystemSetting/GetUserMallUrl", r -> {
            return r.abs("mall.html?token=" + Tokens.issue(r.user(), s));
        });
        routes.put("SystemSetting/Version", r -> {
            Map<String, Object> v = new LinkedHashMap<>(s.seed.getJSONObject("version"));
            v.put("Url", r.abs((String) v.get("Url")));
            return v;
        });
        routes.put("Base/NewYearSSkin", r -> s.seed.getBooleanValue("newYearSkin"));
    }

    // ----------------------------------------------------------------- helpers

    private static String phone(Req r) {
        String phone = r.need("phone", "请输入手机号码");
        if (!phone.matches("1[0-9]{10}")) {
            throw fail("手机号码格式有误");
        }
        return phone;
    }

    private static String newPassword(Req r) {
        String p = r.need("newPwd", "请输入新密码");
        if (weakPassword(p)) {
            throw fail("新密码须为6~20位字母与数字的组合");
        }
        return p;
    }

    private static User verified(Req r) {
        User u = r.user();
        if (u.realName == null) {
            throw fail("请先完成实名认证");
        }
        return u;
    }

    private static String ticket(User u, Store s) {
        u.ticket = s.nextId();
        u.ticketUntil = now() + 600;
        return u.ticket;
    }

    static Map<String, Object> login(User u, Store s) {
        int max = s.seed.getIntValue("maxAssessTimes");
        return m("jwt", Tokens.issue(u, s), "accountName", u.userName, "userTypeId", u.userTypeId,
                "employeeTypeId", u.employeeTypeId, "isAuth", u.realName == null ? "0" : "1",
                "isBindCard", u.card != null, "gesture", u.gesture, "isNewInvestor", u.newInvestor,
                "canAssessAgain", u.riskCount < max, "remainAssessTimes", String.valueOf(max - u.riskCount),
                "riskLevelId", String.valueOf(u.riskLevel));
    }

    private static Map<String, Object> fee(User u, double amount, Store s) {
        JSONObject f = s.seed.getJSONObject("withdrawFee");
        double base = amount >= s.seed.getDoubleValue("minWithdraw") ? f.getDoubleValue("base") : 0;
        double extra = r2(Math.max(0, amount - Math.min(u.balance, u.noFee)) * f.getDoubleValue("extraRate"));
        return m("BaseFee", base, "ExtraFee", extra);
    }

    private static Bid bid(Req r, Store s, String key) {
        Bid b = s.bids.get(r.str(key));
        if (b == null) {
            throw fail("标的不存在");
        }
        return b;
    }

    private static boolean matchesSub(Bid b, String sub, String tab) {
        if ("0".equals(tab) || tab.isEmpty()) {
            return sub.equals("1") ? b.typeId == 1 || b.typeId == 4 : sub.equals("2") ? b.typeId == 2 : b.typeId == 6;
        }
        if ("1".equals(tab)) {
            return sub.equals(String.valueOf(b.typeId));
        }
        return sub.equals(b.subTypeId);
    }

    private static int openRank(int status) {
        return status == 3 ? 0 : status == 90 ? 1 : status == 2 ? 2 : 3;
    }

    private static Map<String, Object> borrowInfo(Bid b, long now) {
        List<Object> labels = new ArrayList<>();
        if (b.canUseLuckBag) {
            labels.add(m("ID", "1", "Name", "可用红包", "Value", "1"));
        }
        if (b.extraRate > 0) {
            labels.add(m("ID", "2", "Name", "加息", "Value", String.valueOf(b.extraRate)));
        }
        return m("ID", b.id, "BorrowingNo", b.no, "BorrowingTitle", b.title, "Rates", b.rate, "ExtraRate", b.extraRate,
                "Period", b.period, "EachAmount", b.eachAmount, "TotalAmount", b.totalAmount, "InvestedAmount", b.invested,
                "PublishTime", b.publishTime, "StatusId", b.statusId(now), "LoanTermType", b.loanTermType,
                "Labels", labels);
    }

    private static List<Object> items(Bid b) {
        List<Object> list = new ArrayList<>();
        if (b.items != null) {
            for (Object o : b.items) {
                JSONObject i = (JSONObject) o;
                list.add(m("C_NO", i.get("no"), "C_BORROWAMOUNT", i.get("amount"), "C_ID", i.get("id")));
            }
        }
        return list;
    }

    private static Map<String, Object> coupon(User u, Coupon c) {
        return m("UserId", u.id, "CouponName", c.name, "Cash", c.cash, "CouponType", c.type, "CouponDesc", c.desc,
                "BeginTime", c.begin, "EndTime", c.end, "UseStatus", c.useStatus, "RequiredInvestAmount", c.required,
                "ID", c.id);
    }

    private static Object investList(Req r, Store s, int state) {
        User u = r.user();
        s.settle(u);
        long now = now();
        List<Object> list = new ArrayList<>();
        for (Investment inv : s.investmentsOf(u, state)) {
            Bid b = s.bids.get(inv.bidId);
            double principal = inv.schedule.stream().mapToDouble(p -> p.principal).sum();
            double interest = inv.schedule.stream().mapToDouble(p -> p.interest).sum();
            double received = inv.schedule.stream().filter(p -> p.paid).mapToDouble(p -> p.principal + p.interest).sum();
            long receivedPeriods = inv.schedule.stream().filter(p -> p.paid).count();
            Period next = inv.schedule.stream().filter(p -> !p.paid).findFirst().orElse(null);
            long finish = inv.schedule.isEmpty() ? 0 : inv.schedule.get(inv.schedule.size() - 1).date;
            int periods = inv.schedule.isEmpty() ? (b.loanTermType == 1 || b.payway == 3 ? 1 : b.period) : inv.schedule.size();
            list.add(m("ID", inv.id, "BorrowingNo", b.no, "BorrowingTitle", b.title,
                    "Rate", b.rate + b.extraRate + inv.extraRate,
                    "Period", b.period, "InvestAmount", inv.amount, "InvestTime", inv.time, "BorrowFinishTime", finish,
                    "TotalPrincipal", r2(principal), "TotalInterest", r2(interest), "InvestmentNo", inv.no,
                    "InvestActionType", inv.couponName == null ? "手动出借" : "使用" + inv.couponName,
                    "TotalPeriod", String.valueOf(periods),
                    "BorrowingType", b.category, "PaymentWay", String.valueOf(b.payway),
                    "NearAmount", next == null ? 0 : r2(next.principal + next.interest),
                    "NearPrincipal", next == null ? "0" : s2(next.principal),
                    "NearInterest", next == null ? 0 : next.interest,
                    "NearReceiveDate", next == null ? 0 : next.date, "ReceivedPeriod", String.valueOf(receivedPeriods),
                    "ReceivingAmount", s2(principal + interest - received), "ReceivedAmount", s2(received),
                    "BidTypeId", String.valueOf(b.typeId), "BorrowId", b.id, "BorrowingStatusId", b.statusId(now),
                    "BorrowingStatus", b.status(now), "CanUseLuckbag", b.canUseLuckBag, "BorrowingCategoryId", b.typeId,
                    "BorrowingCategory", b.category, "EachAmount", b.eachAmount, "BorrowingImageUrl", r.abs(b.image),
                    "BorrowingPublishTime", b.publishTime, "TotalAmount", b.totalAmount, "InvestedAmount", b.invested,
                    "LoanTermType", String.valueOf(b.loanTermType)));
        }
        return r.page(list);
    }
}
