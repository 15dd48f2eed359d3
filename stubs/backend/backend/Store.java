/*
 * Stand-in for the app's server: the in-memory store behind the backend stand-in.
 * Reference data and seed content come from data.json beside this class. The public fields and
 * methods are what a test uses to read what was stored and to do what only the platform does
 * (mark an order paid, mounted or shipped; approve a penman; add a message or a tracking step).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    public static class User {
        public String UserID, Phone = "", Password = "", NickName = "", Photo = "", Sex = "1", Birthday = "1970-01-01";
        /** "1" buyer, "2" 书家, "3" 名家, "4" 大家. */
        public String UserType = "1", UserState = "1";
        /** Signing: "0" none, "1" applying, "2" signed. */
        public String Sign = "0", IsBuy = "0";
        public String ProvinceID = "1", CityID = "1", DistrictID = "1";
        /** "-1" never applied, "0" pending, "1" approved. */
        public String ApplyState = "-1", IsRead = "0";
        public String StockNum = "0", NoncommercialStockNum = "0", IsFreeQualify = "0", IsGoodPublic = "0";
        public String OpenID = "", UnionID = "", AuthType = "";
        public String TrueName = "", PenName = "", Intro = "", NPrice = "0", Email = "", BackPic = "", Signature = "", Trend = "0", IsPublicGoodPM = "0";
        public String HJProviceID = "", HJCityID = "", HJAreaID = "", IDCard = "", IDCardPic = "", AccountHolder = "", Bank = "", Cardnumber = "";
        public String SeniorContent = "", AchievementPic = "", PerWorksPic = "";

        public boolean isPenman() { return !"1".equals(UserType); }

        public String penmanName() { return PenName != null && !PenName.isEmpty() ? PenName : NickName; }
    }

    public static class Work {
        public String ArtID, PMID, SampleName = "", WordType = "", ShowType = "", MinWordNum = "", MaxWordNum = "", Content = "";
        public String RCIDList = "", TiKuan = "0", PlaceCode = "", UsedCode = "", SamplePicID = "", SizeWidth = "", SizeHighet = "";
        public String Recommendation = "", SaleDesc = "", MaterialCode = "", DeliveryTimeCode = "";
        public String Price = "0", MPCouponPer = "0", WCouponPer = "0", RWCoupon = "0", Promotional = "";
        /** "1" on sale, "2" off sale. */
        public String IsOnSale = "1", IsPublicGoodSample = "0";
        public long Top;
        public String CreateTime = "";
        public Set<String> Zan = new LinkedHashSet<>();
        public Set<String> Collect = new LinkedHashSet<>();
    }

    public static class Pic {
        public String ID, Image, UserID, Method;
        public transient byte[] bytes;
    }

    public static class TextItem {
        public String ID, Content, UserID;
    }

    public static class Follow {
        public String UserID, PenmanID, Time;
    }

    public static class Progress {
        public String ProcessID, Type, Content, Createtime, SendToMPCode = "", CoName = "", Code = "";
    }

    public static class Order {
        public String OrderCode, UserID, PMID, ArtID, AddressID, Content, IsTiKuan, TKContent, ZhBType, ZhBStyleID, OrderNum, Remark;
        public String SJCouponUsed, MPCouponUsed, ReceiptContent, Amount, Place, WordType, ShowType, Size, Name, Mobile, Address;
        public String IsPublicGoodSample, OrderCreate, Price, SJCoupon = "0", MPCoupon = "0", Packprice = "0", Deliver = "0", Discount = "0";
        /** Amount of the coupons this order gives once paid (first order with the penman, the work's return coupon). */
        public String SJCouponGift = "0";
        /** 1 待支付 2 已支付 3 创作中 4 装裱中 5 已装裱 6 已发货 7 待评价 8 已完成 9 售后中 10 取消. */
        public String OrderState = "1";
        public String AfterSales = "";
        public List<Progress> progress = new ArrayList<>();
    }

    public static class Track {
        public String time, context;
    }

    public static class Shipment {
        public String Number, Code, CoName, OrderCode;
        public List<Track> tracks = new ArrayList<>();
    }

    public static class Address {
        public String Addressid, UserID, Name, Mobile, ProvinceID, CityID, DistrictID, Address, IsDefault = "0";
    }

    /** A coupon batch: platform (PMID "0") or a penman's (Type "1" follow, "2" share, "3" first order, "4" sent by the penman). */
    public static class Batch {
        public String BatchID, PMID = "0", Type = "4", Amount = "0", EndTime = "", IsOpen = "1", IsSquare = "1";
        /** How many may be given; "0" = no limit. */
        public String SendNum = "0";
        public int Given;
    }

    public static class Coupon {
        /** Type "1" 墨品券 (platform), "2" 书家券. */
        public String CouponID, UserID, Type, PMID = "0", BatchID = "", Source, Amount, EndTime, Used = "0", OrderCode = "", Content = "";
    }

    public static class Evaluation {
        public String EID, OrderCode, ArtID, PMID, UserID, Content = "", EDate, ReContent = "", ReTime = "";
        public List<String> TagIDs = new ArrayList<>();
        public List<String> Pics = new ArrayList<>();
        public long Top;
    }

    public static class Message {
        /** IsRead as the app reads it: "1" unread (a dot), "0" read. */
        public String ID, UserID, AppModel, Photo = "", Title, Content, CreateTime, IsRead = "1";
    }

    public static class Feedback {
        public String UserID, Content, Time;
    }

    public static class Attr {
        public String AttrType;
        public List<Map<String, String>> Item = new ArrayList<>();
    }

    public static class Mounting {
        public String ZhBType, ZhBTypeName;
        public List<Map<String, String>> ZhBStyleData = new ArrayList<>();
    }

    public static class HomeItem {
        public String HomePageID, Type, Type2, ItemID, PicPath = "", JumpPath = "", JumpTitle = "", DisplayOrder;
    }

    // ---- the store ----
    public final Map<String, User> users = new LinkedHashMap<>();
    /** The last verification code sent to each phone. */
    public final Map<String, String> vcodes = new LinkedHashMap<>();
    public final Map<String, Work> works = new LinkedHashMap<>();
    public final Map<String, Pic> pics = new LinkedHashMap<>();
    /** Recommended texts (AddRecommendContent, RCIDList of a work). */
    public final Map<String, TextItem> recommends = new LinkedHashMap<>();
    /** Optional texts offered on the order screen. */
    public final List<TextItem> optionals = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Shipment> shipments = new LinkedHashMap<>();
    public final Map<String, Address> addresses = new LinkedHashMap<>();
    public final Map<String, Batch> batches = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final Map<String, Evaluation> evaluations = new LinkedHashMap<>();
    public final List<Map<String, String>> tags = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Map<String, String>> config = new ArrayList<>();
    public final List<Attr> attributes = new ArrayList<>();
    public final List<Mounting> mountings = new ArrayList<>();
    public final List<Map<String, String>> deliveryCos = new ArrayList<>();
    public final List<HomeItem> homePage = new ArrayList<>();
    /** GetCouponMain rows: [0] register coupon (logged out), [1] invite, [2] first order. */
    public final List<Map<String, String>> couponMain = new ArrayList<>();
    public Map<String, String> version = new LinkedHashMap<>();
    public Map<String, String> inviteFriend = new LinkedHashMap<>();
    /** Default settings of a penman's follow/share/first-order coupons, by Type. */
    public final Map<String, Map<String, String>> normalCouponDefaults = new LinkedHashMap<>();
    /** How many requests of each Method have been answered, for tests that wait for a screen's loads. */
    public final Map<String, Integer> answered = new java.util.concurrent.ConcurrentHashMap<>();
    public String commonwealState = "2";
    public int couponValidDays = 30;

    private final AtomicInteger seq = new AtomicInteger(1000);

    public Store() {
        load();
    }

    public String nextId() { return String.valueOf(seq.incrementAndGet()); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    public static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    public String endDate(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private void load() {
        Gson g = new Gson();
        JsonObject d;
        try (InputStreamReader r = new InputStreamReader(Backend.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            d = g.fromJson(r, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("data.json not readable", e);
        }
        for (User u : g.fromJson(d.get("users"), User[].class)) users.put(u.UserID, u);
        for (Pic p : g.fromJson(d.get("pics"), Pic[].class)) pics.put(p.ID, p);
        for (Work w : g.fromJson(d.get("works"), Work[].class)) works.put(w.ArtID, w);
        for (TextItem t : g.fromJson(d.get("recommends"), TextItem[].class)) recommends.put(t.ID, t);
        optionals.addAll(List.of(g.fromJson(d.get("optionals"), TextItem[].class)));
        for (Batch b : g.fromJson(d.get("batches"), Batch[].class)) batches.put(b.BatchID, b);
        tags.addAll(maps(g, d.getAsJsonArray("tags")));
        config.addAll(maps(g, d.getAsJsonArray("config")));
        attributes.addAll(List.of(g.fromJson(d.get("attributes"), Attr[].class)));
        mountings.addAll(List.of(g.fromJson(d.get("mountings"), Mounting[].class)));
        deliveryCos.addAll(maps(g, d.getAsJsonArray("deliveryCos")));
        homePage.addAll(List.of(g.fromJson(d.get("homePage"), HomeItem[].class)));
        couponMain.addAll(maps(g, d.getAsJsonArray("couponMain")));
        version = map(g, d.getAsJsonObject("version"));
        inviteFriend = map(g, d.getAsJsonObject("inviteFriend"));
        JsonObject nd = d.getAsJsonObject("normalCouponDefaults");
        for (String k : nd.keySet()) normalCouponDefaults.put(k, map(g, nd.getAsJsonObject(k)));
        commonwealState = d.get("commonwealState").getAsString();
        couponValidDays = d.get("couponValidDays").getAsInt();
        for (Batch b : batches.values()) if (b.EndTime == null || b.EndTime.isEmpty()) b.EndTime = endDate(couponValidDays);
        long t = works.size();
        for (Work w : works.values()) {
            if (w.CreateTime == null || w.CreateTime.isEmpty()) w.CreateTime = now();
            w.Top = t--;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(Gson g, JsonObject o) {
        return g.fromJson(o, LinkedHashMap.class);
    }

    private static List<Map<String, String>> maps(Gson g, JsonArray a) {
        List<Map<String, String>> l = new ArrayList<>();
        a.forEach(e -> l.add(map(g, e.getAsJsonObject())));
        return l;
    }

    // ---- look-ups ----
    public User user(String id) { return id == null ? null : users.get(id); }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.Phone)) return u;
        return null;
    }

    public String picUrl(String id) {
        Pic p = pics.get(id);
        return p == null ? "" : p.Image;
    }

    /** The picture urls of a work, in order. */
    public List<String> workPics(Work w) {
        List<String> l = new ArrayList<>();
        for (String id : csv(w.SamplePicID)) if (pics.containsKey(id)) l.add(picUrl(id));
        return l;
    }

    public String firstPic(Work w) {
        List<String> l = workPics(w);
        return l.isEmpty() ? "" : l.get(0);
    }

    public String attrName(String type, String code) {
        for (Attr a : attributes)
            if (a.AttrType.equals(type))
                for (Map<String, String> i : a.Item) if (i.get("AttributeCode").equals(code)) return i.get("AttributeName");
        return code == null ? "" : code;
    }

    public String attrNames(String type, String codes, String sep) {
        List<String> l = new ArrayList<>();
        for (String c : csv(codes)) l.add(attrName(type, c));
        return String.join(sep, l);
    }

    /** A date as yyyy-MM-dd when it reads as year, month, day ("2030-1-5", "2030/01/05", "2030年1月5日"); else unchanged. */
    public static String normDate(String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2}).*").matcher(s == null ? "" : s.trim());
        if (!m.matches()) return s;
        return String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /** Whether a (yyyy-MM-dd) end date lies before today. */
    public static boolean expired(String end) {
        String d = normDate(end);
        return d != null && d.matches("\\d{4}-\\d{2}-\\d{2}") && d.compareTo(today()) < 0;
    }

    public static List<String> csv(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    public boolean follows(String userId, String penmanId) {
        for (Follow f : follows) if (f.UserID.equals(userId) && f.PenmanID.equals(penmanId)) return true;
        return false;
    }

    public int fans(String penmanId) {
        int n = 0;
        for (Follow f : follows) if (f.PenmanID.equals(penmanId)) n++;
        return n;
    }

    public List<Work> worksOf(String pmid, boolean onSaleOnly) {
        List<Work> l = new ArrayList<>();
        for (Work w : works.values()) if (w.PMID.equals(pmid) && (!onSaleOnly || "1".equals(w.IsOnSale))) l.add(w);
        l.sort((a, b) -> Long.compare(b.Top, a.Top));
        return l;
    }

    public long nextTop() {
        long m = 0;
        for (Work w : works.values()) m = Math.max(m, w.Top);
        return m + 1;
    }

    /** Average price of a penman's works on sale, as a whole number. */
    public String averagePrice(String pmid) {
        List<Work> l = worksOf(pmid, true);
        if (l.isEmpty()) return "0";
        double s = 0;
        for (Work w : l) s += num(w.Price);
        return String.valueOf(Math.round(s / l.size()));
    }

    public int bookedNum(String artId) {
        int n = 0;
        for (Order o : orders.values()) if (o.ArtID.equals(artId) && !"1".equals(o.OrderState) && !"10".equals(o.OrderState)) n++;
        return n;
    }

    public List<Evaluation> evaluationsOf(String artId, String pmid) {
        List<Evaluation> l = new ArrayList<>();
        for (Evaluation e : evaluations.values())
            if ((artId == null || artId.equals(e.ArtID)) && (pmid == null || pmid.equals(e.PMID))) l.add(e);
        l.sort((a, b) -> a.Top != b.Top ? Long.compare(b.Top, a.Top) : b.EDate.compareTo(a.EDate));
        return l;
    }

    public static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (Exception e) { return 0; }
    }

    public static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    /** A penman's follow ("1"), share ("2") or first-order ("3") coupon setting, made on first use. */
    public Batch normalBatch(String pmid, String type) {
        for (Batch b : batches.values()) if (b.PMID.equals(pmid) && b.Type.equals(type)) return b;
        Batch b = new Batch();
        b.BatchID = nextId();
        b.PMID = pmid;
        b.Type = type;
        Map<String, String> d = normalCouponDefaults.getOrDefault(type, Map.of());
        b.IsOpen = d.getOrDefault("IsOpen", "0");
        b.Amount = d.getOrDefault("Amount", "0");
        b.IsSquare = "0";
        b.EndTime = "";
        batches.put(b.BatchID, b);
        return b;
    }

    public boolean hasCouponOf(String userId, String batchId) {
        for (Coupon c : coupons.values()) if (c.UserID.equals(userId) && batchId.equals(c.BatchID)) return true;
        return false;
    }

    /** Gives a user a coupon from a batch; null when the batch is used up or already given to the user. */
    public Coupon grant(String userId, Batch b) {
        if (hasCouponOf(userId, b.BatchID)) return null;
        if (num(b.SendNum) > 0 && b.Given >= num(b.SendNum)) return null;
        b.Given++;
        Coupon c = give(userId, b.PMID, b.Amount, b.EndTime, "");
        c.BatchID = b.BatchID;
        return c;
    }

    public Coupon give(String userId, String pmid, String amount, String endTime, String content) {
        Coupon c = new Coupon();
        c.CouponID = nextId();
        c.UserID = userId;
        c.PMID = pmid;
        c.Type = "0".equals(pmid) ? "1" : "2";
        User p = user(pmid);
        c.Source = p == null ? "墨品" : p.penmanName();
        c.Amount = amount;
        c.EndTime = endTime == null || endTime.isEmpty() ? endDate(couponValidDays) : endTime;
        c.Content = content == null ? "" : content;
        coupons.put(c.CouponID, c);
        return c;
    }

    public Message addMessage(String userId, String appModel, String title, String content) {
        Message m = new Message();
        m.ID = nextId();
        m.UserID = userId;
        m.AppModel = appModel;
        m.Title = title;
        m.Content = content;
        m.CreateTime = now();
        messages.add(m);
        User u = user(userId);
        if (u != null) u.IsRead = "1";
        return m;
    }

    public Progress addProgress(Order o, String type, String content) {
        Progress p = new Progress();
        p.ProcessID = nextId();
        p.Type = type;
        p.Content = content;
        p.Createtime = now();
        o.progress.add(p);
        return p;
    }

    public Shipment recordShipment(String orderCode, String deliveryId, String number) {
        Map<String, String> co = deliveryCo(deliveryId);
        Shipment s = new Shipment();
        s.Number = number;
        s.OrderCode = orderCode;
        s.Code = co == null ? deliveryId : co.get("Code");
        s.CoName = co == null ? deliveryId : co.get("CoName");
        shipments.put(number, s);
        addTrack(number, "【" + s.CoName + "】已揽收，运单号 " + number + "|已揽件");
        return s;
    }

    /** Adds a tracking step; context is "text|short title" (the app shows "作品" + the part after "|"). */
    public Track addTrack(String number, String context) {
        Shipment s = shipments.get(number);
        if (s == null) return null;
        Track t = new Track();
        t.time = now();
        t.context = context;
        s.tracks.add(0, t);
        return t;
    }

    public Map<String, String> deliveryCo(String id) {
        for (Map<String, String> m : deliveryCos) if (m.get("ID").equals(id)) return m;
        return null;
    }

    // ---- what only the platform does ----

    /** The buyer paid (through WeChat): 1 → 2; grants the coupons the order promised. */
    public synchronized Order markPaid(String orderCode) {
        Order o = orders.get(orderCode);
        if (o == null || !"1".equals(o.OrderState)) return o;
        o.OrderState = "2";
        User b = user(o.UserID);
        if (b != null) b.IsBuy = "1";
        if (num(o.SJCouponGift) > 0) give(o.UserID, o.PMID, o.SJCouponGift, "", "订单" + o.OrderCode);
        addMessage(o.PMID, "2", "新订单", "订单" + o.OrderCode + "已支付，请确认创作");
        return o;
    }

    /** The platform received the work and mounts it: state 4 (装裱中), or 5 (已装裱) when done. */
    public synchronized Order markMounting(String orderCode) { return setState(orderCode, "4", "墨品已收到作品，正在装裱"); }

    public synchronized Order markMounted(String orderCode) { return setState(orderCode, "5", "作品装裱完成"); }

    /** The platform shipped the work to the buyer: state 6 with the tracking number; kuaidi100 answers for it. */
    public synchronized Order markShipped(String orderCode, String deliveryId, String number) {
        Order o = orders.get(orderCode);
        if (o == null) return null;
        Shipment s = recordShipment(orderCode, deliveryId, number);
        o.OrderState = "6";
        Progress p = addProgress(o, "6", "墨品已将作品寄出");
        p.SendToMPCode = number;
        p.CoName = s.CoName;
        p.Code = s.Code;
        addMessage(o.UserID, "1", "作品已发货", "订单" + o.OrderCode + "的作品已发货，运单号" + number);
        return o;
    }

    public synchronized Order setState(String orderCode, String state, String content) {
        Order o = orders.get(orderCode);
        if (o == null) return null;
        o.OrderState = state;
        int t = Integer.parseInt(state);
        if (t >= 3 && t <= 9) addProgress(o, state, content);
        return o;
    }

    /**
     * Approves a penman application: the user becomes a penman of the given type ("2" 书家, "3" 名家,
     * "4" 大家). A new 书家 may then apply to be a 名家, so ApplyState goes back to "-1"; otherwise "1".
     */
    public synchronized User approvePenman(String userId, String userType) {
        User u = user(userId);
        if (u == null) return null;
        u.UserType = userType;
        u.ApplyState = "2".equals(userType) ? "-1" : "1";
        return u;
    }

    /** Refuses a pending application (ApplyState "2"). */
    public synchronized User refuseApplication(String userId) {
        User u = user(userId);
        if (u != null) u.ApplyState = "2";
        return u;
    }
}
