/*
 * Answers the app's server calls from one parsed JSON seed document held in memory. `call` splits
 * the path and picks a handler by "area/action". The handlers read and change the shared row
 * lists, the collection triples and the code and upload maps, then wrap their result with
 * `answer`, `ok` or `fail`; list endpoints also pass through `page`, which slices the rows and
 * reshapes each one with a row function. `call`, `lastCode`, `upload` and `page(String)` are
 * synchronized on the instance, so no two of them run at once; `download` only reads the Version
 * object, which no handler changes.
 */
package com.solvodex.yuanhe.server;

// Stands in for the endpoints of the app's API server: answers from in-memory state in the
// envelope the app's model beans read (Success, Message, StatusNo, Data, RecordCount; pages as
// TotalCount, TotalPages, PageIndex, PageSize, HasPreviousPage, HasNextPage, Rows).

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

class Api {

    /**
     * Item type codes. They are the second field of each collection triple, the TypeID of search
     * rows and the selector used by `items` and `idKey`.
     */
    private static final int NEWS = 1, ACTIVITY = 2, QUESTION = 5;
    /**
     * Asking for this column also returns news whose NTypeId is any district's NTypeId (see
     * `inColumn`).
     */
    private static final int LOCAL_COLUMN = 3;

    /**
     * Base prefix for every URL this class builds: detail pages, uploads, downloads and paper
     * images.
     */
    private final String url;
    /**
     * Keys other than the six row lists are looked up here on each call, so edits to those parts
     * of the seed are read live.
     */
    private final JSONObject data;
    /**
     * The row lists the handlers read and change; registrations, third-party accounts and
     * questions are added to them.
     */
    private final List<JSONObject> news, activities, experts, users, questions;
    /**
     * Duplicate triples are kept out by `collect`, and list order is what makes `collected(user,
     * type)` put the latest item first.
     */
    private final List<int[]> collections = new ArrayList<>(); // {user, type, item}, oldest first
    private final List<JSONObject> feedback = new ArrayList<>();
    /**
     * Only the latest code per number and purpose is kept, and `useCode` removes it once it
     * matches, so each code works at most once.
     */
    private final Map<String, String> codes = new HashMap<>(); // "mobile/applyType" -> code
    /**
     * Latest code per number whatever the purpose; it is never removed, so `lastCode` still
     * returns it after the code is used.
     */
    private final Map<String, String> lastCodes = new HashMap<>();
    /**
     * Uploaded bytes by generated file name, read back by `upload`.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    /**
     * The seed must hold the arrays News, Activities, Experts, Users, Questions and Collections;
     * `rows` dereferences each one.
     */
    Api(String url, String json) {
        this.url = url;
        data = JSON.parseObject(json);
        news = rows("News");
        activities = rows("Activities");
        experts = rows("Experts");
        users = rows("Users");
        questions = rows("Questions");
        for (JSONObject c : rows("Collections")) {
            // Each seed collection is flattened to a {UserId, Type, RelatedId} triple, and a
            // missing field becomes 0 through getIntValue.
            collections.add(new int[]{c.getIntValue("UserId"), c.getIntValue("Type"), c.getIntValue("RelatedId")});
        }
    }

    private List<JSONObject> rows(String key) {
        return data.getJSONArray(key).toJavaList(JSONObject.class);
    }

    static JSONObject answer(boolean success, String message, Object data) {
        // An ordered JSONObject keeps the envelope fields in insertion order.
        JSONObject o = new JSONObject(true);
        o.put("Success", success);
        o.put("Message", message);
        // StatusNo mirrors Success as text: "0" on success, "1" on failure.
        o.put("StatusNo", success ? "0" : "1");
        o.put("Data", data);
        // Only List data is counted, so a paged JSONObject has RecordCount 0, while `ok(urls)` for
        // two uploads has RecordCount 2.
        o.put("RecordCount", data instanceof List ? ((List<?>) data).size() : 0);
        return o;
    }

    private static JSONObject ok(Object data) {
        return answer(true, "成功", data);
    }

    private static JSONObject fail(String message) {
        return answer(false, message, null);
    }

    /**
     * Returns the latest code sent to the number, even after it was used; null if none was sent.
     */
    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /**
     * Only the name equal to Version.File gives bytes, and those are the text "yuanhe " plus
     * VersionCode; every other name gives null.
     */
    byte[] download(String name) {
        JSONObject version = data.getJSONObject("Version");
        return name.equals(version.getString("File"))
                ? ("yuanhe " + version.getString("VersionCode")).getBytes(StandardCharsets.UTF_8) : null;
    }

