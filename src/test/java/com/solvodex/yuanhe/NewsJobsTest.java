/*
 * Robolectric tests that drive the news screens through their main jobs. They cover the column
 * tabs and their editor, a column's paged list, the newspaper reader, the in-app article page with
 * its script bridge, sharing, and the collected-news list. Each test opens screens through
 * ActivityControllers, which it records in the shared started list so closeScreens can tear them
 * down after the test or mid-test to mimic a fresh start. Touches, waits and lookups go through
 * the Ui, Wait and StubServer helpers and the private helpers at the end.
 * StubServer.start().fail(path, code) makes one path answer with an error status, and fail(null,
 * 0) is called to lift it again.
 */
package com.solvodex.yuanhe;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solvodex.yuanhe.common.Constant;
import com.solvodex.yuanhe.model.news.DateSection;
import com.solvodex.yuanhe.model.news.DayEntity;
import com.solvodex.yuanhe.server.StubServer;
import com.solvodex.yuanhe.ui.activity.CollectActivity;
import com.solvodex.yuanhe.ui.activity.CommentActivity;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.ui.activity.WeiboShareActivity;
import com.solvodex.yuanhe.ui.fragment.NewsFragment;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.cache.ACache;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.imageview.PinchImageView;
import com.solvodex.yuanhe.widget.viewpager.PinchImageViewPager;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.solvodex.yuanhe.Ui.center;
import static com.solvodex.yuanhe.Ui.click;
import static com.solvodex.yuanhe.Ui.find;
import static com.solvodex.yuanhe.Ui.fragment;
import static com.solvodex.yuanhe.Ui.next;
import static com.solvodex.yuanhe.Ui.tapRow;
import static com.solvodex.yuanhe.Ui.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Every controller that openNews, article or a test builds is added here, so closeScreens can
     * take each screen down in order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Runs after each test, and is also called inside tests to end every screen before a new
     * start. Clearing the list keeps a later call from ending the same controllers twice.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) {
            // Steps through the lifecycle in the platform's order, so the screens run their
            // pause-time and destroy-time code as on a device.
            c.pause().stop().destroy();
        }
        started.clear();
    }

    // ---- job 1: columns, column editor, city picker

    @Test
    public void columnsAreEditedKeptAndTheLocalColumnTakesACity() {
        MainActivity main = openNews();
        TabLayout tabs = main.findViewById(R.id.tl_news_fragment_columns);
        // The seven default columns, in order; tabTexts prints them in list form.
        assertEquals("[头条, 要闻, 地方, 读报, 民生, 视听, 问吧]", tabTexts(tabs));

        // Opening the editor shows a cover view over the bottom bar, and closing it hides the
        // cover again.
        click(main.findViewById(R.id.iv_news_fragment_column_open));
        View tabsCover = main.findViewById(R.id.main2_activity_bottom_disabile_view);
        assertTrue(tabsCover.isShown());
        // In edit mode a tap removes a column and a drag moves it. Traced: the default list minus
        // 视听 gives [头条, 要闻, 地方, 读报, 民生, 问吧]. Dropping 民生 on 要闻 puts it before 要闻. Dropping 问吧 on
        // 头条 changes nothing, and the tap on 头条 removed nothing, so the first column stays fixed.
        click(main.findViewById(R.id.tv_news_fragment_column_edit));
        RecyclerView columns = main.findViewById(R.id.rv_news_fragment_columns);
        tapRow(columns, itemWithText(columns, "头条"));
        tapRow(columns, itemWithText(columns, "视听"));
        drag(columns, itemWithText(columns, "民生"), itemWithText(columns, "要闻"));
        drag(columns, itemWithText(columns, "问吧"), itemWithText(columns, "头条"));
        click(main.findViewById(R.id.iv_news_fragment_column_close));
        assertFalse(tabsCover.isShown());
        assertEquals("[头条, 民生, 要闻, 地方, 读报, 问吧]", tabTexts(tabs));

        // the order stays on the next start
        closeScreens();
        main = openNews();
        tabs = main.findViewById(R.id.tl_news_fragment_columns);
        assertEquals("[头条, 民生, 要闻, 地方, 读报, 问吧]", tabTexts(tabs));

        // 地方 shows every district; tapped again it offers the districts
        click(tab(main, "地方"));
        // list looks pages up by column id, not by tab index; 地方 keeps id 3 although it is now the
        // fourth tab.
        RecyclerView local = list(main, 3);
        Wait.until("the local news", () -> rowTitles(local).contains("源城区老旧小区改造启动"));
        assertTrue(rowTitles(local).contains("东源县板栗丰收在望"));
        Wait.forMillis(2000); // the refresh header closes
        click(tab(main, "地方"));
        View cover = main.findViewById(R.id.main2_activity_bottom_disabile_view);
        assertTrue(cover.isShown());
        RecyclerView cities = main.findViewById(R.id.rv_news_fragment_cities);
        // Six district rows are expected once the picker has loaded.
        Wait.until("the districts", () -> cities.getChildCount() == 6);
        tapRow(cities, itemWithText(cities, "东源县").findViewById(R.id.tv_select_city_name));
        assertFalse(main.findViewById(R.id.ll_news_fragment_select_city).isShown() || cover.isShown());
        // Choosing a district renames the local tab and stores the district's id "32" in ACache
        // under select_city_id, which the column's next load uses to show that district only.
        assertEquals("[头条, 民生, 要闻, 东源县, 读报, 问吧]", tabTexts(tabs));
        assertEquals("32", ACache.get(main).getAsString("select_city_id"));
        Wait.forMillis(1500);
        Wait.until("the district's news only", () -> rowTitles(local).equals(Arrays.asList("东源县板栗丰收在望")));
    }

    // ---- job 2: a column's list

    @Test
    public void aColumnListsItsNewsLoadsMoreOpensAnArticleAndKeepsAnOfflineCopy() {
        // Saved before the screens open, so the article intent built from a row carries userId
        // "1".
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "1");
        MainActivity main = openNews();
        RecyclerView first = list(main, 1);
        Wait.until("the first page", () -> rowTitles(first).size() >= 2);
        assertEquals(Arrays.asList("河源新建三座城市公园年底开放", "万绿湖景区推出夏季夜游线路"), rowTitles(first).subList(0, 2));
        // A multi-picture row shows the three-picture view.
        assertNotNull(row(first, "万绿湖景区推出夏季夜游线路").findViewById(R.id.iv_news_item_pic_three));

        // the banner's picture, below the search box, opens its article
        tapRow((ViewGroup) main.getWindow().getDecorView(), first.findViewById(R.id.fragment_home_ad_carouserl_bgabanner));
        assertEquals(Constant.SERVER + "/webapp/news/101", next(main, WebViewActivity.class).getStringExtra("webview_url"));

        // to the end: the second page comes, then the list says there is no more
        for (int i = 0; i < 6; i++) {
            swipe(first, 0, -300);
        }
        Wait.until("the second page", () -> rowTitles(first).contains("东江沿岸绿道全线贯通"));
        // With the second page shown, the footer reports that the list has no more items.
        assertNotNull(find(first, "没有更多数据了"));
        tapRow(first, row(first, "东江沿岸绿道全线贯通"));
        Intent article = next(main, WebViewActivity.class);
        assertEquals(Constant.SERVER + "/webapp/news/110", article.getStringExtra("webview_url"));
        // The article intent forwards the saved user id along with the URL.
        assertEquals("1", article.getStringExtra("userId"));

        // video and audio rows
        click(tab(main, "视听"));
        // The media column has id 6.
        RecyclerView media = list(main, 6);
        Wait.forMillis(1500);
        Wait.until("the video row", () -> rowTitles(media).contains("航拍万绿湖 一湖清水映青山"));
        assertNotNull(row(media, "航拍万绿湖 一湖清水映青山").findViewById(R.id.iv_news_item_vido_one));
        swipe(media, 0, -300);
        Wait.until("the audio row", () -> rowTitles(media).contains("早间新闻 五月二十日"));
        // An audio row shows its audio mark, which is checked with isShown so hidden views fail.
        assertTrue(row(media, "早间新闻 五月二十日").findViewById(R.id.news_item_common_isaudio).isShown());

        // offline, the next start shows the columns and lists it kept
        closeScreens();
        // Setting no active network makes the connectivity manager report offline, so the next
        // start has to show the columns and first page the app kept from the online run.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = openNews();
        RecyclerView offline = list(main, 1);
        Wait.until("the kept first page", () -> rowTitles(offline).size() >= 2);
        assertEquals(Arrays.asList("河源新建三座城市公园年底开放", "万绿湖景区推出夏季夜游线路"), rowTitles(offline).subList(0, 2));
    }

    @Test
    public void serverErrorsLeaveAColumnUsable() {
        // GetNewsSlide answering 500 must leave the first column on its empty view rather than a
        // broken list.
        StubServer.start().fail("/api/news/GetNewsSlide", 500);
        MainActivity main = openNews();
        RecyclerView first = list(main, 1);
        Wait.forMillis(1500);
        Wait.until("the empty view", () -> find(first, "暂无数据") != null);
        StubServer.start().fail(null, 0);
        // The list's parent is the pull frame; a swipe down of 400 pixels starts a refresh, now
        // that fail(null, 0) has lifted the error.
        swipe((ViewGroup) first.getParent(), 0, 400);
        Wait.forMillis(1500);
        Wait.until("the first page", () -> rowTitles(first).contains("河源新建三座城市公园年底开放"));

        // a failed next page offers a retry, which brings it
        StubServer.start().fail("/api/news/GetNewsList", 500);
        for (int i = 0; i < 6; i++) {
            swipe(first, 0, -300);
        }
        Wait.until("the retry row", () -> find(first, "加载失败，点击重试") != null);
        StubServer.start().fail(null, 0);
        // The tap on the retry row asks again, and the extra swipe scrolls the new rows into view.
        click(find(first, "加载失败，点击重试"));
        Wait.forMillis(500);
        swipe(first, 0, -300);
        Wait.until("the second page", () -> rowTitles(first).contains("东江沿岸绿道全线贯通"));
    }

    @Test
    public void aColumnFirstOpenedOfflineRefreshesOnceOnlineAgain() {
        MainActivity main = openNews();
        Wait.until("the first page", () -> rowTitles(list(main, 1)).size() >= 2);
        ShadowConnectivityManager network = shadowOf(main.getSystemService(ConnectivityManager.class));
        // The online network info is taken before going offline, so exactly the same object can be
        // given back later.
        NetworkInfo online = main.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        // 要闻 is first opened while offline, which gives the empty view until a later pull.
        click(tab(main, "要闻"));
        RecyclerView news = list(main, 2);
        Wait.forMillis(1500);
        Wait.until("the empty view", () -> find(news, "暂无数据") != null);

        network.setActiveNetworkInfo(online);
        // Once online again, a pull on the frame loads the column's news.
        swipe((ViewGroup) news.getParent(), 0, 400);
        Wait.forMillis(1500);
        Wait.until("the column's news", () -> rowTitles(news).contains("市政府常务会议部署防汛工作"));
    }

    // ---- job 3: the newspaper reader

    @Test
    public void theNewspaperShowsTheDaysPagesZoomsAndTakesAnEarlierDay() {
        MainActivity main = openNews();
        click(tab(main, "读报"));
        TextView index = main.findViewById(R.id.tv_read_newspagers_pageindex);
        TextView count = main.findViewById(R.id.tv_read_newspagers_pagecount);
        // The page count label reads " / 共4版" for today's paper and the index label starts at the
        // first page.
        Wait.until("today's paper", () -> count.getText().toString().equals(" / 共4版"));
        assertEquals("第1版", index.getText().toString());

        // the next page, and a double tap zooms it
        PinchImageViewPager pages = main.findViewById(R.id.vp_fragment_read_newspagers);
        // A leftward swipe of 250 pixels moves the pager one page on and updates the index label.
        swipe(pages, -250, 0);
        assertEquals("第2版", index.getText().toString());
        PinchImageView page = currentPage(pages);
        float width = page.getImageBound(new RectF()).width();
        doubleTap(page);
        // A double tap doubles the drawn width of the current page image; the tolerance of 1 pixel
        // allows for rounding.
        assertEquals(2 * width, page.getImageBound(new RectF()).width(), 1);

        // the month sheet opens on this month; a day three days ago brings that day's paper
        click(main.findViewById(R.id.ll_readpagers_btn_look_old));
        Calendar day = Calendar.getInstance();
        TextView month = main.findViewById(R.id.tv_read_newspagers_select_date_month);
        assertEquals(monthTitle(day), month.getText().toString());
        day.add(Calendar.DATE, -3);
        // Three days ago may fall in the previous month; only then is one step back needed.
        if (!monthTitle(day).equals(month.getText().toString())) {
            click(main.findViewById(R.id.iv_select_date_pre));
            assertEquals(monthTitle(day), month.getText().toString());
        }
        // monthGrid picks the grid of the shown month, because the pager keeps neighbouring
        // months' grids as children too.
        RecyclerView days = monthGrid(main);
        tapRow(days, dayCell(days, day));
        // The chosen day's paper has two pages, and the sheet's background cover is gone once the
        // day is taken.
        Wait.until("that day's paper", () -> count.getText().toString().equals(" / 共2版"));
        assertEquals(View.GONE, main.findViewById(R.id.view_readpagers_fragment_bg).getVisibility());

        // a later day is refused and that day's paper stays
        click(main.findViewById(R.id.ll_readpagers_btn_look_old));
        day = Calendar.getInstance();
        // Steps forward until the sheet shows the current month again, since it may still show the
        // earlier month.
        while (!monthTitle(day).equals(month.getText().toString())) {
            click(main.findViewById(R.id.iv_select_date_next));
        }
        day.add(Calendar.DATE, 1);
        days = monthGrid(main);
        tapRow(days, dayCell(days, day));
        // Tomorrow is refused with a toast, and the paper of the chosen earlier day stays.
        assertEquals("不能查看超过今天的读报", ShadowToast.getTextOfLatestToast());
        // The pager sits in a pull frame; a pull reloads and must keep the earlier day's two pages
        // rather than today's four.
        PtrFrameLayout frame = (PtrFrameLayout) pages.getParent();
        swipe(frame, 0, 400);
        assertTrue(frame.isRefreshing());
        Wait.until("the pull's reload", () -> !frame.isRefreshing());
        assertEquals(" / 共2版", count.getText().toString());
    }

    // ---- job 4: the article page

    @Test
    public void theArticlePageLoadsForTheUserAndAnswersItsPage() throws Exception {
        String url = Constant.SERVER + "/webapp/news/101";
        // No type and no title are given, so the article opens in its plain form.
        ActivityController<WebViewActivity> controller = article(url, null, null);
        WebViewActivity page = controller.get();
        WebView web = browser(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The shadow browser loads nothing itself, so finishLoading tells the page's client that
        // the page has finished.
        finishLoading(web);
        assertEquals("源河与你有关", ((TextView) page.findViewById(R.id.leftTitle)).getText().toString());

        // the page asks for a login; back from the login screen it loads again for the user, once
        js(web, "login");
        // The bridge's login call opens the login screen and tells it that the request came from
        // the web page.
        Intent login = next(page, WXEntryActivity.class);
        assertEquals("fromWebView", login.getStringExtra("jumpType"));
        ToolSaveData.saveData(page, "userId", "1");
        // Two pause and resume rounds: the first, with a user now saved, loads the URL with the
        // user's query. The second must not add the query again, or the last URL would hold it
        // twice.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(url + "?userid=1&invitecode=null", shadowOf(web).getLastLoadedUrl());
        // The new load goes through a fresh URL load, not through reload.
        assertEquals(0, shadowOf(web).getReloadInvocations());

        // the page's items: collect, share, more with feedback; none
        js(web, "setRightItems", new int[]{0, 1, 3});
        View collect = page.findViewById(R.id.my_btn_collect);
        View more = page.findViewById(R.id.my_btn_more);
        assertTrue(collect.isShown() && page.findViewById(R.id.my_btn_share2).isShown() && more.isShown());
        click(collect);
        assertEquals("javascript:rightItemAction(0)", shadowOf(web).getLastLoadedUrl());
        click(more);
        // More opens a popup window; its feedback button sends item 3.
        View feedback = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_error_button);
        assertTrue(feedback.isShown());
        click(feedback);
        assertEquals("javascript:rightItemAction(3)", shadowOf(web).getLastLoadedUrl());
        // An empty item list hides all of the page's items.
        js(web, "setRightItems", new int[0]);
        assertFalse(collect.isShown() || more.isShown());
        // collect and share without ⋯: share keeps the right edge, collect stays left of it
        js(web, "setRightItems", new int[]{0, 1});
        View share = page.findViewById(R.id.my_btn_share2);
        // With collect and share only, share sits at the right edge of its parent, and collect
        // lies between the back button and share.
        assertEquals(((View) share.getParent()).getWidth(), share.getRight());
        assertTrue(collect.isShown() && collect.getRight() <= share.getLeft()
                && collect.getLeft() > page.findViewById(R.id.backButton).getRight());

        // The bridge's copyText puts the text on the clipboard and shows a toast.
        js(web, "copyText", "http://example.org/a");
        assertEquals("http://example.org/a", clipboard());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());

        // back goes back in the page, then closes it
        shadowOf(web).setCanGoBack(true);
        // While the browser can go back, back steps back in the page and keeps the screen open.
        // Once it cannot, back finishes the screen.
        click(page.findViewById(R.id.backButton));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        click(page.findViewById(R.id.backButton));
        assertTrue(page.isFinishing());

        // a service page shows its own title
        WebViewActivity service = article(url, "servicePager", "办事指南").get();
        TextView title = service.findViewById(R.id.middle_title);
        assertTrue(title.isShown());
        assertEquals("办事指南", title.getText().toString());
    }

    @Test
    public void theArticlePageSendsOtherSitesOutRecoversFromAnErrorAndLeavesOtherKeys() throws Exception {
        String url = Constant.SERVER + "/webapp/news/101";
        WebViewActivity page = article(url, null, null).get();
        WebView web = browser(page);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // a link of the app's server opens in the page; another site's goes to the browser
        client.shouldOverrideUrlLoading(web, Constant.SERVER + "/webapp/news/102");
        assertEquals(Constant.SERVER + "/webapp/news/102", shadowOf(web).getLastLoadedUrl());
        // A link to another site leaves the last loaded URL unchanged and starts a view intent
        // carrying that link instead.
        client.shouldOverrideUrlLoading(web, "http://example.org/a");
        assertEquals(Constant.SERVER + "/webapp/news/102", shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://example.org/a", outside.getDataString());

        // a failed load shows the error view; after 刷新 a good load shows the page
        View decor = page.getWindow().getDecorView();
        // Error code -2 followed by full progress shows the error view; its 刷新 button reloads. A
        // load that then starts and finishes cleanly with full progress must leave no 加载网页失败 text
        // behind.
        client.onReceivedError(web, -2, "net::ERR_FAILED", url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        click(find(decor, "刷新"));
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(null, find(decor, "加载网页失败"));

        // keys other than back are the system's (volume)
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void theArticlePageOfflineShowsTheErrorViewThatLeadsToSettings() {
        // Offline before the page opens, the error view shows the network message, and its 设置
        // button opens the system settings.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WebViewActivity page = article(Constant.SERVER + "/webapp/news/101", null, null).get();
        assertNotNull(find(page.getWindow().getDecorView(), "网络异常，请检查网络设置"));
        click(find(page.getWindow().getDecorView(), "设置"));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }

    // ---- job 5: sharing

    @Test
    public void theShareDialogSharesToWeChatAndQqAndCopiesTheLink() throws Exception {
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "1");
        String url = Constant.SERVER + "/webapp/news/101";
        WebViewActivity page = article(url, null, null).get();
        WebView web = browser(page);
        finishLoading(web);
        // Item 1 alone shows the share button that opens the share dialog.
        js(web, "setRightItems", new int[]{1});

        // WeChat: the page is asked, answers with the share; WeChat missing, then there
        share(page, R.id.wx_friend);
        assertEquals("javascript:sharePopAction('shareWx')", shadowOf(web).getLastLoadedUrl());
        js(web, "share", "公园年底开放", "", url, "shareWx", "三座城市公园");
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // Once the package is known to the package manager, the next share starts an intent to
        // that package carrying the URL, the title and the timeline scene.
        install("com.tencent.mm");
        share(page, R.id.wx_circle);
        assertEquals("javascript:sharePopAction('shareFriend')", shadowOf(web).getLastLoadedUrl());
        js(web, "share", "公园年底开放", "", url, "shareFriend", "三座城市公园");
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(url, wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("公园年底开放", wechat.getStringExtra("_wxobject_title"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // QQ and Qzone answer through the page's handler
        share(page, R.id.qq_friend);
        assertEquals("javascript:sharePopAction('shareQQ')", shadowOf(web).getLastLoadedUrl());
        js(web, "share", "公园年底开放", "", url, "shareQQ", "三座城市公园");
        // Both the qq_friend and qq_zone keys show the same toast without the package.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        share(page, R.id.qq_zone);
        assertEquals("javascript:sharePopAction('shareQQZone')", shadowOf(web).getLastLoadedUrl());
        // The toast is reset because the next expected text equals the last one; without the reset
        // the check would pass with no new toast.
        ShadowToast.reset();
        js(web, "share", "公园年底开放", "", url, "shareQQZone", "三座城市公园");
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        // Weibo
        share(page, R.id.sina_twitter);
        js(web, "share", "公园年底开放", "", url, "shareSinaTwitter", "三座城市公园");
        assertEquals("请安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
        // With the package present, this key shows a message that the function is not yet
        // available instead of sharing.
        install("com.sina.weibo");
        js(web, "share", "公园年底开放", "", url, "shareSinaTwitter", "三座城市公园");
        assertEquals("暂无功能，敬请期待", ShadowToast.getTextOfLatestToast());

        // the link, with the user's query
        share(page, R.id.copy_link);
        // The copied link carries the user's query plus shareid=0, built from the userId saved at
        // the start.
        assertEquals(url + "?userid=1&invitecode=null&shareid=0", clipboard());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommentAndWeiboShareScreensOpenWhenStarted() {
        // setup runs the screen up to resumed; the comment screen shows its title in the base
        // title view.
        ActivityController<CommentActivity> comment = Robolectric.buildActivity(CommentActivity.class).setup();
        started.add(comment);
        assertEquals("评论", ((TextView) comment.get().findViewById(R.id.base_title_text)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboShareActivity.class)
                .putExtra("title", "公园年底开放").putExtra("url", Constant.SERVER + "/webapp/news/101");
        started.add(Robolectric.buildActivity(WeiboShareActivity.class, intent).setup());
        // Started with a title and URL but no installed client, the weibo share screen reports an
        // auth exception in a toast.
        assertEquals("Auth exception : 未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 6: my collections' news

    @Test
    public void serverErrorsLeaveTheCollectedNewsUsable() throws Exception {
        // A fresh openid made from nanoTime gives each run a new user, so collections from earlier
        // runs do not change the counts.
        Map<String, Object> body = new HashMap<>();
        body.put("openid", "news-" + System.nanoTime());
        body.put("nickName", "收藏测试");
        int user = DataEngine.getNewsApiService().thirdLogin(body).execute().body().getData().getUid();
        // Twelve news ids are collected for that user through the API before any screen opens.
        for (int news : new int[]{101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 201, 301}) {
            body = new HashMap<>();
            body.put("relatedId", news);
            body.put("userid", user);
            body.put("type", 1);
            assertTrue(DataEngine.getNewsApiService().collect(body).execute().body().isSuccess());
        }
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", String.valueOf(user));
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        started.add(mine);
        click(mine.get().findViewById(R.id.collectLayout));
        // The collect screen is built from the intent that the mine screen started, so it gets the
        // same extras.
        ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class, next(mine.get(), CollectActivity.class));
        started.add(c);

        // the first page fails; a pull brings it
        StubServer.start().fail("/api/User/GetMyPraiseOrCollect", 500);
        RecyclerView news = c.setup().get().findViewById(R.id.news_recyclerView);
        Wait.forMillis(2500);
        StubServer.start().fail(null, 0);
        Ui.pull((View) news.getParent());
        // Counts are the adapter's own item counts: 10 after the first page, 13 after the second.
        Wait.until("the collected news", () -> news.getAdapter().getItemCount() == 10);

        // the next page fails; a tap on the footer brings it
        Ui.failedPageRetried(news, "/api/User/GetMyPraiseOrCollect");
        Wait.until("the second page", () -> news.getAdapter().getItemCount() == 13);
    }

    // ---- helpers

    /** Opens the share dialog and taps one of its buttons; the dialog closes. */
    private static void share(WebViewActivity page, int button) {
        click(page.findViewById(R.id.my_btn_share2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(button));
        assertFalse(dialog.isShowing());
    }

    /**
     * Registers a bare package with the shadow package manager, which is enough for the app's
     * installed checks in the share tests.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The article page as the lists open it: the link and the user (none here), a type and title. */
    private ActivityController<WebViewActivity> article(String url, String type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("userId", ToolSaveData.getData(RuntimeEnvironment.getApplication(), "userId"));
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        started.add(c);
        // Gives the page's posted start-up work time to run before the test reads the browser.
        Wait.forMillis(300);
        return c;
    }

    /** The browser has the page. */
    private static void finishLoading(WebView web) {
        // Reports the last loaded URL as finished, since the shadow browser never finishes a load
        // by itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Wait.forMillis(300);
    }

    private static String clipboard() {
        // Reads the first item of the primary clip; the test must have copied something first.
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The page's browser (out of the screen while the page loads). */
    private static WebView browser(WebViewActivity page) throws Exception {
        Field field = WebViewActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        return (WebView) field.get(page);
    }

    /** The page calls the app's bridge object "android". */
    private static void js(WebView web, String name, Object... args) throws Exception {
        // Every public method with that name on the "android" bridge is invoked with the same
        // arguments, so the arguments must fit each one of them.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        // Waits for the work the bridge posts to the main thread.
        Wait.forMillis(300);
    }

    /**
     * Builds the sheet's month title the same way as the screen, with a leading space and two
     * spaces between the parts; month index 4 gives " 5月  " followed by the year and 年.
     */
    private static String monthTitle(Calendar day) {
        return String.format(" %s月  %s年", day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
    }

    /** The day grid of the month the sheet shows. */
    private static RecyclerView monthGrid(MainActivity main) {
        // Each child of the month pager holds one month grid; the one whose month matches the
        // shown title is returned.
        ViewPager months = main.findViewById(R.id.vp_readpagers_date);
        TextView title = main.findViewById(R.id.tv_read_newspagers_select_date_month);
        for (int i = 0; i < months.getChildCount(); i++) {
            RecyclerView grid = months.getChildAt(i).findViewById(R.id.rv_readpager_fragment_select_date);
            // Cell 15 lies inside the grid's own month even when the grid begins or ends with
            // neighbouring months' days, so its year and month name the grid.
            DayEntity middle = ((DateSection) ((BaseQuickAdapter) grid.getAdapter()).getData().get(15)).t;
            Calendar c = Calendar.getInstance();
            c.set(middle.getYear(), middle.getMonthIndex(), 1);
            if (monthTitle(c).equals(title.getText().toString())) {
                return grid;
            }
        }
        throw new AssertionError("no grid for " + title.getText());
    }

    /** The cell of that day in the grid (the month's own cell when the grid shows it twice). */
    private static View dayCell(RecyclerView grid, Calendar day) {
        // Scans from the last cell back. The cell must be laid out, since its view comes from the
        // view holder at that adapter position.
        List<?> cells = ((BaseQuickAdapter) grid.getAdapter()).getData();
        for (int i = cells.size() - 1; i >= 0; i--) {
            DayEntity d = ((DateSection) cells.get(i)).t;
            if (d.getYear() == day.get(Calendar.YEAR) && d.getMonthIndex() == day.get(Calendar.MONTH)
                    && d.getDayIndex() == day.get(Calendar.DATE)) {
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no cell for " + day.getTime());
    }

    /**
     * The current page is the child whose left edge equals the current item times the page width
     * plus the page margin; item 1 with width 1080 and margin 0 needs left 1080.
     */
    private static PinchImageView currentPage(PinchImageViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            if (child.getLeft() == pages.getCurrentItem() * (pages.getWidth() + pages.getPageMargin())) {
                return (PinchImageView) child;
            }
        }
        throw new AssertionError("no current page");
    }

    /**
     * Two taps at the centre, 100 ms apart, each lifting 30 ms after the press, close enough for a
     * double tap.
     */
    private static void doubleTap(View v) {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            MotionEvent down = MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, x, y, 0);
            v.dispatchTouchEvent(down);
            MotionEvent up = MotionEvent.obtain(t + i * 100, t + i * 100 + 30, MotionEvent.ACTION_UP, x, y, 0);
            v.dispatchTouchEvent(up);
        }
        Wait.forMillis(300);
    }

    /** A finger moved by dx, dy across the middle of v. */
    private static void swipe(ViewGroup v, float dx, float dy) {
        // The start point is moved by half of dy the other way, so the move is centred; with
        // height 800 and dy -300 the finger goes from y 550 to y 250.
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f - dy / 2;
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, down, down, x, y);
        // Ten moves, 30 ms apart, each covering a tenth of the way, then the finger lifts at 330
        // ms.
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, down, down + i * 30, x + dx * i / 10, y + dy * i / 10);
        }
        touch(v, MotionEvent.ACTION_UP, down, down + 330, x + dx, y + dy);
        Wait.forMillis(500);
    }

    /**
     * Opens the main screen, switches to the news part through its bottom button, and waits until
     * the column tabs have arrived.
     */
    private MainActivity openNews() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        MainActivity main = c.get();
        click(main.findViewById(R.id.newsLayout));
        final TabLayout tabs = main.findViewById(R.id.tl_news_fragment_columns);
        Wait.until("the news columns", () -> tabs.getTabCount() > 0);
        Wait.forMillis(300);
        return main;
    }

    /** The list of the news column with that id. */
    private static RecyclerView list(MainActivity main, int columnId) {
        // Pages match by their "position" argument, which holds the column id: 1 for the first
        // column, 3 for local, 6 for media.
        for (Fragment page : fragment(main, NewsFragment.class).getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == columnId) {
                return page.getView().findViewById(R.id.rv_news_fragment_data_list);
            }
        }
        throw new AssertionError("no page for column " + columnId);
    }

    /** The titles of the news rows the list shows, top to bottom. */
    private static List<String> rowTitles(RecyclerView list) {
        // Reads only the attached children, so rows scrolled out of view are missing from the
        // titles.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = title(list.getChildAt(i));
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The news row with that title. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = title(list.getChildAt(i));
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no news row " + title);
    }

    private static TextView title(View row) {
        // A row has one of three title views, for common, picture and video rows; rows with none,
        // like headers and footers, give null.
        for (int id : new int[]{R.id.tv_news_item_common_title, R.id.tv_news_item_pic_title, R.id.tv_news_item_vido_title}) {
            if (row.findViewById(id) != null) {
                return row.findViewById(id);
            }
        }
        return null;
    }

    private static View tab(MainActivity main, String text) {
        // The first child of the TabLayout is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) ((TabLayout) main.findViewById(R.id.tl_news_fragment_columns)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (find(strip.getChildAt(i), text) != null) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + text);
    }

    private static String tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf shows a tab with no text as "null", and the list prints in bracket
            // form as the tests expect.
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts.toString();
    }

    private static View itemWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Long press on the row from, then move it a little past the row to and let go: how a row is dragged. */
    private static void drag(RecyclerView list, View from, View to) {
        // Both centres are taken in the list's coordinates.
        float[] a = center(list, from);
        float[] b = center(list, to);
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, down, a[0], a[1]);
        // Holding the finger still for 800 ms makes the press count as a long press before any
        // move.
        Wait.forMillis(800);
        long t = SystemClock.uptimeMillis();
        // Twelve steps of a tenth each end 1.2 times the distance from the start, past the target;
        // from y 100 to a target at 300 the last move and the lift are at 340.
        for (int i = 1; i <= 12; i++) {
            touch(list, MotionEvent.ACTION_MOVE, down, t + i * 20, a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10);
            Wait.forMillis(30);
        }
        touch(list, MotionEvent.ACTION_UP, down, t + 300, a[0] + (b[0] - a[0]) * 1.2f, a[1] + (b[1] - a[1]) * 1.2f);
        Wait.forMillis(600);
    }
}
