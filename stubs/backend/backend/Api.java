/*
 * Stand-in for the app's server: one handler per backend Method, each computing its reply from the
 * Store and the request. Replies use the envelope {"Code":..,"Msg":"flag|text","Data":..}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

import backend.Store.*;

public class Api {

    /** A reply: Code, Msg ("flag|text") and Data. */
    static final class Reply {
        final int code;
        final String msg;
        final JsonElement data;

        Reply(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final Store st;
    private final Map<String, Function<JsonObject, Reply>> handlers = new HashMap<>();
    private final Random random = new Random();

    Api(Store store) {
        this.st = store;
        // account / profile
        on("CommonSendVCode", this::commonSendVCode);
        on("CheckVCode", this::checkVCode);
        on("UserRegister", this::userRegister);
        on("UserLogin", this::userLogin);
        on("AuthorizeLogin", this::authorizeLogin);
        on("FindPassword", this::findPassword);
        on("GetUserInfo", this::getUserInfo);
        on("SaveUserNickName", r -> setUser(r, u -> u.NickName = need(r, "NickName")));
        on("SaveUserBirthday", r -> setUser(r, u -> u.Birthday = need(r, "Birthday")));
        on("SaveUserSex", r -> setUser(r, u -> u.Sex = "1".equals(s(r, "Sex")) ? "1" : "2"));
        on("ChangeArea", this::changeArea);
        on("ChangePhone", this::changePhone);
        on("FeedBack", this::feedBack);
        on("MessageList", this::messageList);
        on("GetCommonwealState", r -> ok(arr(o("State", st.commonwealState))));
        on("GetConfigValue", r -> ok(Backend.tree(st.config)));
        on("CheckVersion", r -> ok(Backend.tree(st.version)));
        on("GetIFCoupon", r -> ok(arr(Backend.tree(st.inviteFriend))));
        on("SavePic", r -> fail(2000, "请通过文件上传接口上传图片"));
        on("SaveUserPhoto", r -> fail(2000, "请通过文件上传接口上传图片"));
        // penman application / seller info
        on("ApplyPenman", this::applyPenman);
        on("ApplySenior", this::applySenior);
        on("ApplyBookPenman", r -> setUser(r, u -> u.Sign = "1"));
        on("GetPenmanMainInfo", this::getPenmanMainInfo);
        on("MainSaveBackPic", this::mainSaveBackPic);
        on("MainSaveName", r -> setUser(r, u -> {
            u.TrueName = need(r, "TrueName");
            u.PenName = need(r, "Penname");
        }));
        on("MainSaveIntro", r -> setUser(r, u -> u.Intro = s(r, "Intro")));
        on("MainSaveNPrice", r -> setUser(r, u -> u.NPrice = number(r, "NPrice")));
        on("MainSaveEmail", r -> setUser(r, u -> u.Email = need(r, "Email")));
        on("GetPMStockNum", this::getPMStockNum);
        on("SetStock", r -> setUser(r, u -> u.StockNum = String.valueOf((long) Store.num(number(r, "StockNum")))));
        // browse
        on("GetMainList", this::getMainList);
        on("GetPenmanList", this::getPenmanList);
        on("GetSampleList", this::getSampleList);
        on("SearchSampleList", this::searchSampleList);
        on("SearchPenmanList", this::searchPenmanList);
        on("GetSampleDetail", this::getSampleDetail);
        on("GetUsedTagList", this::getUsedTagList);
        on("GetCommentList", this::getCommentList);
        on("PMSampleList", this::pmSampleList);
        on("GetPenmanDetail", this::getPenmanDetail);
        on("PMCouponListForDetail", r -> ok(penmanCoupons(s(r, "PMID"), s(r, "UserID"))));
        on("AttendPenmanDeal", this::attendPenmanDeal);
        on("MyAttention", this::myAttention);
        on("FavoritesDeal", r -> toggle(r, true));
        on("ZanDeal", r -> toggle(r, false));
        on("MyFavorites", this::myFavorites);
        // ordering / orders
        on("GetZhBStyleList", r -> ok(Backend.tree(st.mountings)));
        on("GetRecommendList", this::getRecommendList);
        on("GetOptionalList", r -> ok(rows(st.optionals, t -> o("ID", t.ID, "Content", t.Content))));
        on("MyCoupon", this::myCoupon);
        on("GetAddressList", this::getAddressList);
        on("SubmitOrder", this::submitOrder);
        on("MyOrderList", this::myOrderList);
        on("OrderManage", this::orderManage);
        on("ChangeOrderState", this::changeOrderState);
        on("GetOrderPogress", this::getOrderPogress);
        on("OrderDetail", this::orderDetail);
        on("ApplyCustomerService", this::applyCustomerService);
        on("CommentReply", this::commentReply);
        on("GetDeliveryCo", r -> ok(rows(st.deliveryCos, m -> o("ID", m.get("ID"), "CoName", m.get("CoName")))));
        on("SendToMP", this::sendToMP);
        on("OrderEvaluate", this::orderEvaluate);
        on("GetEvaluateTag", r -> ok(Backend.tree(st.tags)));
        on("CommentTop", this::commentTop);
        on("WechatPay", this::wechatPay);
        on("PublicGoodPay", this::publicGoodPay);
        // samples (seller)
        on("GetSampleAttributeList", r -> ok(Backend.tree(st.attributes)));
        on("AddRecommendContent", this::addRecommendContent);
        on("DelRecommendContent", r -> st.recommends.remove(s(r, "RCID")) == null ? fail(2100, "推荐内容不存在") : ok());
        on("SaveSample", this::saveSample);
        on("SampleManage", this::sampleManage);
        on("GetSampleDetailForEdit", this::getSampleDetailForEdit);
        on("DelSample", r -> st.works.remove(s(r, "ArtID")) == null ? fail(2100, "作品不存在") : ok());
        on("SampleOff", r -> setWork(r, w -> w.IsOnSale = "2"));
        on("SampleOn", r -> setWork(r, w -> w.IsOnSale = "1"));
        on("SampleTop", r -> setWork(r, w -> w.Top = st.nextTop()));
        on("SetPublicGoodSample", r -> setWork(r, w -> w.IsPublicGoodSample = "2".equals(s(r, "IsCancel")) ? "1" : "0"));
        // coupons
        on("GetCouponMain", this::getCouponMain);
        on("GetMPCouponList", this::getMPCouponList);
        on("GetPenmanCouponList", this::getPenmanCouponList);
        on("GetCoupon", this::getCoupon);
        on("GetCouponShared", this::getCouponShared);
        on("GetNormalCoupon", this::getNormalCoupon);
        on("NormalCouponManage", this::normalCouponManage);
        on("SendPublicCoupon", this::sendPublicCoupon);
        on("AppointSendCoupon", this::appointSendCoupon);
        // addresses
        on("SaveAddress", this::saveAddress);
        on("DeleteAddress", this::deleteAddress);
        on("SetDefaultAddress", this::setDefaultAddress);
    }

    private void on(String method, Function<JsonObject, Reply> h) { handlers.put(method, h); }

    /** Handles one request body; always answers a valid envelope. */
    String call(String body) {
        JsonObject req;
        try {
            req = Backend.GSON.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null) return envelope(2000, "1|请求格式错误", new JsonPrimitive(""));
        Function<JsonObject, Reply> h = handlers.get(s(req, "Method").trim());
        if (h == null) return envelope(2000, "1|未知的接口" + s(req, "Method"), new JsonPrimitive(""));
        Reply r;
        synchronized (st) {
            try {
                r = h.apply(req);
            } catch (Bad e) {
                r = fail(2000, e.getMessage());
            }
            st.answered.merge(s(req, "Method").trim(), 1, Integer::sum);
        }
        return envelope(r.code, r.msg, r.data);
    }

    static String envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Msg", msg);
        o.add("Data", data);
        return Backend.GSON.toJson(o);
    }

    // ---- helpers ----
    private static final class Bad extends RuntimeException {
        Bad(String m) { super(m); }
    }

    static String s(JsonObject r, String k) {
        JsonElement e = r.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject r, String k) {
        String v = s(r, k).trim();
        if (v.isEmpty()) throw new Bad("参数" + k + "不能为空");
        return v;
    }

    private static String number(JsonObject r, String k) {
        String v = need(r, k);
        try {
            if (Double.parseDouble(v) < 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new Bad("参数" + k + "格式错误");
        }
        return v;
    }

    private static Reply ok() { return new Reply(1000, "0|", new JsonPrimitive("")); }

    private static Reply ok(JsonElement data) { return new Reply(1000, "0|", data); }

    private static Reply okSay(String text) { return new Reply(1000, "1|" + text, new JsonPrimitive("")); }

    /** A failure whose text the app shows (flag 1). */
    private static Reply fail(int code, String text) { return new Reply(code, "1|" + text, new JsonArray()); }

    /** A failure the screen words itself (flag 0). */
    private static Reply quiet(int code) { return new Reply(code, "0|", new JsonArray()); }

    /** A JSON object from key/value pairs; null values become "", other values their string form. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static <T> JsonArray rows(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    private static <T> List<T> page(List<T> all, JsonObject r) {
        int index = (int) Math.max(1, Store.num(s(r, "PageIndex")));
        int size = (int) Store.num(s(r, "PageSize"));
        if (size <= 0) size = 10;
        int from = (index - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** One page of rows; an empty page answers emptyCode (2100 "no data", or 1000 with []). */
    private static <T> Reply paged(List<T> all, JsonObject r, int emptyCode, Function<T, JsonElement> f) {
        List<T> p = page(all, r);
        if (p.isEmpty()) return new Reply(emptyCode, "0|", new JsonArray());
        return ok(rows(p, f));
    }

    private static <T> List<T> filter(Collection<T> items, Predicate<T> p) {
        List<T> l = new ArrayList<>();
        for (T t : items) if (p.test(t)) l.add(t);
        return l;
    }

    private User userOf(JsonObject r) {
        User u = st.user(s(r, "UserID"));
        if (u == null) throw new Bad("用户不存在，请重新登录");
        return u;
    }

    private Reply setUser(JsonObject r, java.util.function.Consumer<User> c) {
        c.accept(userOf(r));
        return ok();
    }

    private Reply setWork(JsonObject r, java.util.function.Consumer<Work> c) {
        Work w = st.works.get(s(r, "ArtID"));
        if (w == null) return fail(2100, "作品不存在");
        c.accept(w);
        return ok();
    }

    private static boolean isPhone(String p) { return p != null && p.matches("1\\d{10}"); }

    // ---- row builders ----
    JsonObject userInfo(User u) {
        return o("UserID", u.UserID, "Phone", u.Phone, "Photo", u.Photo, "NickName", u.NickName, "Sex", u.Sex,
                "Birthday", u.Birthday, "UserType", u.UserType, "UserState", u.UserState, "Sign", u.Sign, "IsBuy", u.IsBuy,
                "ProvinceID", u.ProvinceID, "CityID", u.CityID, "DistrictID", u.DistrictID, "ApplyState", u.ApplyState,
                "IsRead", u.IsRead, "StockNum", u.StockNum, "IsFreeQualify", u.IsFreeQualify, "IsGoodPublic", u.IsGoodPublic);
    }

    private String isBooked(User p) { return "2".equals(p.Sign) ? "1" : "0"; }

    JsonObject penmanRow(User p) {
        return o("UserID", p.UserID, "PenmanName", p.penmanName(), "PenmanType", p.UserType, "IsBooked", isBooked(p),
                "Signature", p.Signature, "Photo", p.Photo, "Trend", p.Trend, "NPrice", p.NPrice,
                "AveragePrice", st.averagePrice(p.UserID), "IsPublicGoodPM", p.IsPublicGoodPM);
    }

    private String size(Work w) {
        return w.SizeWidth.isEmpty() && w.SizeHighet.isEmpty() ? "" : w.SizeWidth + "*" + w.SizeHighet + "CM";
    }

    private String couponsRatio(Work w) { return Store.fmt(Store.num(w.MPCouponPer) + Store.num(w.WCouponPer)); }

    JsonObject workRow(Work w, String viewer) {
        User p = st.user(w.PMID);
        String name = w.SampleName;
        return o("ArtID", w.ArtID, "Artid", w.ArtID, "ArtName", name, "Name", name, "ProductName", name,
                "ArtPic", st.firstPic(w), "Photo", p == null ? "" : p.Photo, "Price", w.Price, "CouponsRatio", couponsRatio(w),
                "ShowType", st.attrName("2", w.ShowType), "WordType", st.attrName("1", w.WordType), "Size", size(w),
                "PMID", w.PMID, "IsPublicGoodSample", w.IsPublicGoodSample,
                "ZanNum", w.Zan.size(), "IsZan", w.Zan.contains(viewer) ? "2" : "1",
                "CollectNum", w.Collect.size(), "IsCollect", w.Collect.contains(viewer) ? "2" : "1",
                "BookedNum", st.bookedNum(w.ArtID));
    }

    private JsonArray images(List<String> urls, String key) {
        return rows(urls, u -> o(key, u));
    }

    // ---- account / profile ----
    private Reply commonSendVCode(JsonObject r) {
        String phone = s(r, "Phone"), type = s(r, "Type");
        if (!isPhone(phone)) return fail(2001, "请输入正确的手机号");
        boolean known = st.userByPhone(phone) != null;
        if ("2".equals(type) && !known) return fail(2001, "该手机号尚未注册");
        if (!"2".equals(type) && known) return fail(2001, "该手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        st.vcodes.put(phone, code);
        return ok();
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(st.vcodes.get(phone));
    }

    private Reply checkVCode(JsonObject r) {
        return codeOk(s(r, "Phone"), s(r, "VCode")) ? ok() : quiet(2100);
    }

    private Reply userRegister(JsonObject r) {
        String phone = s(r, "Phone");
        if (!isPhone(phone)) return fail(2100, "请输入正确的手机号");
        if (st.userByPhone(phone) != null) return fail(2100, "该手机号已注册");
        if (!codeOk(phone, s(r, "VCode"))) return fail(2100, "验证码错误");
        User u = new User();
        u.UserID = st.nextId();
        u.Phone = phone;
        u.NickName = need(r, "NickName");
        u.Password = need(r, "Password");
        st.users.put(u.UserID, u);
        st.vcodes.remove(phone);
        return ok(o("UserID", u.UserID));
    }

    private Reply userLogin(JsonObject r) {
        User u = st.userByPhone(s(r, "Phone"));
        if (u == null || !u.Password.equalsIgnoreCase(s(r, "Password"))) return fail(2100, "手机号或密码错误");
        if ("0".equals(u.UserState)) return fail(2100, "该账号已被禁用");
        return ok(userInfo(u));
    }

    private Reply authorizeLogin(JsonObject r) {
        String openId = need(r, "OpenID"), unionId = s(r, "UnionID"), type = s(r, "Type");
        User u = null;
        for (User x : st.users.values())
            if (type.equals(x.AuthType) && (openId.equals(x.OpenID) || (!unionId.isEmpty() && unionId.equals(x.UnionID)))) u = x;
        if (u == null) {
            u = new User();
            u.UserID = st.nextId();
            u.OpenID = openId;
            u.UnionID = unionId;
            u.AuthType = type;
            u.NickName = s(r, "NickName");
            u.Photo = s(r, "Photo");
            st.users.put(u.UserID, u);
        }
        return ok(arr(userInfo(u)));
    }

    private Reply findPassword(JsonObject r) {
        String phone = s(r, "Phone");
        User u = st.userByPhone(phone);
        if (u == null) return fail(2100, "该手机号尚未注册");
        if (!codeOk(phone, s(r, "VCode"))) return fail(2100, "验证码错误");
        u.Password = need(r, "Password");
        st.vcodes.remove(phone);
        return ok();
    }

    private Reply getUserInfo(JsonObject r) {
        User u = st.user(s(r, "UserID"));
        return u == null ? fail(2100, "用户不存在") : ok(userInfo(u));
    }

    private Reply changeArea(JsonObject r) {
        User u = userOf(r);
        String p = s(r, "ProvinceID"), c = s(r, "CityID"), d = s(r, "DistrictID");
        if (p.isEmpty() || c.isEmpty() || d.isEmpty()) return quiet(2100);
        u.ProvinceID = p;
        u.CityID = c;
        u.DistrictID = d;
        return ok();
    }

    private Reply changePhone(JsonObject r) {
        User u = userOf(r);
        String phone = s(r, "Phone");
        if (!isPhone(phone) || !codeOk(phone, s(r, "VCode"))) return quiet(2100);
        User other = st.userByPhone(phone);
        if (other != null && other != u) return quiet(2100);
        u.Phone = phone;
        st.vcodes.remove(phone);
        return ok();
    }

    private Reply feedBack(JsonObject r) {
        User u = userOf(r);
        String text;
        try {
            text = new String(Base64.getMimeDecoder().decode(need(r, "Content")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            text = s(r, "Content");
        }
        Feedback f = new Feedback();
        f.UserID = u.UserID;
        f.Content = text;
        f.Time = Store.now();
        st.feedback.add(f);
        return ok();
    }

    private Reply messageList(JsonObject r) {
        User u = userOf(r);
        String model = s(r, "AppModel");
        List<Message> l = filter(st.messages, m -> m.UserID.equals(u.UserID) && (model.isEmpty() || model.equals(m.AppModel)));
        java.util.Collections.reverse(l);
        // The screen reads only 1000; an empty page is 1000 + [].
        Reply reply = paged(l, r, 1000, m -> o("ID", m.ID, "Photo", m.Photo, "Title", m.Title, "CreateTime", m.CreateTime,
                "Content", m.Content, "IsRead", m.IsRead));
        for (Message m : page(l, r)) m.IsRead = "0";
        u.IsRead = filter(st.messages, m -> m.UserID.equals(u.UserID) && "1".equals(m.IsRead)).isEmpty() ? "0" : "1";
        return reply;
    }

    // ---- penman application / seller info ----
    private Reply applyPenman(JsonObject r) {
        User u = userOf(r);
        u.TrueName = need(r, "TrueName");
        u.PenName = need(r, "PenName");
        u.HJProviceID = s(r, "HJProviceID");
        u.HJCityID = s(r, "HJCityID");
        u.HJAreaID = s(r, "HJAreaID");
        u.IDCard = need(r, "IDCard");
        u.IDCardPic = s(r, "IDCardPic");
        u.AccountHolder = s(r, "AccountHolder");
        u.Bank = s(r, "Bank");
        u.Cardnumber = s(r, "Cardnumber");
        u.Email = s(r, "Email");
        u.ApplyState = "0";
        return ok();
    }

    private Reply applySenior(JsonObject r) {
        User u = userOf(r);
        u.SeniorContent = need(r, "Content");
        u.AchievementPic = s(r, "AchievementPic");
        u.PerWorksPic = s(r, "PerWorksPic");
        u.ApplyState = "0";
        return ok();
    }

    private Reply getPenmanMainInfo(JsonObject r) {
        User u = userOf(r);
        return ok(arr(o("PicPath", u.BackPic, "TrueName", u.TrueName, "Penname", u.PenName, "Intro", u.Intro,
                "NPrice", u.NPrice, "Email", u.Email)));
    }

    private Reply mainSaveBackPic(JsonObject r) {
        User u = userOf(r);
        Pic p = st.pics.get(s(r, "PicID"));
        if (p == null) return fail(2100, "图片不存在");
        u.BackPic = p.Image;
        return ok();
    }

    private Reply getPMStockNum(JsonObject r) {
        User u = userOf(r);
        return ok(o("StockNum", u.StockNum, "NoncommercialStockNum", u.NoncommercialStockNum));
    }

    // ---- browse ----
    private Reply getMainList(JsonObject r) {
        List<HomeItem> items = new ArrayList<>(st.homePage);
        items.sort(Comparator.comparingDouble(h -> Store.num(h.DisplayOrder)));
        JsonArray a = new JsonArray();
        for (HomeItem h : items) {
            String pic = h.PicPath;
            if ("1".equals(h.Type2) && "3".equals(h.Type)) {
                Work w = st.works.get(h.ItemID);
                if (w == null || !"1".equals(w.IsOnSale)) continue;
                if (pic.isEmpty()) pic = st.firstPic(w);
            } else if ("1".equals(h.Type2) && "4".equals(h.Type)) {
                User p = st.user(h.ItemID);
                if (p == null || !p.isPenman()) continue;
                if (pic.isEmpty()) pic = p.BackPic.isEmpty() ? p.Photo : p.BackPic;
            }
            a.add(o("HomePageID", h.HomePageID, "Type", h.Type, "Type2", h.Type2, "ItemID", h.ItemID, "PicPath", pic,
                    "JumpPath", h.JumpPath, "JumpTitle", h.JumpTitle, "DisplayOrder", h.DisplayOrder));
        }
        return a.size() == 0 ? quiet(2100) : ok(a);
    }

    private List<User> penmen() { return filter(st.users.values(), User::isPenman); }

    private void sortPenmen(List<User> l, String orderType) {
        switch (orderType) {
            case "2": l.sort((a, b) -> st.fans(b.UserID) - st.fans(a.UserID)); break;
            case "3": l.sort((a, b) -> Double.compare(Store.num(b.NPrice), Store.num(a.NPrice))); break;
            case "4": l.sort(Comparator.comparingDouble(a -> Store.num(a.NPrice))); break;
            default: l.sort((a, b) -> st.worksOf(b.UserID, true).size() + st.fans(b.UserID) - st.worksOf(a.UserID, true).size() - st.fans(a.UserID));
        }
    }

    private Reply getPenmanList(JsonObject r) {
        String type = s(r, "PenmanType"), prov = s(r, "ProviceID"), city = s(r, "CityID");
        List<User> l = filter(penmen(), p -> {
            switch (type) {
                case "1": if (!"4".equals(p.UserType)) return false; break;
                case "2": if (!"3".equals(p.UserType)) return false; break;
                case "3": if (!"2".equals(p.UserType)) return false; break;
                case "4": if (!"2".equals(p.Sign)) return false; break;
                case "5": if (!"1".equals(p.IsPublicGoodPM)) return false; break;
                default:
            }
            String pp = p.HJProviceID.isEmpty() ? p.ProvinceID : p.HJProviceID, pc = p.HJCityID.isEmpty() ? p.CityID : p.HJCityID;
            return (prov.isEmpty() || "0".equals(prov) || prov.equals(pp)) && (city.isEmpty() || "0".equals(city) || city.equals(pc));
        });
        sortPenmen(l, s(r, "OrderType"));
        return paged(l, r, Store.num(s(r, "PageIndex")) <= 1 ? 1000 : 2100, this::penmanRow);
    }

    private void sortWorks(List<Work> l, String orderType) {
        switch (orderType) {
            case "2": l.sort((a, b) -> b.Zan.size() + b.Collect.size() - a.Zan.size() - a.Collect.size()); break;
            case "3": l.sort((a, b) -> Double.compare(Store.num(b.Price), Store.num(a.Price))); break;
            case "4": l.sort(Comparator.comparingDouble(a -> Store.num(a.Price))); break;
            default: l.sort((a, b) -> Long.compare(b.Top, a.Top));
        }
    }

    private static boolean within(double v, String lo, String hi) {
        double l = Store.num(lo), h = Store.num(hi);
        return (l <= 0 || v >= l) && (h <= 0 || v <= h);
    }

    private Reply getSampleList(JsonObject r) {
        List<Work> l = filter(st.works.values(), w -> {
            if (!"1".equals(w.IsOnSale)) return false;
            User p = st.user(w.PMID);
            if (p == null) return false;
            return within(Store.num(p.NPrice), s(r, "NPriceL"), s(r, "NPriceH"))
                    && within(Store.num(st.averagePrice(p.UserID)), s(r, "AveragePriceL"), s(r, "AveragePriceH"))
                    && within(Store.num(couponsRatio(w)), s(r, "PerCouponL"), s(r, "PerCouponH"));
        });
        sortWorks(l, s(r, "OrderType"));
        return paged(l, r, 2100, w -> workRow(w, ""));
    }

    private static boolean has(String text, String q) { return text != null && text.contains(q); }

    private Reply searchSampleList(JsonObject r) {
        String q = s(r, "Content").trim();
        List<Work> l = filter(st.works.values(), w -> {
            User p = st.user(w.PMID);
            return "1".equals(w.IsOnSale) && (has(w.SampleName, q) || has(w.Content, q) || (p != null && has(p.penmanName(), q)));
        });
        sortWorks(l, s(r, "OrderType"));
        // No hits answer 1000 with []: the search screen takes a new query only after a 1000 reply.
        return paged(l, r, 1000, w -> workRow(w, ""));
    }

    private Reply searchPenmanList(JsonObject r) {
        String q = s(r, "Content").trim();
        List<User> l = filter(penmen(), p -> has(p.penmanName(), q) || has(p.TrueName, q) || has(p.Signature, q));
        sortPenmen(l, s(r, "OrderType"));
        return paged(l, r, 1000, this::penmanRow);
    }

    private JsonArray evalPics(Evaluation e) { return images(e.Pics, "EPicPath"); }

    private String nick(String userId) {
        User u = st.user(userId);
        return u == null ? "" : u.NickName;
    }

    private String photo(String userId) {
        User u = st.user(userId);
        return u == null ? "" : u.Photo;
    }

    private Reply getSampleDetail(JsonObject r) {
        Work w = st.works.get(s(r, "ArtID"));
        if (w == null) return fail(2100, "作品不存在");
        User p = st.user(w.PMID);
        String viewer = s(r, "UserID");
        double price = Store.num(w.Price);
        List<Evaluation> ev = st.evaluationsOf(w.ArtID, null);
        JsonArray evRows = rows(ev.subList(0, Math.min(2, ev.size())), e -> o("EID", e.EID, "EPhoto", photo(e.UserID),
                "EContent", e.Content, "EReContent", e.ReContent, "ENickName", nick(e.UserID), "ImageData", evalPics(e)));
        JsonObject d = workRow(w, viewer);
        JsonObject more = o("Image", images(st.workPics(w), "SamplePic"), "Evaluation", evRows, "Signature", p == null ? "" : p.Signature,
                "MPCouponRatio", w.MPCouponPer, "MPCouponAmount", Store.fmt(Math.floor(price * Store.num(w.MPCouponPer) / 100)),
                "SJCouponRatio", w.WCouponPer, "SJCouponAmount", Store.fmt(Math.floor(price * Store.num(w.WCouponPer) / 100)),
                "Intro", w.Recommendation, "EvaluationNum", ev.size(), "ReturnCoupon", Store.num(w.RWCoupon) > 0 ? w.RWCoupon : "",
                "Promotional", w.Promotional, "Place", st.attrNames("3", w.PlaceCode, "|"),
                "WordNum", w.MinWordNum.isEmpty() ? w.MaxWordNum : w.MinWordNum + "-" + w.MaxWordNum + "字",
                "ISInscribe", "1".equals(w.TiKuan) ? "1" : "0", "Material", st.attrName("5", w.MaterialCode),
                "CreateCycle", st.attrName("6", w.DeliveryTimeCode), "PenmanName", p == null ? "" : p.penmanName(),
                "PenmanType", p == null ? "" : p.UserType, "IsBooked", p == null ? "0" : isBooked(p), "Photo", p == null ? "" : p.Photo,
                "Trend", p == null ? "0" : p.Trend, "NPrice", p == null ? "0" : p.NPrice, "AveragePrice", st.averagePrice(w.PMID),
                "WNMix", w.MinWordNum, "WNMax", w.MaxWordNum);
        for (String k : more.keySet()) d.add(k, more.get(k));
        return ok(arr(d));
    }

    private List<Evaluation> evaluationsFor(JsonObject r) {
        String id = s(r, "ID");
        return "1".equals(s(r, "IDType")) ? st.evaluationsOf(id, null) : st.evaluationsOf(null, id);
    }

    private Reply getUsedTagList(JsonObject r) {
        List<Evaluation> ev = evaluationsFor(r);
        if (ev.isEmpty()) return quiet(2100);
        JsonArray a = new JsonArray();
        for (Map<String, String> t : st.tags) {
            int n = filter(ev, e -> e.TagIDs.contains(t.get("TagID"))).size();
            a.add(o("TagID", t.get("TagID"), "Title", t.get("Title"), "TagNum", n));
        }
        return ok(a);
    }

    private Reply getCommentList(JsonObject r) {
        String tag = s(r, "TagID");
        List<Evaluation> ev = filter(evaluationsFor(r), e -> tag.isEmpty() || "0".equals(tag) || e.TagIDs.contains(tag));
        return paged(ev, r, 2100, e -> {
            Work w = st.works.get(e.ArtID);
            return o("EID", e.EID, "ArtName", w == null ? "" : w.SampleName, "PhotoPath", photo(e.UserID), "Nickname", nick(e.UserID),
                    "EDate", e.EDate, "Content", e.Content, "ImageData", evalPics(e), "ReTime", e.ReTime, "ReContent", e.ReContent);
        });
    }

    private Reply pmSampleList(JsonObject r) {
        String viewer = s(r, "UserID");
        return paged(st.worksOf(s(r, "PMID"), true), r, 2100, w -> workRow(w, viewer));
    }

    /** The coupons a viewer can still take on a penman's page. */
    private JsonArray penmanCoupons(String pmid, String viewer) {
        JsonArray a = new JsonArray();
        for (Batch b : st.batches.values()) {
            if (!b.PMID.equals(pmid) || "0".equals(pmid)) continue;
            boolean normal = "1".equals(b.Type) || "2".equals(b.Type);
            if (normal && (!"1".equals(b.IsOpen) || Store.num(b.Amount) <= 0)) continue;
            if (!normal && !"4".equals(b.Type)) continue;
            if (Store.num(b.SendNum) > 0 && b.Given >= Store.num(b.SendNum)) continue;
            if (!viewer.isEmpty() && st.hasCouponOf(viewer, b.BatchID)) continue;
            a.add(o("BatchID", b.BatchID, "Type", b.Type, "EndTime", b.EndTime.isEmpty() ? st.endDate(st.couponValidDays) : b.EndTime,
                    "Amount", b.Amount));
        }
        return a;
    }

    private Reply getPenmanDetail(JsonObject r) {
        User p = st.user(s(r, "PMID"));
        if (p == null || !p.isPenman()) return fail(2100, "书家不存在");
        String viewer = s(r, "UserID");
        List<Work> works = st.worksOf(p.UserID, true);
        List<Evaluation> ev = st.evaluationsOf(null, p.UserID);
        JsonArray evRows = rows(ev.subList(0, Math.min(2, ev.size())), e -> o("EID", e.EID, "EPhoto", photo(e.UserID),
                "EContent", e.Content, "ENickName", nick(e.UserID), "ReContent", e.ReContent, "ImageData", evalPics(e)));
        return ok(arr(o("TrueName", p.TrueName, "PenName", p.penmanName(), "UserType", p.UserType, "BackPic", p.BackPic,
                "Photo", p.Photo, "IsBooked", isBooked(p), "Trend", p.Trend, "AttendNum", st.fans(p.UserID),
                "IsAttend", st.follows(viewer, p.UserID) ? "2" : "1", "Intro", p.Intro, "NPrice", p.NPrice,
                "AveragePrice", st.averagePrice(p.UserID), "EvaluationNum", ev.size(), "Evaluation", evRows,
                "SampleNum", works.size(), "Sample", rows(works.subList(0, Math.min(2, works.size())), w -> workRow(w, viewer)),
                "Coupon", penmanCoupons(p.UserID, viewer))));
    }

    private Reply attendPenmanDeal(JsonObject r) {
        User u = userOf(r);
        User p = st.user(s(r, "PenmanID"));
        if (p == null || !p.isPenman()) return fail(2100, "书家不存在");
        if ("2".equals(s(r, "State"))) {
            st.follows.removeIf(f -> f.UserID.equals(u.UserID) && f.PenmanID.equals(p.UserID));
            return ok();
        }
        if (u == p) return fail(2100, "不能关注自己");
        if (!st.follows(u.UserID, p.UserID)) {
            Follow f = new Follow();
            f.UserID = u.UserID;
            f.PenmanID = p.UserID;
            f.Time = Store.now();
            st.follows.add(f);
            Batch b = st.normalBatch(p.UserID, "1");
            if ("1".equals(b.IsOpen) && Store.num(b.Amount) > 0 && st.grant(u.UserID, b) != null)
                return okSay("关注成功，已获得" + b.Amount + "元书家券");
        }
        return ok();
    }

    private Reply myAttention(JsonObject r) {
        User u = userOf(r);
        List<User> l = new ArrayList<>();
        for (int i = st.follows.size() - 1; i >= 0; i--) {
            Follow f = st.follows.get(i);
            if (f.UserID.equals(u.UserID) && st.user(f.PenmanID) != null) l.add(st.user(f.PenmanID));
        }
        // The screen shows "no data" for an empty first page (1000 + []) and keeps its rows for an empty later page (2100).
        return paged(l, r, Store.num(s(r, "PageIndex")) <= 1 ? 1000 : 2100, this::penmanRow);
    }

    private Reply toggle(JsonObject r, boolean favourite) {
        User u = userOf(r);
        Work w = st.works.get(s(r, "ID"));
        if (w == null) return fail(2100, "作品不存在");
        java.util.Set<String> set = favourite ? w.Collect : w.Zan;
        boolean add = !"2".equals(s(r, "Type"));
        if (add) set.add(u.UserID);
        else set.remove(u.UserID);
        if (!favourite) return ok();
        return okSay(add ? "收藏成功" : "已取消收藏");
    }

    private Reply myFavorites(JsonObject r) {
        User u = userOf(r);
        List<Work> l = filter(st.works.values(), w -> w.Collect.contains(u.UserID));
        l.sort((a, b) -> Long.compare(b.Top, a.Top));
        return paged(l, r, 2100, w -> workRow(w, u.UserID));
    }

    // ---- ordering / orders ----
    private Reply getRecommendList(JsonObject r) {
        Work w = st.works.get(s(r, "ArtID"));
        if (w == null) return fail(2100, "作品不存在");
        JsonArray a = new JsonArray();
        for (String id : Store.csv(w.RCIDList)) {
            TextItem t = st.recommends.get(id);
            if (t != null) a.add(o("ID", t.ID, "RCContent", t.Content));
        }
        return a.size() == 0 ? quiet(2100) : ok(a);
    }

    private Reply myCoupon(JsonObject r) {
        User u = userOf(r);
        String type = s(r, "Type");
        List<Coupon> l = filter(st.coupons.values(), c -> c.UserID.equals(u.UserID) && "0".equals(c.Used)
                && (type.isEmpty() || "0".equals(type) || type.equals(c.Type)) && !Store.expired(c.EndTime));
        java.util.Collections.reverse(l);
        return paged(l, r, 1000, c -> o("CouponID", c.CouponID, "Type", c.Type, "Source", c.Source, "Amount", c.Amount,
                "EndTime", c.EndTime, "PMID", c.PMID));
    }

    private JsonObject addressRow(Address a) {
        return o("Addressid", a.Addressid, "Name", a.Name, "Mobile", a.Mobile, "ProvinceID", a.ProvinceID, "CityID", a.CityID,
                "DistrictID", a.DistrictID, "Address", a.Address, "IsDefault", a.IsDefault);
    }

    private Reply getAddressList(JsonObject r) {
        User u = userOf(r);
        List<Address> l = filter(st.addresses.values(), a -> a.UserID.equals(u.UserID));
        return ok(rows(l, this::addressRow));
    }

    private Map<String, String> mountingStyle(String zhbType, String styleId) {
        for (Mounting m : st.mountings)
            if (zhbType.isEmpty() || zhbType.equals(m.ZhBType))
                for (Map<String, String> sd : m.ZhBStyleData) if (sd.get("ZhBStyle").equals(styleId)) return sd;
        return null;
    }

    private String config(String key) {
        for (Map<String, String> c : st.config) if (key.equals(c.get("ConfigValue"))) return c.get("Value1");
        return "";
    }

    private Reply submitOrder(JsonObject r) {
        User u = userOf(r);
        Work w = st.works.get(s(r, "ArtID"));
        if (w == null || !"1".equals(w.IsOnSale)) return fail(2100, "作品已下架");
        User p = st.user(w.PMID);
        if (p == null) return fail(2100, "书家不存在");
        boolean publicGood = "1".equals(s(r, "IsPublicGoodSample"));
        if (Store.num(publicGood ? p.NoncommercialStockNum : p.StockNum) <= 0) return fail(2100, "书家库存不足，暂不能定制");
        Order o = new Order();
        o.OrderCode = "MP" + Store.today().replace("-", "") + st.nextId();
        o.UserID = u.UserID;
        o.PMID = p.UserID;
        o.ArtID = w.ArtID;
        o.AddressID = s(r, "AddressID");
        o.Content = s(r, "Content");
        o.IsTiKuan = s(r, "IsTiKuan");
        o.TKContent = s(r, "TKContent");
        o.ZhBType = s(r, "ZhBType");
        o.ZhBStyleID = s(r, "ZhBStyleID");
        o.OrderNum = s(r, "OrderNum").isEmpty() ? "1" : s(r, "OrderNum");
        o.Remark = s(r, "Remark");
        o.SJCouponUsed = s(r, "SJCouponUsed");
        o.MPCouponUsed = s(r, "MPCouponUsed");
        o.ReceiptContent = s(r, "ReceiptContent");
        o.Amount = s(r, "Amount");
        o.Place = s(r, "Place");
        o.WordType = s(r, "WordType");
        o.ShowType = s(r, "ShowType");
        o.Size = s(r, "Size");
        o.Name = s(r, "Name");
        o.Mobile = s(r, "Mobile");
        o.Address = s(r, "Address");
        Address a = st.addresses.get(o.AddressID);
        if (a != null && a.UserID.equals(u.UserID)) {
            if (o.Mobile.isEmpty()) o.Mobile = a.Mobile;
            if (o.Address.isEmpty()) o.Address = a.Address;
            if (o.Name.isEmpty()) o.Name = a.Name;
        }
        o.IsPublicGoodSample = publicGood ? "1" : "0";
        o.OrderCreate = Store.now();
        o.Price = w.Price;
        Map<String, String> style = mountingStyle(o.ZhBType, o.ZhBStyleID);
        o.Packprice = style == null ? "0" : style.get("ZhBPrice");
        double sj = 0, mp = 0;
        for (String id : Store.csv(o.SJCouponUsed + "," + o.MPCouponUsed)) {
            Coupon c = st.coupons.get(id);
            if (c == null || !c.UserID.equals(u.UserID) || !"0".equals(c.Used)) continue;
            c.Used = "1";
            c.OrderCode = o.OrderCode;
            if ("1".equals(c.Type)) mp += Store.num(c.Amount);
            else sj += Store.num(c.Amount);
        }
        o.SJCoupon = Store.fmt(sj);
        o.MPCoupon = Store.fmt(mp);
        o.Discount = Store.fmt(sj + mp);
        if (o.Amount.isEmpty())
            o.Amount = Store.fmt(Math.max(0, Store.num(o.Price) * Store.num(o.OrderNum) + Store.num(o.Packprice) - sj - mp));
        double gift = Store.num(w.RWCoupon);
        boolean first = filter(st.orders.values(), x -> x.UserID.equals(u.UserID) && x.PMID.equals(p.UserID)).isEmpty();
        Batch fb = st.normalBatch(p.UserID, "3");
        if (first && "1".equals(fb.IsOpen)) gift += Store.num(fb.Amount);
        o.SJCouponGift = Store.fmt(gift);
        if (publicGood) p.NoncommercialStockNum = String.valueOf((long) Store.num(p.NoncommercialStockNum) - 1);
        else p.StockNum = String.valueOf((long) Store.num(p.StockNum) - 1);
        st.orders.put(o.OrderCode, o);
        return ok(arr(o("OrderCode", o.OrderCode, "SJCoupon", o.SJCouponGift, "InviteFriend", st.inviteFriend.get("InviteFriend"),
                "IFReturn", st.inviteFriend.get("IFReturn"), "OrderShare", config("OrderShare"))));
    }

    private JsonObject orderRow(Order o, boolean seller) {
        Work w = st.works.get(o.ArtID);
        User p = st.user(o.PMID), b = st.user(o.UserID);
        return o("OrderCode", o.OrderCode, "OrderState", o.OrderState, "ArtName", w == null ? "" : w.SampleName,
                "PenmanName", seller ? (b == null ? "" : b.NickName) : (p == null ? "" : p.penmanName()),
                "ShowType", o.ShowType, "WordType", o.WordType, "Size", o.Size, "ArtPic", w == null ? "" : st.firstPic(w),
                "Price", o.Amount, "Promotional", w == null ? "" : w.Promotional, "SJCoupon", o.SJCouponGift,
                "InviteFriend", st.inviteFriend.get("InviteFriend"), "IFReturn", st.inviteFriend.get("IFReturn"),
                "OrderShare", config("OrderShare"), "IsPublicGoodSample", o.IsPublicGoodSample, "PMID", o.PMID,
                "OrderCreate", o.OrderCreate.length() >= 10 ? o.OrderCreate.substring(0, 10) : o.OrderCreate);
    }

    private List<Order> newestFirst(Predicate<Order> p) {
        List<Order> l = filter(st.orders.values(), p);
        java.util.Collections.reverse(l);
        return l;
    }

    private Reply myOrderList(JsonObject r) {
        User u = userOf(r);
        String sel = s(r, "SelectState");
        List<Order> l = newestFirst(o -> {
            if (!o.UserID.equals(u.UserID)) return false;
            int state = Integer.parseInt(o.OrderState);
            switch (sel) {
                case "1": return state == 1;
                case "2": return state >= 2 && state <= 6;
                case "3": return state >= 7 && state <= 9;
                default: return true;
            }
        });
        return paged(l, r, 2100, o -> orderRow(o, false));
    }

    private static final String[] SELLER_FILTER = {"", "2", "3", "4", "5", "6", "7", "9", "8"};

    private Reply orderManage(JsonObject r) {
        User u = userOf(r);
        int sel = (int) Store.num(s(r, "SelectState"));
        String state = sel > 0 && sel < SELLER_FILTER.length ? SELLER_FILTER[sel] : "";
        List<Order> l = newestFirst(o -> o.PMID.equals(u.UserID) && (state.isEmpty() || state.equals(o.OrderState)));
        return paged(l, r, 1000, o -> orderRow(o, true));
    }

    private Reply changeOrderState(JsonObject r) {
        User u = userOf(r);
        Order o = st.orders.get(s(r, "OrderCode"));
        if (o == null) return quiet(2100);
        switch (s(r, "OrderType")) {
            case "1":
                if (!o.UserID.equals(u.UserID) || !"1".equals(o.OrderState)) return quiet(2100);
                o.OrderState = "10";
                for (Coupon c : st.coupons.values())
                    if (o.OrderCode.equals(c.OrderCode)) {
                        c.Used = "0";
                        c.OrderCode = "";
                    }
                User p = st.user(o.PMID);
                if (p != null) {
                    if ("1".equals(o.IsPublicGoodSample)) p.NoncommercialStockNum = String.valueOf((long) Store.num(p.NoncommercialStockNum) + 1);
                    else p.StockNum = String.valueOf((long) Store.num(p.StockNum) + 1);
                }
                return ok();
            case "2":
                if (!o.PMID.equals(u.UserID) || !"2".equals(o.OrderState)) return quiet(2100);
                st.setState(o.OrderCode, "3", "书家已确认订单，开始创作");
                st.addMessage(o.UserID, "1", "作品创作中", "订单" + o.OrderCode + "的书家已开始创作");
                return ok();
            case "4":
                if (!o.UserID.equals(u.UserID) || !"6".equals(o.OrderState)) return quiet(2100);
                st.setState(o.OrderCode, "7", "买家已确认收货");
                return ok();
            default:
                return fail(2000, "不支持的操作");
        }
    }

    private Reply getOrderPogress(JsonObject r) {
        Order o = st.orders.get(s(r, "OrderCode"));
        if (o == null || o.progress.isEmpty()) return quiet(2100);
        List<Progress> l = new ArrayList<>(o.progress);
        java.util.Collections.reverse(l);
        return ok(Backend.tree(l));
    }

    private Reply orderDetail(JsonObject r) {
        Order o = st.orders.get(s(r, "OrderCode"));
        if (o == null) return fail(2100, "订单不存在");
        Work w = st.works.get(o.ArtID);
        Map<String, String> style = mountingStyle(o.ZhBType, o.ZhBStyleID);
        return ok(arr(o("State", o.OrderState, "Name", o.Name, "Mobile", o.Mobile, "Address", o.Address, "Wordtype", o.WordType,
                "ShowType", o.ShowType, "Size", o.Size, "WordNum", o.Content,
                "ISInscribe", "1".equals(o.IsTiKuan) ? o.TKContent : "不可题款",
                "Material", w == null ? "" : st.attrName("5", w.MaterialCode), "CreateCycle", w == null ? "" : st.attrName("6", w.DeliveryTimeCode),
                "OrderNum", o.OrderNum, "Deliver", o.Deliver, "Remark", o.Remark, "Price", o.Price, "SJCoupon", o.SJCoupon,
                "MPCoupon", o.MPCoupon, "Discount", o.Discount, "Packprice", o.Packprice, "Amount", o.Amount,
                "Receiptcontent", o.ReceiptContent, "PicPath", w == null ? "" : st.firstPic(w),
                "ZhBStyle", style == null ? "" : style.get("ZhBStyleName"))));
    }

    private Reply applyCustomerService(JsonObject r) {
        User u = userOf(r);
        Order o = st.orders.get(s(r, "OrderCode"));
        if (o == null || !o.UserID.equals(u.UserID)) return fail(2100, "订单不存在");
        int state = Integer.parseInt(o.OrderState);
        if (state < 6 || state > 8) return fail(2100, "该订单不能申请售后");
        o.AfterSales = need(r, "Content");
        st.setState(o.OrderCode, "9", "买家申请售后：" + o.AfterSales);
        st.addMessage(o.PMID, "2", "售后申请", "订单" + o.OrderCode + "的买家申请了售后");
        return ok();
    }

    private Reply commentReply(JsonObject r) {
        User u = userOf(r);
        Evaluation e = st.evaluations.get(s(r, "EID"));
        if (e == null || !e.PMID.equals(u.UserID)) return fail(2100, "评价不存在");
        e.ReContent = need(r, "Content");
        e.ReTime = Store.now();
        return ok();
    }

    private Reply sendToMP(JsonObject r) {
        Order o = st.orders.get(s(r, "OrderCode"));
        if (o == null || !"3".equals(o.OrderState)) return fail(2100, "订单状态已改变");
        if (st.deliveryCo(s(r, "DeliveryID")) == null) return fail(2100, "请选择快递公司");
        String number = need(r, "SendToMPCode");
        Shipment s = st.recordShipment(o.OrderCode, s(r, "DeliveryID"), number);
        o.OrderState = "4";
        Progress p = st.addProgress(o, "4", "书家已将作品寄往墨品装裱：" + s.CoName + " " + number);
        p.SendToMPCode = number;
        p.CoName = s.CoName;
        p.Code = s.Code;
        return ok();
    }

    private Reply orderEvaluate(JsonObject r) {
        User u = userOf(r);
        Order o = st.orders.get(s(r, "OrderCode"));
        if (o == null || !o.UserID.equals(u.UserID) || !"7".equals(o.OrderState)) return fail(2100, "该订单不能评价");
        Evaluation e = new Evaluation();
        e.EID = st.nextId();
        e.OrderCode = o.OrderCode;
        e.ArtID = o.ArtID;
        e.PMID = o.PMID;
        e.UserID = u.UserID;
        e.Content = need(r, "Content");
        e.EDate = Store.now();
        e.TagIDs.addAll(Store.csv(s(r, "EID")));
        for (String id : Store.csv(s(r, "EPicID"))) if (st.pics.containsKey(id)) e.Pics.add(st.picUrl(id));
        st.evaluations.put(e.EID, e);
        st.setState(o.OrderCode, "8", "买家已评价，订单完成");
        return ok();
    }

    private Reply commentTop(JsonObject r) {
        Evaluation e = st.evaluations.get(s(r, "EID"));
        if (e == null) return fail(2100, "评价不存在");
        long m = 0;
        for (Evaluation x : st.evaluations.values()) m = Math.max(m, x.Top);
        e.Top = m + 1;
        return ok();
    }

    private Reply wechatPay(JsonObject r) {
        User u = userOf(r);
        Order o = st.orders.get(s(r, "OrderCode"));
        if (o == null || !o.UserID.equals(u.UserID)) return fail(2100, "订单不存在");
        if (!"1".equals(o.OrderState)) return fail(2100, "该订单无需支付");
        String nonce = Long.toHexString(random.nextLong());
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + o.OrderCode;
        return ok(arr(o("appid", config("WechatAppID"), "partnerid", config("WechatPartnerID"), "prepayid", prepay,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts,
                "sign", md5(prepay + nonce + ts + o.Amount), "OrderCode", o.OrderCode, "Amount", o.Amount)));
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply publicGoodPay(JsonObject r) {
        User u = userOf(r);
        Order o = st.orders.get(s(r, "OrderCode"));
        if (o == null || !o.UserID.equals(u.UserID)) return fail(2100, "订单不存在");
        if (!"1".equals(o.OrderState)) return fail(2100, "该订单无需支付");
        if (!"1".equals(o.IsPublicGoodSample) || !"1".equals(u.IsFreeQualify)) return fail(2000, "不符合公益免单条件");
        u.IsFreeQualify = "0";
        st.markPaid(o.OrderCode);
        return ok();
    }

    // ---- samples (seller) ----
    private Reply addRecommendContent(JsonObject r) {
        TextItem t = new TextItem();
        t.ID = st.nextId();
        t.Content = need(r, "Recommend");
        t.UserID = s(r, "UserID");
        st.recommends.put(t.ID, t);
        return ok(o("RCID", t.ID, "Recommend", t.Content, "RCContent", t.Content));
    }

    private static final String[] SAMPLE_FIELDS = {"WordType", "ShowType", "MinWordNum", "MaxWordNum", "Content", "RCIDList", "TiKuan",
            "PlaceCode", "UsedCode", "SamplePicID", "SampleName", "SizeWidth", "SizeHighet", "Recommendation", "SaleDesc",
            "MaterialCode", "DeliveryTimeCode", "Price", "MPCouponPer", "WCouponPer", "RWCoupon"};

    private Reply saveSample(JsonObject r) {
        User u = userOf(r);
        String artId = s(r, "ArtID");
        boolean isNew = artId.isEmpty() || "0".equals(artId);
        Work w;
        if (isNew) {
            w = new Work();
            w.ArtID = st.nextId();
            w.PMID = u.UserID;
            w.CreateTime = Store.now();
            w.Top = st.nextTop();
        } else {
            w = st.works.get(artId);
            if (w == null || !w.PMID.equals(u.UserID)) return fail(2100, "作品不存在");
        }
        JsonObject values = Backend.tree(w).getAsJsonObject();
        for (String k : SAMPLE_FIELDS) if (r.has(k) && !r.get(k).isJsonNull()) values.addProperty(k, s(r, k));
        Work filled = Backend.GSON.fromJson(values, Work.class);
        if (filled.SampleName.trim().isEmpty()) return fail(2000, "请填写作品名称");
        filled.Zan = w.Zan;
        filled.Collect = w.Collect;
        filled.Top = w.Top;
        st.works.put(filled.ArtID, filled);
        return isNew ? ok(arr(o("ArtID", filled.ArtID))) : ok();
    }

    private Reply sampleManage(JsonObject r) {
        User u = userOf(r);
        String onSale = "2".equals(s(r, "IsOnSale")) ? "2" : "1";
        List<Work> l = filter(st.worksOf(u.UserID, false), w -> onSale.equals(w.IsOnSale));
        return paged(l, r, 1000, w -> workRow(w, u.UserID));
    }

    private Reply getSampleDetailForEdit(JsonObject r) {
        Work w = st.works.get(s(r, "ArtID"));
        if (w == null) return fail(2100, "作品不存在");
        JsonArray rc = new JsonArray();
        for (String id : Store.csv(w.RCIDList)) {
            TextItem t = st.recommends.get(id);
            if (t != null) rc.add(o("RCID", t.ID, "RCContent", t.Content, "Recommend", t.Content));
        }
        JsonArray pics = new JsonArray();
        for (String id : Store.csv(w.SamplePicID)) if (st.pics.containsKey(id)) pics.add(o("SamplePicID", id, "SamplePicPath", st.picUrl(id)));
        JsonObject d = new JsonObject();
        d.addProperty("ArtID", w.ArtID);
        JsonObject all = Backend.tree(w).getAsJsonObject();
        for (String k : SAMPLE_FIELDS) d.add(k, all.get(k));
        d.remove("RCIDList");
        d.remove("SamplePicID");
        d.add("RCData", rc);
        d.add("SamplePicData", pics);
        return ok(arr(d));
    }

    // ---- coupons ----
    private Reply getCouponMain(JsonObject r) {
        User u = st.user(s(r, "UserID"));
        List<Map<String, String>> l = u == null ? st.couponMain.subList(0, 1) : st.couponMain.subList(1, st.couponMain.size());
        return ok(Backend.tree(l));
    }

    private boolean available(Batch b) { return Store.num(b.SendNum) <= 0 || b.Given < Store.num(b.SendNum); }

    private Reply getMPCouponList(JsonObject r) {
        String uid = s(r, "UserID");
        List<Batch> l = filter(st.batches.values(), b -> "0".equals(b.PMID) && available(b) && !st.hasCouponOf(uid, b.BatchID)
                && !Store.expired(b.EndTime));
        return ok(rows(l, b -> o("BatchID", b.BatchID, "EndTime", b.EndTime, "Amount", b.Amount)));
    }

    private Reply getPenmanCouponList(JsonObject r) {
        List<Batch> l = filter(st.batches.values(), b -> !"0".equals(b.PMID) && "4".equals(b.Type) && "1".equals(b.IsSquare) && available(b)
                && !Store.expired(b.EndTime));
        java.util.Collections.reverse(l);
        if (l.isEmpty()) return quiet(2100);
        return ok(rows(l, b -> {
            User p = st.user(b.PMID);
            return o("BatchID", b.BatchID, "UserID", b.PMID, "EndTime", b.EndTime, "Source", p == null ? "" : p.penmanName(), "Amount", b.Amount);
        }));
    }

    private Reply take(User u, Batch b) {
        if (st.hasCouponOf(u.UserID, b.BatchID)) return fail(2100, "您已领取过该优惠券");
        if (!available(b)) return fail(2100, "优惠券已领完");
        if (b.PMID.equals(u.UserID)) return fail(2100, "不能领取自己发放的优惠券");
        st.grant(u.UserID, b);
        return okSay("领取成功");
    }

    private Reply getCoupon(JsonObject r) {
        User u = userOf(r);
        Batch b = st.batches.get(s(r, "BatchID"));
        boolean platform = "2".equals(s(r, "Type"));
        if (b == null || platform != "0".equals(b.PMID) || (!platform && !"4".equals(b.Type))) return fail(2100, "优惠券不存在");
        return take(u, b);
    }

    private Reply getCouponShared(JsonObject r) {
        User u = userOf(r);
        Batch b = st.batches.get(s(r, "SharedID"));
        if (b == null || !"2".equals(b.Type) || "0".equals(b.PMID) || !"1".equals(b.IsOpen)) return fail(2100, "优惠券不存在");
        return take(u, b);
    }

    private Reply getNormalCoupon(JsonObject r) {
        User u = userOf(r);
        JsonArray a = new JsonArray();
        for (String t : new String[]{"1", "2", "3"}) {
            Batch b = st.normalBatch(u.UserID, t);
            a.add(o("Type", t, "IsOpen", b.IsOpen, "Amount", b.Amount));
        }
        return ok(a);
    }

    private Reply normalCouponManage(JsonObject r) {
        User u = userOf(r);
        String type = s(r, "Type");
        if (!type.matches("[123]")) return fail(2000, "参数Type错误");
        Batch b = st.normalBatch(u.UserID, type);
        b.IsOpen = "1".equals(s(r, "IsOpen")) ? "1" : "0";
        if (!s(r, "Amount").isEmpty()) b.Amount = number(r, "Amount");
        return ok();
    }

    private Reply sendPublicCoupon(JsonObject r) {
        User u = userOf(r);
        Batch b = new Batch();
        b.BatchID = st.nextId();
        b.PMID = u.UserID;
        b.Type = "4";
        b.Amount = number(r, "Amount");
        b.SendNum = number(r, "SendNum");
        if (Store.num(b.Amount) <= 0 || Store.num(b.SendNum) <= 0) return fail(2000, "金额和张数须大于0");
        b.EndTime = Store.normDate(need(r, "ValidTime"));
        b.IsSquare = "1".equals(s(r, "IsSquare")) ? "1" : "0";
        st.batches.put(b.BatchID, b);
        return ok();
    }

    private Reply appointSendCoupon(JsonObject r) {
        User u = userOf(r);
        User to = st.userByPhone(s(r, "Phone"));
        if (to == null) return fail(2100, "该手机号尚未注册");
        String amount = number(r, "Amount");
        if (Store.num(amount) <= 0) return fail(2000, "金额须大于0");
        st.give(to.UserID, u.UserID, amount, "", s(r, "Content"));
        st.addMessage(to.UserID, "1", "收到书家券", u.penmanName() + "送您" + amount + "元书家券：" + s(r, "Content"));
        return ok();
    }

    // ---- addresses ----
    private Reply saveAddress(JsonObject r) {
        User u = userOf(r);
        String id = s(r, "Addressid");
        Address a;
        if (id.isEmpty() || "0".equals(id)) {
            a = new Address();
            a.Addressid = st.nextId();
            a.UserID = u.UserID;
            a.IsDefault = filter(st.addresses.values(), x -> x.UserID.equals(u.UserID)).isEmpty() ? "1" : "0";
        } else {
            a = st.addresses.get(id);
            if (a == null || !a.UserID.equals(u.UserID)) return fail(2100, "地址不存在");
        }
        String mobile = need(r, "Mobile");
        if (!isPhone(mobile)) return fail(2000, "请输入正确的手机号");
        a.Name = need(r, "Name");
        a.Mobile = mobile;
        a.ProvinceID = need(r, "ProvinceID");
        a.CityID = need(r, "CityID");
        a.DistrictID = need(r, "DistrictID");
        a.Address = need(r, "Address");
        st.addresses.put(a.Addressid, a);
        return ok();
    }

    private Reply deleteAddress(JsonObject r) {
        User u = userOf(r);
        Address a = st.addresses.get(s(r, "AddressID"));
        if (a == null || !a.UserID.equals(u.UserID)) return fail(2100, "地址不存在");
        st.addresses.remove(a.Addressid);
        if ("1".equals(a.IsDefault))
            for (Address x : st.addresses.values())
                if (x.UserID.equals(u.UserID)) {
                    x.IsDefault = "1";
                    break;
                }
        return ok();
    }

    private Reply setDefaultAddress(JsonObject r) {
        User u = userOf(r);
        Address a = st.addresses.get(s(r, "AddressID"));
        if (a == null || !a.UserID.equals(u.UserID)) return fail(2100, "地址不存在");
        for (Address x : st.addresses.values()) if (x.UserID.equals(u.UserID)) x.IsDefault = x == a ? "1" : "0";
        return ok();
    }
}