    /** Answers one API call; null when no endpoint has this path (lower case, single slashes). */
    synchronized JSONObject call(String path, Map<String, Object> p) {
        // For example, "/api/news/getnewslist" splits into "", "api", "news" and "getnewslist";
        // the leading slash is what puts "api" at index 1.
        String[] part = path.split("/"); // "", "api", area, action[, argument]
        if (part.length < 4 || !part[1].equals("api")) {
            return null;
        }
        // The fifth segment, if present, is the argument (as in "/api/news/getnewsslide/3"), and
        // any further segments are ignored. The switch keys are lower case, so the caller must
        // pass a lower-cased path.
        String area = part[2], action = part[3], argument = part.length > 4 ? part[4] : "";
        switch (area + "/" + action) {
            case "news/getnewstypelist":
                return ok(data.getJSONArray("Columns"));
            case "news/getnewslist":
                // A missing or non-numeric newstypeid parses to 0, which only matches items whose
                // NTypeId is 0.
                return ok(page(select(news, n -> inColumn(n, num(p, "newstypeid"))), p, this::newsRow));
            case "news/getnewsslide":
                // Only news that has a BigImg can become a slide; the column comes from the path
                // argument.
                return ok(slides(select(news, n -> inColumn(n, parse(argument)) && n.containsKey("BigImg"))));
            case "home/gethomeslide":
                // Slides follow the order of the news list, not the order of the ids in
                // HomeSlides.
                return ok(slides(select(news,
                        n -> data.getJSONArray("HomeSlides").contains(n.getIntValue("NewsId")))));
            case "home/service":
                return ok(data.getJSONArray("HomeMenus"));
            case "service/getservicelist":
                return ok(data.getJSONArray("Services"));
            case "news/getdistrict":
                return ok(data.getJSONArray("Districts"));
            case "news/readingnews":
                return ok(paper(str(p, "PaperDate")));
            case "weather/getweathersugestion": {
                // The city is looked up by its exact name among the keys of Weather.
                JSONObject weather = data.getJSONObject("Weather").getJSONObject(str(p, "cityName"));
                return weather == null ? fail("没有这个城市的天气") : ok(weather);
            }
            case "home/getversion": {
                // Works on a clone, because removing File from the stored Version would break
                // `download`, which matches names against it.
                JSONObject version = (JSONObject) data.getJSONObject("Version").clone();
                version.put("FilePath", url + "/download/" + version.remove("File"));
                return ok(version);
            }
            case "home/gethotsearch":
                // Argument "1" selects the news hot words; anything else, including none, selects
                // the home ones.
                return ok(data.getJSONObject("HotWords").getJSONArray("1".equals(argument) ? "News" : "Home"));
            case "home/getsearchlist":
            case "news/getsearchlist":
                // Only the home search mixes in activities; search rows are already in their final
                // shape, so the row function returns them unchanged.
                return ok(page(search(str(p, "keywords"), area.equals("home")), p, r -> r));
            case "activity/getactivitykind":
                return ok(data.getJSONArray("ActivityKinds"));
            case "activity/getactivitylist":
                return ok(page(select(activities,
                        a -> num(p, "type") == 0 || a.getIntValue("TypeId") == num(p, "type")), p, this::activityRow));
            case "activity/getsearchlist":
                return ok(page(select(activities,
                        a -> matches(a.getString("Title"), str(p, "keywords"))), p, this::activityRow));
            case "user/checkmobile":
                // Success here means the number is free to register.
                return user("Mobile", str(p, "mobile")) == null
                        ? answer(true, "该手机号可以注册", null) : fail("该手机号已经注册过");
            case "user/forgetcheckmobile":
                return user("Mobile", str(p, "mobile")) != null
                        ? answer(true, "该手机号已注册", null) : fail("该手机号未注册过");
            case "user/senduserverifycode":
                // applyType chooses which code slot `useCode` will check later: register uses 1,
                // forgotten password 2 and binding 9.
                return sendCode(str(p, "mobile"), num(p, "applyType"));
            case "user/registe":
                return register(p);
            case "user/login":
                return login(p);
            case "user/forgetpwd":
                return forgetPassword(p);
            case "user/bindmobile":
                return bindMobile(p);
            case "user/thirdlogin":
                return thirdLogin(p);
            case "user/getuserinfo": // GetUserInfo (settings) and Getuserinfo (mine) differ only in case
                // An unknown or missing uid reaches `userInfo` as null and gets a failure answer.
                return userInfo(user("Uid", num(p, "uid")));
            case "questioninfo/postupdateuserinfo":
                return updateUser(p);
            case "questioninfo/postuploadfilename":
                return uploadFiles(p);
            case "commentinfo/postfeedback":
                return postFeedback(p);
            case "questioninfo/getuserinfolist":
                return expertList(p);
            case "questioninfo/getuserinfo":
                return expert(num(p, "userId"));
            case "questioninfo/postquestioninfo":
                return publishQuestion(p);
            case "questioninfo/getquestioninfolist":
                // Here the viewer key is "userid" in lower case, while the "my" lists below read
                // "userId".
                return ok(page(select(questions, q -> matchesQuestion(q, str(p, "keyword"))),
                        p, q -> questionRow(q, num(p, "userid"))));
            case "questioninfo/getmyquestioninfolist":
                return ok(page(select(questions, q -> q.getIntValue("UserId") == num(p, "userId")
                        && matchesQuestion(q, str(p, "keyword"))), p, q -> questionRow(q, num(p, "userId"))));
            case "questioninfo/getmystorequestioninfolist":
                // Lists the user's collected questions, latest collection first.
                return ok(page(collected(num(p, "userId"), QUESTION), p, q -> questionRow(q, num(p, "userId"))));
            case "questioninfo/tipquestioninfo":
                return report(num(p, "qid"));
            case "user/praiseorcollect":
                // Adding and removing share `collect`; only the last argument differs.
                return collect(num(p, "userid"), num(p, "type"), num(p, "relatedId"), true);
            case "user/removecollection":
                return collect(num(p, "userid"), num(p, "type"), num(p, "relatedId"), false);
            case "user/getmypraiseorcollect":
                // This endpoint reads its keys with capitals: UserId and Type.
                return myCollections(num(p, "UserId"), num(p, "Type"), p);
            default:
                // Null, not a failure envelope, lets the caller tell an unknown path apart from a
                // failed call.
                return null;
        }
    }

