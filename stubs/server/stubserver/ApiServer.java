// Stands in for the app's API server: an in-memory HTTP server on 127.0.0.1 that answers the paths the app calls.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final int OK = 200, EMPTY = 204, FAIL = 400, PARAM = 406, ERROR = 500;
    static final double NEAR_KM = 5.0;
    static final int PAGE = 10;

    // The starting data (data.json) and the records made at run time.
    static class Data {
        List<PropertyCompany> propertyCompanies = new ArrayList<>();
        List<Building> buildings = new ArrayList<>();
        List<Shop> companies = new ArrayList<>();
        List<CertType> certificatesTypes = new ArrayList<>();
        Version version;
        List<User> users = new ArrayList<>();
    }

    static class PropertyCompany { int id; String name; String color; }

    static class Building { int buildingId; String buildingName; double latitude; double longitude; int propertyCompanyId; }

    static class Shop { String shopId; String shopName; String shopAddress; String shopTelephone; String shopLicenseNumber; }

    static class CertType { int certificatesTypeId; String certificatesTypeName; }

    static class Version { int versionCode; String versionName; String updateContent; String url; String md5; int size; }

    static class User {
        long customerUserId;
        String telephone, password, realName = "", isRealName = "0";
        Integer propertyCompanyId;
        String certificatesTypeName = "", certificatesNo = "", bankSaveTelephone = "", bankCardNo = "";
        List<Card> cards = new ArrayList<>();
        List<String> shopIds = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
    }

    static class Card { long passerCardId; int buildingId; String passerTypeName; String grantName; List<Record> records = new ArrayList<>(); }

    static class Record { int indexId; int inOut; String passagewayName; String questTime; }

    static class Apply { int applyId; User applicant; Building building; String reason, applyTime, status, handleTime = ""; Card card; }

    static class Msg { int messageRecordId; String createTime, title, send, info, module; boolean read; int applyId; }

    record Code(String phone, String code) { }

    static class Failure extends RuntimeException {
        final int code;
        final Object result;

        Failure(int code, String desc, Object result) {
            super(desc);
            this.code = code;
            this.result = result;
        }

        Failure(int code, String desc) {
            this(code, desc, desc);
        }
    }

    record Page(int status, String html) { }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Data data;
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    private long nextUserId = 1001, nextCardId = 5001;
    private int nextApplyId = 1, nextMsgId = 1, nextRecordId = 1, nextCodeId = 1;

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubserver/data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        for (User u : data.users) {
            u.customerUserId = nextUserId++;
            for (Card c : u.cards) {
                c.passerCardId = nextCardId++;
                c.grantName = companyOf(building(c.buildingId)).name;
                for (Record r : c.records) {
                    r.indexId = nextRecordId++;
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API server stand-in cannot start on port " + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized void setNewestVersion(int versionCode, String versionName) {
        data.version.versionCode = versionCode;
        data.version.versionName = versionName;
    }

    public synchronized void addPassRecord(String passerCardId, int inOut, String passagewayName) {
        for (User u : data.users) {
            for (Card c : u.cards) {
                if (String.valueOf(c.passerCardId).equals(passerCardId)) {
                    Record r = new Record();
                    r.indexId = nextRecordId++;
                    r.inOut = inOut;
                    r.passagewayName = passagewayName;
                    r.questTime = now();
                    c.records.add(r);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no pass card " + passerCardId);
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + server.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/logo/")) {
                byte[] png = logo(path);
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Map<String, String> p = params(ex);
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) {
                token = p.get("token");
            }
            Object out;
            synchronized (this) {
                out = answer(path, p, token);
            }
            if (out instanceof Page page) {
                send(ex, page.status(), "text/html; charset=utf-8", page.html().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(envelope(ERROR, "服务器异常", "服务器异常")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p, String token) {
        try {
            return route(path, p, token);
        } catch (Failure f) {
            return envelope(f.code, f.getMessage(), f.result);
        }
    }

    private Object route(String path, Map<String, String> p, String token) {
        switch (path) {
            case "/phoneMessage/getCode": return getCode(p);
            case "/register": return register(p);
            case "/login": return login(p);
            case "/account/updatePassword": return updatePassword(p, token);
            case "/getHostServer": return ok("查询成功", map("picServerHost", url(), "apiServerHost", url(), "apkServerHost", url()));
            case "/permit/getPermanentOfficePropertyCompany": return propertyCompany(auth(token, p));
            case "/permit/getCard": return cards(auth(token, p));
            case "/permit/getPermitDetails": return permitDetails(auth(token, p), p);
            case "/permit/getPassRecord": return passRecords(auth(token, p), p);
            case "/Qrcode/toIndexQrcodePage": return qrPage(p, token, 240);
            case "/Qrcode/toQrcodePage": return qrPage(p, token, 480);
            case "/permit/selectBuildingByBaiduCoordinates": return nearBuildings(p, token);
            case "/permit/applyPermitToProperty": return applyPermit(auth(token, p), p);
            case "/permit/getApplyRecord": return applyRecords(auth(token, p));
            case "/message/getMessageList": return messages(auth(token, p));
            case "/message/notReadCount": return notReadCount(auth(token, p));
            case "/message/editIsRead": return editIsRead(auth(token, p), p);
            case "/message/batchDelete": return batchDelete(auth(token, p), p);
            case "/message/getApply": return getApply(auth(token, p), p);
            case "/message/handleApply": return handleApply(auth(token, p), p);
            case "/users/getUserInfo": return userInfo(auth(token, p));
            case "/users/getBindingsCompany": return boundCompanies(auth(token, p));
            case "/users/getCompanyInfo": return companyInfo(auth(token, p), p);
            case "/users/selectCompany": return selectCompany(auth(token, p), p);
            case "/users/verifyBindCompany": return bindCompany(auth(token, p), p);
            case "/permit/getCertificatesType": return certificatesTypes(auth(token, p));
            case "/bank/recognition": return recognizeBankCard(auth(token, p), p);
            case "/permit/realNameAuthentication": return realName(auth(token, p), p);
            case "/version/isUpdate": return version(p);
            default: throw new Failure(FAIL, "请求的接口不存在");
        }
    }

    // accounts

    private Object getCode(Map<String, String> p) {
        String phone = phone(need(p, "telphone"));
        Code c = new Code(phone, String.format("%06d", random.nextInt(1000000)));
        String msgId = String.valueOf(nextCodeId++);
        codes.put(msgId, c);
        lastCodes.put(phone, c.code());
        String text = phone + ": 您的验证码是" + c.code() + "，请勿告诉他人";
        outbox.add(text);
        System.out.println("SMS " + text);
        return ok("验证码已发送", msgId);
    }

    private Object register(Map<String, String> p) {
        try {
            String phone = phone(need(p, "userName"));
            if (userByPhone(phone) != null) {
                throw new Failure(FAIL, "该手机号已注册");
            }
            String password = p.getOrDefault("password", "");
            if (!password.isEmpty()) {
                checkPasswords(password, p.get("repassword"));
            }
            useCode(phone, p.get("msgid"), p.get("vcode"));
            User u = new User();
            u.customerUserId = nextUserId++;
            u.telephone = phone;
            u.password = password.isEmpty() ? null : password;
            data.users.add(u);
            return ok("注册成功", loginInfo(u));
        } catch (Failure f) {
            throw new Failure(f.code, f.getMessage(), null);
        }
    }

    private Object login(Map<String, String> p) {
        try {
            String name = need(p, "userName");
            String type = p.getOrDefault("type", p.containsKey("vcode") ? "1" : "2");
            User u = userByPhone(name);
            if ("1".equals(type)) {
                if (u == null) {
                    throw new Failure(FAIL, "该手机号未注册");
                }
                useCode(name, p.get("msgid"), p.get("vcode"));
            } else if ("2".equals(type)) {
                if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
                    throw new Failure(FAIL, "用户名或密码错误");
                }
            } else {
                throw new Failure(PARAM, "登录方式错误");
            }
            return ok("登录成功", loginInfo(u));
        } catch (Failure f) {
            throw new Failure(f.code, f.getMessage(), null);
        }
    }

    private Object updatePassword(Map<String, String> p, String token) {
        String phone = phone(need(p, "phone"));
        User u = userByPhone(phone);
        if (u == null) {
            throw new Failure(FAIL, "该手机号未注册");
        }
        if (token != null && !token.isEmpty() && tokens.get(token) != u) {
            throw new Failure(FAIL, "登录已失效，请重新登录");
        }
        String password = need(p, "password");
        checkPasswords(password, p.get("rePassword"));
        useCode(phone, p.get("vcodeId"), p.get("vcode"));
        u.password = password;
        return ok("密码修改成功", null);
    }

    private Map<String, Object> loginInfo(User u) {
        String token = hex(16);
        tokens.put(token, u);
        return map("customerUserId", u.customerUserId, "telephone", u.telephone, "realName", u.realName,
                "isRealName", u.isRealName, "token", token);
    }

    private void useCode(String phone, String msgId, String vcode) {
        Code c = msgId == null ? null : codes.get(msgId);
        if (c == null || !c.phone().equals(phone)) {
            throw new Failure(FAIL, "验证码已失效，请重新获取");
        }
        if (!c.code().equals(vcode)) {
            throw new Failure(FAIL, "验证码错误");
        }
        codes.remove(msgId);
    }

    private void checkPasswords(String password, String again) {
        if (!password.equals(again)) {
            throw new Failure(PARAM, "两次输入的密码不一致");
        }
        if (password.length() < 6 || password.length() > 12) {
            throw new Failure(PARAM, "请输入6-12位密码");
        }
    }

    // home and passes

    private Object propertyCompany(User u) {
        if (u.cards.isEmpty()) {
            throw new Failure(EMPTY, "暂无常驻办公楼宇");
        }
        Building b = building(u.cards.get(0).buildingId);
        PropertyCompany c = companyOf(b);
        return ok("查询成功", map("propertyCompanyName", c.name, "propertyCompanyLogo", "/logo/" + c.id + ".png",
                "buildingName", b.buildingName));
    }

    private Object cards(User u) {
        List<Object> list = new ArrayList<>();
        for (Card c : u.cards) {
            list.add(map("passerCardId", c.passerCardId, "buildingName", building(c.buildingId).buildingName,
                    "passerTypeName", c.passerTypeName));
        }
        return ok("查询成功", list);
    }

    private Object permitDetails(User u, Map<String, String> p) {
        Card c = card(u, need(p, "passerCardId"));
        String shopName = u.shopIds.isEmpty() ? "" : shop(u.shopIds.get(0)).shopName;
        return ok("查询成功", map("passerCardId", c.passerCardId, "grantName", c.grantName,
                "buildingName", building(c.buildingId).buildingName, "passerTypeName", c.passerTypeName, "shopName", shopName));
    }

    private Object passRecords(User u, Map<String, String> p) {
        Card c = card(u, need(p, "passerCardId"));
        int from = integer(p.getOrDefault("indexId", "0"), "indexId");
        List<Record> page = new ArrayList<>();
        boolean last = true;
        for (int i = c.records.size() - 1; i >= 0 && last; i--) {
            Record r = c.records.get(i);
            if (from > 0 && r.indexId >= from) {
                continue;
            }
            if (page.size() == PAGE) {
                last = false;
            } else {
                page.add(r);
            }
        }
        String isLastPage = last ? "Y" : "N";
        List<Object> rows = new ArrayList<>();
        for (Record r : page) {
            rows.add(map("indexId", r.indexId, "inOut", r.inOut, "inOutDesc", r.inOut == 1 ? "进" : "出",
                    "passagewayName", r.passagewayName, "questTime", r.questTime, "isLastPage", isLastPage));
        }
        Map<String, Object> out = ok("查询成功", rows);
        out.put("isLastPage", isLastPage);
        return out;
    }

    private Object qrPage(Map<String, String> p, String token, int size) {
        User u = token == null ? null : tokens.get(token);
        if (u == null || !String.valueOf(u.customerUserId).equals(p.get("userId"))) {
            return new Page(403, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                    + "<body><p>通行码获取失败，请重新登录</p></body></html>");
        }
        String code = "PASS:" + u.customerUserId + ":" + hex(12);
        return new Page(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
                + "<body style=\"margin:0;text-align:center\"><img id=\"qrcode\" alt=\"通行码\" style=\"width:80%\" src=\"data:image/png;base64,"
                + Base64.getEncoder().encodeToString(qrPng(code, size)) + "\"></body></html>");
    }

    // applying

    private Object nearBuildings(Map<String, String> p, String token) {
        if (token != null && !token.isEmpty()) {
            auth(token, p);
        }
        double lat = number(need(p, "latitude"), "latitude");
        double lng = number(need(p, "longitude"), "longitude");
        List<Building> near = new ArrayList<>();
        for (Building b : data.buildings) {
            if (km(lat, lng, b.latitude, b.longitude) <= NEAR_KM) {
                near.add(b);
            }
        }
        near.sort((a, b) -> Double.compare(km(lat, lng, a.latitude, a.longitude), km(lat, lng, b.latitude, b.longitude)));
        List<Object> list = new ArrayList<>();
        for (Building b : near) {
            list.add(map("buildingId", b.buildingId, "buildingName", b.buildingName,
                    "distance", Math.round(km(lat, lng, b.latitude, b.longitude) * 1000)));
        }
        return ok(list.isEmpty() ? "附近暂无楼宇" : "查询成功", list);
    }

    private Object applyPermit(User u, Map<String, String> p) {
        Building b = building(integer(need(p, "buildingId"), "buildingId"));
        if (b == null) {
            throw new Failure(PARAM, "楼宇不存在");
        }
        for (Card c : u.cards) {
            if (c.buildingId == b.buildingId) {
                throw new Failure(FAIL, "您已拥有该楼宇的通行证");
            }
        }
        for (Apply a : applies) {
            if (a.applicant == u && a.building == b && "待发放".equals(a.status)) {
                throw new Failure(FAIL, "已提交过申请，请等待物业处理");
            }
        }
        Apply a = new Apply();
        a.applyId = nextApplyId++;
        a.applicant = u;
        a.building = b;
        a.reason = p.getOrDefault("applyReason", "");
        a.applyTime = now();
        a.status = "待发放";
        applies.add(a);
        for (User staff : data.users) {
            if (staff.propertyCompanyId != null && staff.propertyCompanyId == b.propertyCompanyId) {
                message(staff, "通行证申请", u.telephone,
                        u.telephone + "申请" + b.buildingName + "通行证，理由：" + a.reason, "apply", a.applyId);
            }
        }
        return ok("申请成功", a.applyId);
    }

    private Object applyRecords(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = applies.size() - 1; i >= 0; i--) {
            Apply a = applies.get(i);
            if (a.applicant == u) {
                list.add(map("applyTempPassId", a.applyId, "applyTempPassName", a.building.buildingName + "通行证",
                        "applyResultName", a.status, "applyTime", a.applyTime, "applyReason", a.reason,
                        "handleTime", a.handleTime, "passerCardId", a.card == null ? 0 : a.card.passerCardId));
            }
        }
        return ok("查询成功", list);
    }

    // messages

    private Object messages(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = u.messages.size() - 1; i >= 0; i--) {
            Msg m = u.messages.get(i);
            list.add(map("messageRecordId", m.messageRecordId, "createTime", m.createTime, "recordIsRead", m.read ? "Y" : "N",
                    "title", m.title, "send", m.send, "info", m.info, "module", m.module, "applyId", m.applyId));
        }
        return ok("查询成功", list);
    }

    private Object notReadCount(User u) {
        int n = 0;
        for (Msg m : u.messages) {
            if (!m.read) {
                n++;
            }
        }
        return ok("查询成功", n);
    }

    private Object editIsRead(User u, Map<String, String> p) {
        msg(u, need(p, "messageRecordId")).read = true;
        return ok("设置成功", null);
    }

    private Object batchDelete(User u, Map<String, String> p) {
        String ids = p.containsKey("messageRecordIds") ? p.get("messageRecordIds") : need(p, "messageRecordId");
        List<Msg> gone = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                gone.add(msg(u, id.trim()));
            }
        }
        if (gone.isEmpty()) {
            throw new Failure(PARAM, "请选择要删除的消息");
        }
        u.messages.removeAll(gone);
        return ok("删除成功", null);
    }

    private Object getApply(User u, Map<String, String> p) {
        Apply a = apply(need(p, "applyId"));
        if (a.applicant != u && !handles(u, a)) {
            throw new Failure(FAIL, "无权查看该申请");
        }
        String handleResult = "已发放".equals(a.status) ? "已发放" : "已拒绝".equals(a.status) ? "拒绝" : "";
        return ok("查询成功", map("applyId", a.applyId, "handleResult", handleResult, "reason", a.reason,
                "buildingName", a.building.buildingName, "telphone", a.applicant.telephone, "applyTime", a.applyTime));
    }

    private Object handleApply(User u, Map<String, String> p) {
        Apply a = apply(need(p, "applyId"));
        String result = need(p, "result");
        if (!handles(u, a)) {
            throw new Failure(FAIL, "无权处理该申请");
        }
        if (!"待发放".equals(a.status)) {
            throw new Failure(FAIL, "该申请已处理");
        }
        if ("Y".equals(result)) {
            Card c = new Card();
            c.passerCardId = nextCardId++;
            c.buildingId = a.building.buildingId;
            c.passerTypeName = "常驻通行证";
            c.grantName = companyOf(a.building).name;
            a.applicant.cards.add(c);
            a.card = c;
            a.status = "已发放";
            message(a.applicant, "通行证申请已通过", c.grantName, "您申请的" + a.building.buildingName + "通行证已发放", "notice", 0);
        } else if ("N".equals(result)) {
            a.status = "已拒绝";
            message(a.applicant, "通行证申请未通过", companyOf(a.building).name,
                    "您申请的" + a.building.buildingName + "通行证未通过审核", "notice", 0);
        } else {
            throw new Failure(PARAM, "处理结果错误");
        }
        a.handleTime = now();
        return ok("处理成功", "处理成功");
    }

    private boolean handles(User u, Apply a) {
        return u.propertyCompanyId != null && u.propertyCompanyId == a.building.propertyCompanyId;
    }

    private void message(User to, String title, String send, String info, String module, int applyId) {
        Msg m = new Msg();
        m.messageRecordId = nextMsgId++;
        m.createTime = now();
        m.title = title;
        m.send = send;
        m.info = info;
        m.module = module;
        m.applyId = applyId;
        to.messages.add(m);
    }

    // profile

    private Object userInfo(User u) {
        return ok("查询成功", map("customerUserId", u.customerUserId, "realname", u.realName,
                "certificatesTypeName", u.certificatesTypeName, "certificatesno", u.certificatesNo,
                "banksavetelephone", u.bankSaveTelephone, "bankcardno", u.bankCardNo, "bankpicture", ""));
    }

    private Object boundCompanies(User u) {
        List<Object> list = new ArrayList<>();
        for (String id : u.shopIds) {
            list.add(map("shopId", id, "shopName", shop(id).shopName));
        }
        return ok("查询成功", list);
    }

    private Object companyInfo(User u, Map<String, String> p) {
        Shop s = shop(need(p, "shopId"));
        if (s == null) {
            throw new Failure(PARAM, "公司不存在");
        }
        return ok("查询成功", s);
    }

    private Object selectCompany(User u, Map<String, String> p) {
        String name = p.getOrDefault("shopName", "").trim();
        if (name.isEmpty()) {
            throw new Failure(PARAM, "请输入公司名称");
        }
        List<Object> list = new ArrayList<>();
        for (Shop s : data.companies) {
            if (s.shopName.contains(name)) {
                list.add(map("shopId", s.shopId, "shopName", s.shopName));
            }
        }
        if (list.isEmpty()) {
            throw new Failure(EMPTY, "未查询到相关公司");
        }
        return ok("查询成功", list);
    }

    private Object bindCompany(User u, Map<String, String> p) {
        Shop s = shop(need(p, "shopId"));
        if (s == null) {
            throw new Failure(PARAM, "公司不存在");
        }
        if (u.shopIds.contains(s.shopId)) {
            throw new Failure(FAIL, "已绑定该公司");
        }
        u.shopIds.add(s.shopId);
        return ok("申请绑定成功", null);
    }

    private Object certificatesTypes(User u) {
        return ok("查询成功", data.certificatesTypes);
    }

    private Object recognizeBankCard(User u, Map<String, String> p) {
        String picture = need(p, "bankpicture");
        String number = null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(picture.substring(picture.indexOf(',') + 1));
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) {
                number = readCode(img).replaceAll("\\D", "");
            }
        } catch (IllegalArgumentException | IOException | ReaderException e) {
            number = null;
        }
        if (number == null || number.length() < 12 || number.length() > 19) {
            throw new Failure(FAIL, "未能识别银行卡号，请重新拍照");
        }
        return ok("识别成功", map("bankcardno", number));
    }

    private String readCode(BufferedImage img) throws ReaderException {
        int w = img.getWidth(), h = img.getHeight();
        LuminanceSource src = new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(src)), hints).getText();
        } catch (ReaderException e) {
            return new MultiFormatReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(src)), hints).getText();
        }
    }

    private Object realName(User u, Map<String, String> p) {
        String name = p.getOrDefault("realName", "").trim();
        String typeId = p.getOrDefault("certificatesTypeId", "");
        String no = p.getOrDefault("certificatesNo", "").trim();
        String phone = p.getOrDefault("bankSaveTelephone", "").trim();
        String card = p.getOrDefault("bankCardNo", "").replace(" ", "");
        CertType type = null;
        for (CertType t : data.certificatesTypes) {
            if (String.valueOf(t.certificatesTypeId).equals(typeId)) {
                type = t;
            }
        }
        if (name.isEmpty()) {
            throw new Failure(PARAM, "请输入真实姓名");
        }
        if (type == null) {
            throw new Failure(PARAM, "证件类型错误");
        }
        if (type.certificatesTypeId == 1 ? !no.matches("\\d{17}[\\dXx]|\\d{15}") : no.isEmpty()) {
            throw new Failure(PARAM, "证件号码格式错误");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new Failure(PARAM, "银行预留手机号格式错误");
        }
        if (!card.matches("\\d{12,19}")) {
            throw new Failure(PARAM, "银行卡号格式错误");
        }
        u.realName = name;
        u.certificatesTypeName = type.certificatesTypeName;
        u.certificatesNo = no;
        u.bankSaveTelephone = phone;
        u.bankCardNo = card;
        u.isRealName = "1";
        return ok("实名认证成功", "实名认证成功");
    }

    private Object version(Map<String, String> p) {
        int code = integer(p.getOrDefault("code", "0"), "code");
        Version v = data.version;
        String apk = v.url.startsWith("/") ? url() + v.url : v.url;
        return ok("查询成功", map("hasUpdate", v.versionCode > code, "versionCode", v.versionCode, "versionName", v.versionName,
                "updateContent", v.updateContent, "url", apk, "md5", v.md5, "size", v.size));
    }

    // look-ups

    private User auth(String token, Map<String, String> p) {
        User u = token == null ? null : tokens.get(token);
        if (u == null) {
            throw new Failure(FAIL, "登录已失效，请重新登录");
        }
        String id = p.get("customerUserId");
        if (id != null && !id.isEmpty() && !id.equals(String.valueOf(u.customerUserId))) {
            throw new Failure(FAIL, "登录已失效，请重新登录");
        }
        return u;
    }

    private User userByPhone(String phone) {
        return data.users.stream().filter(u -> u.telephone.equals(phone)).findFirst().orElse(null);
    }

    private Building building(int id) {
        return data.buildings.stream().filter(b -> b.buildingId == id).findFirst().orElse(null);
    }

    private PropertyCompany companyOf(Building b) {
        return data.propertyCompanies.stream().filter(c -> c.id == b.propertyCompanyId).findFirst().orElseThrow();
    }

    private Shop shop(String id) {
        return data.companies.stream().filter(s -> s.shopId.equals(id)).findFirst().orElse(null);
    }

    private Card card(User u, String id) {
        return u.cards.stream().filter(c -> String.valueOf(c.passerCardId).equals(id)).findFirst()
                .orElseThrow(() -> new Failure(PARAM, "通行证不存在"));
    }

    private Msg msg(User u, String id) {
        return u.messages.stream().filter(m -> String.valueOf(m.messageRecordId).equals(id)).findFirst()
                .orElseThrow(() -> new Failure(PARAM, "消息不存在"));
    }

    private Apply apply(String id) {
        return applies.stream().filter(a -> String.valueOf(a.applyId).equals(id)).findFirst()
                .orElseThrow(() -> new Failure(PARAM, "申请不存在"));
    }

    // helpers

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Failure(PARAM, "参数错误：缺少" + name);
        }
        return v;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Failure(PARAM, "手机号码不合法");
        }
        return phone;
    }

    private static int integer(String s, String name) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Failure(PARAM, "参数错误：" + name);
        }
    }

    private static double number(String s, String name) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Failure(PARAM, "参数错误：" + name);
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> envelope(int code, String desc, Object result) {
        return map("resultCode", code, "resultCodeDesc", desc, "result", result);
    }

    private static Map<String, Object> ok(String desc, Object result) {
        return envelope(OK, desc, result);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] qrPng(String text, int size) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(img);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] logo(String path) throws IOException {
        for (PropertyCompany c : data.propertyCompanies) {
            if (path.equals("/logo/" + c.id + ".png")) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                int fill = Color.decode(c.color).getRGB();
                for (int y = 0; y < 96; y++) {
                    for (int x = 0; x < 96; x++) {
                        boolean inner = x >= 24 && x < 72 && y >= 24 && y < 72;
                        img.setRGB(x, y, inner ? 0xFFFFFF : fill);
                    }
                }
                return png(img);
            }
        }
        return null;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