    // ---- news, home, search

    private boolean inColumn(JSONObject item, int column) {
        // && binds tighter than ||. For example, if Districts lists NTypeId 7, a news item of type
        // 7 is in column 7 and also in column 3.
        int type = item.getIntValue("NTypeId");
        return type == column || column == LOCAL_COLUMN && district(type);
    }

    private boolean district(int id) {
        // Districts is scanned again on every call, so each news item tested for column 3 repeats
        // the scan.
        for (JSONObject d : data.getJSONArray("Districts").toJavaList(JSONObject.class)) {
            if (d.getIntValue("NTypeId") == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies a fixed set of keys, giving null for any the item lacks, and adds the detail-page
     * URL.
     */
    private JSONObject newsRow(JSONObject n) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"NewsId", "NewsTitle", "NewsShowType", "SmallImg", "Source", "SupTime",
                "IsTop"}) {
            row.put(key, n.get(key));
        }
        row.put("Url", url + "/webapp/news/" + n.getIntValue("NewsId"));
        return row;
    }

    /**
     * Builds a new slide object per item, so the stored news rows stay unchanged.
     */
    private List<JSONObject> slides(List<JSONObject> items) {
        List<JSONObject> slides = new ArrayList<>();
        for (JSONObject n : items) {
            JSONObject slide = new JSONObject(true);
            slide.put("NewsId", n.getIntValue("NewsId"));
            slide.put("NewsTitle", n.getString("NewsTitle"));
            slide.put("BigImg", n.getString("BigImg"));
            slide.put("DtlURL", url + "/webapp/news/" + n.getIntValue("NewsId"));
            slides.add(slide);
        }
        return slides;
    }

    /** The page pictures of the paper of that day (yyyy-MM-dd); none when no paper came out. */
    private List<String> paper(String date) {
        List<String> pages = new ArrayList<>();
        LocalDate day;
        try {
            // A missing or non-ISO date gives an empty page list, which is still sent as a
            // success.
            day = LocalDate.parse(date);
        } catch (DateTimeParseException | NullPointerException e) {
            return pages;
        }
        for (JSONObject paper : data.getJSONArray("Papers").toJavaList(JSONObject.class)) {
            // A paper either has a fixed Date, parsed the same ISO way, or DaysAgo counted back
            // from today, so seeded papers stay current; DaysAgo 1 means yesterday.
            LocalDate published = paper.containsKey("Date") ? LocalDate.parse(paper.getString("Date"))
                    : LocalDate.now().minusDays(paper.getIntValue("DaysAgo"));
            if (published.equals(day)) {
                // For day D with Pages 2 this adds ".../img/paper-D-1.png" and "-2.png"; several
                // papers on the same day all add their pages.
                for (int i = 1; i <= paper.getIntValue("Pages"); i++) {
                    pages.add(url + "/img/paper-" + day + "-" + i + ".png");
                }
            }
        }
        return pages;
    }

    /** Rows marked news (TypeID 1) or, for the home search, activity (TypeID 2) too. */
    private List<JSONObject> search(String keyword, boolean withActivities) {
        // News matches come first, then activities, each in list order; paging happens later in
        // `page`.
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : select(news, n -> matches(n.getString("NewsTitle"), keyword))) {
            rows.add(searchRow(n.getIntValue("NewsId"), n.getString("NewsTitle"), n.getString("SupTime"), NEWS,
                    "/webapp/news/", n.getIntValue("NewsShowType")));
        }
        if (withActivities) {
            for (JSONObject a : select(activities, a -> matches(a.getString("Title"), keyword))) {
                // Activities use StartStr as their time and always have ShowTypeId 0.
                rows.add(searchRow(a.getIntValue("Id"), a.getString("Title"), a.getString("StartStr"), ACTIVITY,
                        "/webapp/activity/", 0));
            }
        }
        return rows;
    }

    private JSONObject searchRow(int id, String title, String time, int type, String page, int showType) {
        JSONObject row = new JSONObject(true);
        row.put("ID", id);
        row.put("Title", title);
        row.put("SupTime", time);
        row.put("TypeID", type);
        row.put("ShowTypeId", showType);
        row.put("DtlURL", url + page + id);
        return row;
    }

    /** Keyword in the text, or in its pinyin, whole or initials ("yinyue", "yy" for 音乐), any reading. */
    private static boolean matches(String text, String keyword) {
        // A null or blank keyword matches every text.
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String key = keyword.trim().toLowerCase();
        // A plain case-insensitive substring test comes first; pinyin is built only when it fails.
        if (text.toLowerCase().contains(key)) {
            return true;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // Both sets hold every spelling built so far and start with the empty string; each
        // character extends every entry.
        Set<String> full = Collections.singleton(""), initials = Collections.singleton("");
        for (char c : text.toCharArray()) {
            String[] readings;
            try {
                // pinyin4j gives null for characters that have no pinyin, such as Latin letters
                // and digits.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                readings = null;
            }
            if (readings == null || readings.length == 0) {
                // Such a character stands for itself in lower case, so mixed text like "5G音乐"
                // still lines up with its keyword.
                readings = new String[]{String.valueOf(c).toLowerCase()};
            }
            // LinkedHashSet drops duplicates, which appear when two readings are the same once
            // tones are removed.
            Set<String> nextFull = new LinkedHashSet<>(), nextInitials = new LinkedHashSet<>();
            for (String reading : readings) {
                for (String s : full) {
                    // Every reading is combined with every earlier spelling. With 乐 read as "le"
                    // or "yue", 音乐 gives full spellings {yinle, yinyue} and initials {yl, yy}, so
                    // the number of entries multiplies with each character that has several
                    // readings.
                    nextFull.add(s + reading);
                }
                for (String s : initials) {
                    // An initial is only the first letter of a reading, so "zh" counts as "z".
                    nextInitials.add(s + reading.charAt(0));
                }
            }
            full = nextFull;
            initials = nextInitials;
        }
        // A match in any combination counts, whether the keyword is the whole spelling or only
        // part of it.
        for (String s : full) {
            if (s.contains(key)) {
                return true;
            }
        }
        for (String s : initials) {
            if (s.contains(key)) {
                return true;
            }
        }
        return false;
    }

    // ---- activities

    private JSONObject activityRow(JSONObject a) {
        // Copies fixed keys. TypeName is set from the kind whose Id equals TypeId; if no kind
        // matches it is absent, and if several match the last one wins.
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"Id", "Title", "StartStr", "Address", "Price", "ImgPath"}) {
            row.put(key, a.get(key));
        }
        for (JSONObject kind : data.getJSONArray("ActivityKinds").toJavaList(JSONObject.class)) {
            if (kind.getIntValue("Id") == a.getIntValue("TypeId")) {
                row.put("TypeName", kind.getString("Name"));
            }
        }
        row.put("Url", url + "/webapp/activity/" + a.getIntValue("Id"));
        return row;
    }

    // ---- users

    private JSONObject user(String key, Object value) {
        for (JSONObject u : users) {
            // Compares the string forms, so an int uid 5 matches a stored 5. A null value never
            // matches, and a user lacking the key gives null, which never equals the value.
            if (value != null && String.valueOf(value).equals(u.getString(key))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject sendCode(String mobile, int applyType) {
        if (mobile == null || mobile.isEmpty()) {
            return fail("请输入手机号");
        }
        // Six digits with zero padding: 4821 becomes "004821".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + applyType, code);
        lastCodes.put(mobile, code);
        // Standard output stands in for the SMS; the code can also be read back through
        // `lastCode`.
        System.out.println("SMS " + mobile + " " + code);
        return answer(true, "发送成功", "验证码已发送，请注意查收");
    }

    /** Checks and uses up the code last sent to the number for this purpose. */
    private boolean useCode(String mobile, int applyType, String code) {
        // A wrong code leaves the stored one in place, so the user may try again.
        String key = mobile + "/" + applyType;
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private JSONObject register(Map<String, Object> p) {
        String mobile = str(p, "mobile");
        // The number is checked before the code, so a failed registration does not use up the
        // code.
        if (user("Mobile", mobile) != null) {
            return fail("该手机号已经注册过");
        }
        if (!useCode(mobile, 1, str(p, "verifCode"))) {
            return fail("验证码错误");
        }
        JSONObject u = new JSONObject(true);
        // Ids are one more than the highest present; see `nextId`.
        int uid = nextId(users, "Uid");
        u.put("Uid", uid);
        u.put("Mobile", mobile);
        u.put("PassWord", str(p, "passWord"));
        // The nickname is built from the last four digits, so 13800001234 gives 用户1234, and a
        // shorter number is used whole.
        u.put("NickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.put("Sex", 0);
        u.put("HeadImg", "");
        // Zero-padded to four digits: uid 12 gives YH0012.
        u.put("InviteCode", String.format("YH%04d", uid));
        // The invite code is stored as sent and is not checked against existing users.
        u.put("InvitedBy", str(p, "inviteCode"));
        users.add(u);
        JSONObject d = new JSONObject();
        d.put("UserId", uid);
        return answer(true, "注册成功", d);
    }

    private JSONObject login(Map<String, Object> p) {
        JSONObject u = user("Mobile", str(p, "mobile"));
        if (u == null || !samePassword(u, str(p, "passWord"))) {
            return fail("手机号或密码错误");
        }
        return answer(true, "登录成功", account(u));
    }

    private static boolean samePassword(JSONObject u, String password) {
        // A plain string comparison; a null password never matches.
        return password != null && password.equals(u.getString("PassWord"));
    }

    /**
     * Copies a fixed set of keys, so a third-party account without a number gets a null Mobile.
     */
    private static JSONObject account(JSONObject u) {
        JSONObject d = new JSONObject(true);
        for (String key : new String[]{"Uid", "NickName", "Mobile", "Sex", "HeadImg", "InviteCode"}) {
            d.put(key, u.get(key));
        }
        return d;
    }

    private JSONObject forgetPassword(Map<String, Object> p) {
        JSONObject u = user("Mobile", str(p, "mobile"));
        if (u == null) {
            return fail("该手机号未注册过");
        }
        // The code is checked against the stored number, which is the one that found the user.
        if (!useCode(u.getString("Mobile"), 2, str(p, "verifCode"))) {
            return fail("验证码错误");
        }
        u.put("PassWord", str(p, "passWord"));
        return answer(true, "修改成功", "密码修改成功");
    }

    /** Keys openid (required), nickName, headImg. A new openid makes an account without a mobile. */
    private JSONObject thirdLogin(Map<String, Object> p) {
        String openId = str(p, "openid");
        if (openId == null || openId.isEmpty()) {
            return fail("登录失败");
        }
        // Later logins with the same openid reuse this account instead of making a new one.
        JSONObject u = user("OpenId", openId);
        if (u == null) {
            u = new JSONObject(true);
            int uid = nextId(users, "Uid");
            u.put("Uid", uid);
            u.put("OpenId", openId);
            u.put("NickName", str(p, "nickName"));
            u.put("Sex", 0);
            u.put("HeadImg", str(p, "headImg"));
            u.put("InviteCode", String.format("YH%04d", uid));
            users.add(u);
        }
        JSONObject d = account(u);
        // The comment URL is keyed by Uid, as it is in `userInfo`.
        d.put("CommentUrl", url + "/webapp/comment/" + u.getIntValue("Uid"));
        return answer(true, "登录成功", d);
    }

    /** Gives the third-party account the number; if the number has an account, the openid joins that one. */
    private JSONObject bindMobile(Map<String, Object> p) {
        String mobile = str(p, "mobile");
        JSONObject third = user("OpenId", str(p, "openid"));
        if (third == null) {
            return fail("请先登录");
        }
        // This code key is "VerifCode" with a capital V, unlike register and forgotten password,
        // which read "verifCode".
        if (!useCode(mobile, 9, str(p, "VerifCode"))) {
            return fail("验证码错误");
        }
        // Three cases. If the number is free, the third-party account takes it. If another account
        // owns the number, that account takes the openid and the third-party account is removed,
        // so the Uid returned is the owner's; collections stored under the removed Uid stay under
        // it. If the same account already owns the number, nothing changes.
        JSONObject owner = user("Mobile", mobile);
        if (owner == null) {
            third.put("Mobile", mobile);
            owner = third;
        } else if (owner != third) {
            owner.put("OpenId", third.getString("OpenId"));
            users.remove(third);
        }
        JSONObject d = new JSONObject(true);
        d.put("Uid", owner.getIntValue("Uid"));
        d.put("NickName", owner.getString("NickName"));
        return answer(true, "绑定成功", d);
    }

    /** Serves both the settings (NickName, HeadImg, Sex) and the Mine page (counts, invite code, pages). */
    private JSONObject userInfo(JSONObject u) {
        if (u == null) {
            return fail("用户不存在");
        }
        int uid = u.getIntValue("Uid");
        JSONObject d = account(u);
        // True whenever the account has an OpenId, which is set only through `thirdLogin` and kept
        // when the account binds a number.
        d.put("IsWxUser", u.containsKey("OpenId"));
        // Counts the user's collections of every type together.
        d.put("CollectCount", select(collections, c -> c[0] == uid).size());
        d.put("CommentCount", 0); // comments are written on the web pages, not through this API
        d.put("CommentUrl", url + "/webapp/comment/" + uid);
        d.put("InviteFriend", url + "/webapp/invite/" + uid);
        return ok(d);
    }

    /** actionType 1 password (oldPwd, newPwd), 2 Sex, 3 NickName, 4 HeadImg; Data {Key, Value}. */
    private JSONObject updateUser(Map<String, Object> p) {
        // The user is found by "UserId" with a capital U.
        JSONObject u = user("Uid", num(p, "UserId"));
        JSONObject d = new JSONObject(true);
        if (u == null) {
            d.put("Key", false);
            d.put("Value", "用户不存在");
            return answer(false, "用户不存在", d);
        }
        switch (num(p, "actionType")) {
            case 1:
                if (!samePassword(u, str(p, "oldPwd"))) {
                    d.put("Key", false);
                    d.put("Value", "原密码错误");
                    // A wrong old password still answers Success true; only Data.Key is false, so
                    // the app has to read Key.
                    return answer(true, "原密码错误", d);
                }
                u.put("PassWord", str(p, "newPwd"));
                d.put("Value", "密码修改成功");
                break;
            case 2:
                // Sex is stored as a number parsed from the request; missing or non-numeric input
                // stores 0, and Value is its text.
                u.put("Sex", num(p, "Sex"));
                d.put("Value", u.getString("Sex"));
                break;
            case 3:
                u.put("NickName", str(p, "NickName"));
                d.put("Value", u.getString("NickName"));
                break;
            case 4:
                u.put("HeadImg", str(p, "HeadImg"));
                d.put("Value", u.getString("HeadImg"));
                break;
            default:
                // An unknown actionType fails with null Data, unlike the other failures here,
                // which carry {Key, Value}.
                return fail("未知的修改类型");
        }
        d.put("Key", true);
        return answer(true, "修改成功", d);
    }

    /** Body User {userId, pType, files: base64 pictures}; Data: the URLs they are served at. */
    private JSONObject uploadFiles(Map<String, Object> p) {
        Object files = p.get("files");
        if (!(files instanceof JSONArray) || ((JSONArray) files).isEmpty()) {
            return fail("没有文件");
        }
        List<String> urls = new ArrayList<>();
        for (Object file : (JSONArray) files) {
            String text = String.valueOf(file);
            // Drops a data-URL prefix up to the first comma; without a comma, indexOf gives -1 and
            // the whole text is decoded. The MIME decoder accepts line breaks inside the base64.
            byte[] bytes = Base64.getMimeDecoder().decode(text.substring(text.indexOf(',') + 1));
            // Bytes 1 to 3 of a PNG file spell "PNG"; anything else is named .jpg.
            boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
            // Names are pType, a dash and the map size plus one, so a second upload with pType 1
            // that is a PNG becomes "1-2.png". The map only grows, so every name is new.
            String name = str(p, "pType") + "-" + (uploads.size() + 1) + (png ? ".png" : ".jpg");
            uploads.put(name, bytes);
            urls.add(url + "/upload/" + name);
        }
        return ok(urls);
    }

    private JSONObject postFeedback(Map<String, Object> p) {
        if (str(p, "Content") == null || str(p, "Content").trim().isEmpty()) {
            return fail("请输入建议内容");
        }
        JSONObject f = new JSONObject(true);
        // UserId is kept as the text that was sent.
        f.put("UserId", str(p, "UserId"));
        f.put("Content", str(p, "Content"));
        f.put("Mobile", str(p, "Mobile"));
        f.put("CreateTime", now());
        feedback.add(f);
        return answer(true, "提交成功", null);
    }

    // ---- experts and questions

    private JSONObject expertList(Map<String, Object> p) {
        // groupId 0, or a missing groupId, lists experts of every group. The group list is
        // returned whole next to the paged experts.
        int group = num(p, "groupId");
        JSONObject d = new JSONObject(true);
        d.put("UserGroupList", data.getJSONArray("ExpertGroups"));
        d.put("UserList", page(select(experts, e -> group == 0 || e.getIntValue("GroupId") == group), p, e -> e));
        return ok(d);
    }

    private JSONObject expert(int id) {
        for (JSONObject e : experts) {
            if (e.getIntValue("UserId") == id) {
                // Works on a clone, so the added fields do not change the stored expert.
                JSONObject d = (JSONObject) e.clone();
                d.put("UserType", 2);
                // Counts every question addressed to this expert, answered or not.
                d.put("HelpPeoNum", select(questions, q -> q.getIntValue("ForUser") == id).size());
                d.put("QuestionUrl", url + "/webapp/expert/" + id);
                return ok(d);
            }
        }
        return fail("专家不存在");
    }

    /** Body PublishQuestion {title, mobile, userId, question, forUser, forUserGroup, pictureList}. */
    private JSONObject publishQuestion(Map<String, Object> p) {
        if (user("Uid", num(p, "userId")) == null) {
            return fail("请先登录");
        }
        if (str(p, "title") == null || str(p, "question") == null) {
            return fail("请填写问题");
        }
        JSONObject q = new JSONObject(true);
        // The id is one more than the highest question id present.
        int id = nextId(questions, "QuestionId");
        q.put("QuestionId", id);
        q.put("UserId", num(p, "userId"));
        q.put("ForUser", num(p, "forUser"));
        q.put("ForUserGroup", num(p, "forUserGroup"));
        q.put("Title", str(p, "title"));
        q.put("Question", str(p, "question"));
        q.put("Mobile", str(p, "mobile"));
        q.put("CreateTime", now());
        q.put("isPublish", "待回复");
        q.put("PictureList", p.get("pictureList") instanceof JSONArray ? p.get("pictureList") : new JSONArray());
        // Inserted at index 0, so the newest question heads every question list.
        questions.add(0, q);
        // Data is the new question's id.
        return answer(true, "发布成功", id);
    }

    private boolean matchesQuestion(JSONObject q, String keyword) {
        return matches(q.getString("Title"), keyword) || matches(q.getString("Question"), keyword);
    }

    /** A question as the question lists read it; IsCollectAnswer for the asking user. */
    private JSONObject questionRow(JSONObject q, int viewer) {
        int id = q.getIntValue("QuestionId");
        // Works on a clone, so the per-viewer fields below are never written into the stored
        // question.
        JSONObject row = (JSONObject) q.clone();
        int collectors = select(collections, c -> c[1] == QUESTION && c[2] == id).size();
        // The first 16 characters of "yyyy-MM-dd HH:mm:ss" give "yyyy-MM-dd HH:mm"; CreateTime
        // must be at least that long.
        row.put("CreateTime_str", q.getString("CreateTime").substring(0, 16));
        row.put("ShowTime", q.getString("CreateTime"));
        // Both counts are the number of collections of this question over all users.
        row.put("ConcernCount", collectors);
        row.put("CollectionNum", collectors);
        // Looks only at the viewer's own triple; a missing viewer parses to 0.
        row.put("IsCollectAnswer", collected(viewer, QUESTION, id));
        // True after the first report.
        row.put("IsTip", q.getIntValue("TipCount") > 0);
        row.put("DataStatus", 1);
        row.put("DtlUrl", url + "/webapp/question/" + id);
        return row;
    }

    /**
     * Every report adds one to TipCount. Success is true even when no question has that id; Data
     * tells whether one was found.
     */
    private JSONObject report(int questionId) {
        for (JSONObject q : questions) {
            if (q.getIntValue("QuestionId") == questionId) {
                q.put("TipCount", q.getIntValue("TipCount") + 1);
                return answer(true, "举报成功", true);
            }
        }
        return answer(true, "问题不存在", false);
    }

    // ---- collections: type 1 news, 2 activity, 5 question

    private List<JSONObject> items(int type) {
        // An unknown type gives an empty list, so `collect` answers that the item does not exist.
        return type == NEWS ? news : type == ACTIVITY ? activities : type == QUESTION ? questions : new ArrayList<>();
    }

    private static String idKey(int type) {
        // Every other type falls to "QuestionId"; for an unknown type `items` is empty, so the key
        // is never used.
        return type == NEWS ? "NewsId" : type == ACTIVITY ? "Id" : "QuestionId";
    }

    private boolean collected(int user, int type, int item) {
        return !select(collections, c -> c[0] == user && c[1] == type && c[2] == item).isEmpty();
    }

    /**
     * Checks run in order: the user, then the item, then whether it is already collected; only
     * then is the list changed.
     */
    private JSONObject collect(int user, int type, int item, boolean add) {
        if (user("Uid", user) == null) {
            return fail("请先登录");
        }
        if (select(items(type), i -> i.getIntValue(idKey(type)) == item).isEmpty()) {
            return fail("内容不存在");
        }
        // Fails when adding something already collected, or when removing something that was not
        // collected.
        if (add == collected(user, type, item)) {
            return fail(add ? "已经收藏过了" : "没有收藏过");
        }
        if (add) {
            collections.add(new int[]{user, type, item});
        } else {
            // Removes every matching triple, though `collect` keeps at most one.
            collections.removeIf(c -> c[0] == user && c[1] == type && c[2] == item);
        }
        return answer(true, add ? "收藏成功" : "取消收藏", null);
    }

    /** The user's collected items of a type, the latest first. */
    private List<JSONObject> collected(int user, int type) {
        List<JSONObject> list = new ArrayList<>();
        // Walks from the end so the latest collection comes first; a triple whose item is not in
        // the list adds nothing.
        for (int i = collections.size() - 1; i >= 0; i--) {
            int[] c = collections.get(i);
            if (c[0] == user && c[1] == type) {
                list.addAll(select(items(type), item -> item.getIntValue(idKey(type)) == c[2]));
            }
        }
        return list;
    }

    private JSONObject myCollections(int user, int type, Map<String, Object> p) {
        // Any type other than news or activity is treated as questions; for an unknown type
        // `collected` finds nothing.
        if (type == NEWS) {
            return ok(page(collected(user, type), p, this::newsRow));
        }
        if (type == ACTIVITY) {
            return ok(page(collected(user, type), p, this::activityRow));
        }
        return ok(page(collected(user, type), p, q -> questionRow(q, user)));
    }

    // ---- pages for the WebView

    /** A plain page for /webapp/{kind}/{id}: news, activity, question, expert, menu, service, comment, invite. */
    synchronized String page(String path) {
        // "/webapp/news/12" gives kind "news" and id 12; a missing or non-numeric id gives 0.
        String[] part = path.split("/");
        String kind = part.length > 2 ? part[2] : "";
        int id = part.length > 3 ? parse(part[3]) : 0;
        String title = "源河";
        // Only these three kinds look up a title; every other kind, and an id that matches
        // nothing, keeps the default title.
        if (kind.equals("news") || kind.equals("activity") || kind.equals("question")) {
            int type = kind.equals("news") ? NEWS : kind.equals("activity") ? ACTIVITY : QUESTION;
            for (JSONObject item : select(items(type), i -> i.getIntValue(idKey(type)) == id)) {
                title = item.getString(type == NEWS ? "NewsTitle" : "Title");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + kind + " " + id + "</p></body></html>";
    }

    // ---- helpers

    /** One page of rows; page size 0 gives all rows on one page. */
    private static <T> JSONObject page(List<T> all, Map<String, Object> p, Function<T, Object> row) {
        // With 23 rows, pagesize 10 and page 3 there are 3 pages, rows 20 to 22 are returned and
        // HasNextPage is false. With no pagesize, all rows go on one page; an empty list gives
        // size 1 and 0 pages.
        int size = num(p, "pagesize") > 0 ? num(p, "pagesize") : Math.max(all.size(), 1);
        // A missing or zero page number is read as page 1; a page past the end returns no rows.
        int index = Math.max(num(p, "page"), 1);
        // Ceiling division: (23 + 10 - 1) / 10 = 3.
        int pages = (all.size() + size - 1) / size;
        List<Object> rows = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            rows.add(row.apply(all.get(i)));
        }
        JSONObject page = new JSONObject(true);
        page.put("TotalCount", all.size());
        page.put("TotalPages", pages);
        page.put("PageIndex", index);
        page.put("PageSize", size);
        page.put("HasPreviousPage", index > 1);
        page.put("HasNextPage", index < pages);
        page.put("Rows", rows);
        return page;
    }

    /**
     * Returns a new list, so callers can count or iterate over it while the source list changes.
     */
    private static <T> List<T> select(List<T> list, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (test.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Gives 1 for an empty list; rows lacking the key count as 0.
     */
    private static int nextId(List<JSONObject> list, String key) {
        int max = 0;
        for (JSONObject o : list) {
            max = Math.max(max, o.getIntValue(key));
        }
        return max + 1;
    }

    private static String str(Map<String, Object> p, String key) {
        Object value = p.get(key);
        // String.valueOf turns numbers and booleans from the request into their text.
        return value == null ? null : String.valueOf(value);
    }

    private static int num(Map<String, Object> p, String key) {
        return parse(str(p, key));
    }

    /**
     * Null, blank and non-numeric values all become 0, which endpoints read as "all" for type or
     * groupId and as no user for ids.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Local time in the format that `questionRow` cuts to 16 characters.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
