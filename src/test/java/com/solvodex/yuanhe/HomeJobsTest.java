/*
 * Robolectric tests that go through the splash, the main screen's tabs, the update dialog, Back,
 * location, loss of network, push messages, the home page, home search and the service tab. The
 * tests act on views, then check intents, dialogs, toasts and ToolLog lines. startMain and settle
 * wait until the home data has arrived and every pull-to-refresh header has closed, so each check
 * starts from an idle screen. PhoneGeocoder replaces Geocoder through its static answer, which a
 * test sets before it sends location fixes. StubServer failures and a null active network drive
 * the error paths, and the rule tests pin down search history order and the empty result view.
 */
package com.solvodex.yuanhe;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.solvodex.yuanhe.server.StubServer;
import com.solvodex.yuanhe.service.MyNetworkListener;
import com.solvodex.yuanhe.ui.activity.HomeSearchActivity;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.ui.fragment.HomeFragment;
import com.solvodex.yuanhe.ui.fragment.ServiceFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.solvodex.yuanhe.Ui.click;
import static com.solvodex.yuanhe.Ui.fragment;
import static com.solvodex.yuanhe.Ui.next;
import static com.solvodex.yuanhe.Ui.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6's jobs, run as a user: the splash and the main screen's tabs, the update, Back, location,
 * no network, push, the home page, home search and the service tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    // ---------------------------------------------------------------- jobs

    @Test
    public void splashForTwoSecondsThenMainScreenWhoseTabsSwitchPagesAndRecolour() {
        // At 1900 ms nothing has started yet, and by 2100 ms MainActivity has. This brackets the
        // splash delay at about two seconds.
        Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Wait.forMillis(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Wait.forMillis(200);
        Intent toMain = next(splash, MainActivity.class);

        // MainActivity is built from the splash's own intent, so any extras the splash adds reach
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        ViewPager pager = main.findViewById(R.id.disableViewPager);
        int[] tabs = {R.id.homeLayout, R.id.newsLayout, R.id.serviceLayout, R.id.activityLayout, R.id.questionLayout};
        int[] titles = {R.id.tv_home, R.id.tv_news, R.id.tv_service, R.id.tv_activity, R.id.tv_question};
        int[] icons = {R.id.iv_home, R.id.iv_news, R.id.iv_service, R.id.iv_activity, R.id.iv_question};
        String[] names = {"首页", "新闻", "服务", "活动", "问吧"};
        String[] art = {"home", "news", "service", "activity", "question"};
        // The order 1, 2, 3, 4, 0 selects every tab while another is current, and ends back on the
        // home tab.
        for (int page : new int[]{1, 2, 3, 4, 0}) {
            click(main.findViewById(tabs[page]));
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 5; i++) {
                TextView title = main.findViewById(titles[i]);
                assertEquals(names[i], title.getText().toString());
                // Only the selected tab's title is green, and the other four stay gray on every
                // pass.
                assertEquals(color(i == page ? R.color.green : R.color.gray), title.getCurrentTextColor());
                String icon = art[i] + (i == page ? "_selected" : "_unselected");
                // The icon is checked by the resource name it was created from. For example, on
                // page 2 the service icon must be service_selected and the home icon
                // home_unselected.
                assertEquals(icon, resName(shadowOf(((ImageView) main.findViewById(icons[i])).getDrawable()).getCreatedFromResId()));
            }
        }
    }

    @Test
    public void newerServerVersionIsOfferedDownloadedAndCheckedBeforeInstall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = waitForUpdateDialog();
        // The dialog lists the server's version next to the installed one, then the start of the
        // change notes and the button label.
        assertEquals("1.0.1", text(dialog.findViewById(R.id.update_new_version)));
        assertEquals("1.0.0", text(dialog.findViewById(R.id.update_current_version)));
        assertTrue(text(dialog.findViewById(R.id.update_content)).startsWith("1. 新增读报月历"));
        assertEquals("立即更新", text(dialog.findViewById(R.id.update_btn)));

        click(dialog.findViewById(R.id.update_btn));
        // The download is awaited through its success toast, and the dialog must already have
        // closed.
        Wait.until("the download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The stand-in's file is not an APK signed like the app: install() deletes it and opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The downloaded file under the external storage directory must be gone afterwards.
        assertFalse(new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                "yuanhe_down/yuanhe-1.0.1.apk").exists());
    }

    @Test
    public void closingTheUpdateDialogDismissesIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = waitForUpdateDialog();
        // The close button only dismisses the dialog; nothing else is checked.
        click(dialog.findViewById(R.id.update_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksThenExitsTheApp() {
        MainActivity main = startMain();
        // The first Back is cancelled, so the dialog closes and the activity keeps running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("你确定要退出吗?", text(ask.findViewById(R.id.dialog_content_text)));
        click(ask.findViewById(R.id.dialog_cancel_button));
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog again = ShadowDialog.getLatestDialog();
        List<Integer> exits = new ArrayList<>();
        SecurityManager before = System.getSecurityManager();
        // The replacement SecurityManager allows every other permission check, so the test keeps
        // running. It turns System.exit into a recorded status plus a SecurityException, which
        // keeps the test JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        // finally puts the previous manager back even when the click throws the SecurityException
        // raised by the exit.
        try {
            click(again.findViewById(R.id.dialog_confirm_button));
        } finally {
            System.setSecurityManager(before);
        }
        // Confirming must call System.exit exactly once, with status 0, and must also finish the
        // activity.
        assertEquals(Collections.singletonList(0), exits);
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(shadows = PhoneGeocoder.class)
    public void locationFixIsGeocodedAndLogged() {
        startMain();
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("河源市");
        address.setSubLocality("源城区");
        address.setThoroughfare("越王大道");
        // The answer is set before the fixes are sent, so every geocoding of these fixes returns
        // this address.
        PhoneGeocoder.answer = address;
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // One fix is sent from each of the network and GPS providers, with the same coordinates
        // and a bearing of 90 degrees.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(23.74);
            fix.setLongitude(114.70);
            fix.setBearing(90);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
        }
        Wait.forMillis(100);
        // The ToolLog lines must carry each address part, the joined full address (province, city,
        // district and street in that order) and the bearing as 90.0.
        assertTrue(logged("省份= : 广东省"));
        assertTrue(logged("城市= : 河源市"));
        assertTrue(logged("地区= : 源城区"));
        assertTrue(logged("街道= : 越王大道"));
        assertTrue(logged("详细地址= : 广东省河源市源城区越王大道"));
        assertTrue(logged("方向= : 90.0"));
    }

    @Test
    public void noNetworkToastsAndHomeAndServicePagesShowTheirCachedData() {
        MainActivity online = startMain();
        click(online.findViewById(R.id.serviceLayout));
        // The online run loads the service grid and the home data once, so the offline run below
        // can only show what was kept from this run.
        Wait.until("the service grid", () -> serviceRows(online).getAdapter().getItemCount() == 12);
        settle((PtrFrameLayout) serviceRows(online).getParent());
        online.finish();

        // The system runs the service MyApplication started; then the connection drops.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MyNetworkListener.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyNetworkListener.class, started).create();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both the null active network and the no-connectivity extra tell the receiver that the
        // connection is gone.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Wait.forMillis(100);
        assertEquals("糟糕!我的妈呀!木有网络了~~", ShadowToast.getTextOfLatestToast());

        MainActivity offline = startMain();
        // startMain waits for the home menu labels, so the labels it finds while offline come from
        // kept data, not from the network.
        assertEquals("便民电话", text(home(offline).findViewById(R.id.tv_fragment_home_menu_top_eleven)));
        click(offline.findViewById(R.id.serviceLayout));
        Wait.until("the cached service grid", () -> serviceRows(offline).getAdapter().getItemCount() == 12);
    }

    @Test
    public void pushRegistersAndAPushedMessageIsReceived() {
        // Registration is logged while the application starts, before the test body runs, so no
        // setup is needed first.
        assertTrue(logged("中信鸽注册成功,Token值为："));
        // The broadcast is limited to the app's own package with setPackage. Its custom content is
        // a JSON object whose key value the receiver logs under its own tag.
        app().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .setPackage(app().getPackageName())
                .putExtra("title", "停水通知")
                .putExtra("content", "明日源城区停水")
                .putExtra("custom_content", "{\"key\":\"notice-7\"}"));
        Wait.forMillis(100);
        assertTrue(logged("收到消息:XGPushTextMessage [title=停水通知, content=明日源城区停水"));
        assertTrue(ShadowLog.getLogsForTag("TPushReceiver").stream()
                .anyMatch(l -> l.msg.equals("get custom value:notice-7")));
    }

    @Test
    public void homePageShowsWeatherBannerAndMenusWhichOpenTheirPages() {
        MainActivity main = startMain();
        View home = home(main);
        Wait.until("the weather", () -> home.findViewById(R.id.tv_type).getVisibility() == View.VISIBLE);
        // The weather label joins temperature and city, and the icon is checked by its resource
        // name.
        assertEquals("26℃/河源", text(home.findViewById(R.id.tv_type)));
        assertEquals("w_cloudy", resName(shadowOf(((ImageView) home.findViewById(R.id.iv_arrow_down)).getDrawable())
                .getCreatedFromResId()));
        ViewGroup adRoot = home.findViewById(R.id.ll_fragment_home_ad_pic_root);
        assertEquals(1, adRoot.getChildCount());
        assertEquals("搜索新闻、活动", text(adRoot.findViewById(R.id.et_fragment_search_news)));
        // a finger on the banner, below the search box, opens the slide's page
        tapRow((ViewGroup) main.getWindow().getDecorView(), adRoot.findViewById(R.id.fragment_home_ad_carouserl_bgabanner));
        assertTrue(next(main, WebViewActivity.class).getStringExtra("webview_url").contains("/webapp/news/"));
        // The slot ids and the expected labels are matched by index, from the third menu to the
        // eleventh.
        int[] slots = {R.id.tv_fragment_home_menu_top_three, R.id.tv_fragment_home_menu_top_four,
                R.id.tv_fragment_home_menu_top_five, R.id.tv_fragment_home_menu_top_six,
                R.id.tv_fragment_home_menu_top_seven, R.id.tv_fragment_home_menu_top_eight,
                R.id.tv_fragment_home_menu_top_nine, R.id.tv_fragment_home_menu_top_ten,
                R.id.tv_fragment_home_menu_top_eleven};
        String[] menus = {"社保查询", "公积金", "违章查询", "公交线路", "医院挂号", "水电缴费", "天气预报", "招聘求职", "便民电话"};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(menus[i], text(home.findViewById(slots[i])));
        }

        click(home.findViewById(R.id.rl_fragment_home_menu_top_four));
        Intent page = next(main, WebViewActivity.class);
        // A home menu opens the web page with type homePager, the menu's label as title, and a url
        // ending in the menu's id.
        assertEquals("homePager", page.getStringExtra("type"));
        assertEquals("公积金", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("webview_url").endsWith("/webapp/menu/2"));

        click(home.findViewById(R.id.btn_complete));
        next(main, MineActivity.class);

        ViewPager pager = main.findViewById(R.id.disableViewPager);
        // The news menu only switches the pager to page 1. The test taps the home tab again so the
        // next menu is pressed from the home page, and that menu switches to page 3.
        click(home.findViewById(R.id.rl_fragment_home_menu_news));
        assertEquals(1, pager.getCurrentItem());
        click(main.findViewById(R.id.homeLayout));
        click(home.findViewById(R.id.rl_fragment_home_menu_top_two));
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void homeSearchShowsHotWordsSearchesInTwoSectionsKeepsAndClearsHistory() {
        MainActivity main = startMain();
        click(home(main).findViewById(R.id.rl_fragment_search_news));
        // The raw started intent is read here because its search_content_type extra is checked
        // before the search screen is built from it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("Home", open.getStringExtra("search_content_type"));
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, open).setup().get();
        Wait.until("the hot words", () -> search.findViewById(R.id.ll_fragment_home_hot_search_root).getVisibility() == View.VISIBLE);
        ViewGroup hot = (ViewGroup) ((ViewGroup) search.findViewById(R.id.ll_fragment_home_hot_search_list)).getChildAt(0);
        assertEquals(5, hot.getChildCount());
        assertEquals("万绿湖", text(hot.getChildAt(0)));

        click(hot.getChildAt(0));
        RecyclerView results = search.findViewById(R.id.rv_home_search_result_data_list);
        Wait.until("the results", () -> results.getAdapter().getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        // The section adapter's data is flattened into one list, with "# " plus the header text
        // for headers and the item's title for items, so the sections and their rows are checked
        // in order by one assertion.
        for (Object entry : ((BaseQuickAdapter) results.getAdapter()).getData()) {
            SectionEntity section = (SectionEntity) entry;
            rows.add(section.isHeader ? "# " + section.header : ((com.solvodex.yuanhe.model.home.SearchItem) section.t).getTitle());
        }
        assertEquals(java.util.Arrays.asList("# 相关新闻", "万绿湖景区推出夏季夜游线路", "航拍万绿湖 一湖清水映青山",
                "# 相关活动", "万绿湖环湖骑行"), rows);
        Wait.forMillis(200);
        // Adapter position 2 is the second news row, after the header at 0 and the first news at
        // 1, and it must open news 601.
        tapRow(results, results.findViewHolderForAdapterPosition(2).itemView);
        Intent article = next(search, WebViewActivity.class);
        assertTrue(article.getStringExtra("webview_url").endsWith("/webapp/news/601"));

        TextView input = search.findViewById(R.id.et_home_search_input);
        // Clearing the input turns the button back to cancel and shows the history, which now
        // holds the word just searched.
        input.setText("");
        assertEquals("取消", text(search.findViewById(R.id.btn_search_cancel)));
        View history = search.findViewById(R.id.ll_fragment_home_hot_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(Collections.singletonList("万绿湖"), historyWords(search));

        click(search.findViewById(R.id.btn_home_search_history_clear));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定清除?", text(ask.findViewById(R.id.dialog_content_text)));
        click(ask.findViewById(R.id.dialog_confirm_button));
        // Confirming the clear hides the whole history block.
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void serviceTabShowsModulesInAFourColumnGridAndAServiceOpensItsPage() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.serviceLayout));
        RecyclerView grid = serviceRows(main);
        Wait.until("the service grid", () -> grid.getAdapter().getItemCount() == 12);
        Wait.forMillis(200);
        // The title sits two levels above the grid, in the fragment's own layout.
        assertEquals("服务", text(((View) grid.getParent().getParent()).findViewById(R.id.tv_title)));
        assertEquals("政务服务", text(grid.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("社保查询", text(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_service_item_title)));
        // Position 0 is a header row that spans the grid's full width. Position 1 is a service
        // cell a quarter of the width, within 2 px for rounding; for example, a 320 px grid gives
        // cells of about 80 px.
        assertEquals(grid.getWidth(), grid.findViewHolderForAdapterPosition(0).itemView.getWidth());
        View service = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(grid.getWidth() / 4, service.getWidth(), 2);

        tapRow(grid, grid.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the header row starts nothing. Position 5 is a service cell that opens its page
        // with type servicePager.
        assertNull(shadowOf(main).getNextStartedActivity());
        tapRow(grid, grid.findViewHolderForAdapterPosition(5).itemView);
        Intent page = next(main, WebViewActivity.class);
        assertEquals("servicePager", page.getStringExtra("type"));
        assertEquals("违章查询", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("webview_url").endsWith("/webapp/service/4"));
    }

    @Test
    public void serverErrorsEndTheRefreshesOfHomeServiceAndSearch() {
        MainActivity main = startMain();
        StubServer server = StubServer.start();
        // Every data path of the home page, the service tab and search answers 500, and each
        // refresh below must still close its header.
        for (String path : new String[]{"/api/home/GetHomeSlide", "/api/Weather", "/api/Service", "/api/Home/getHotSearch", "/api/Home/GetSearchList"}) {
            server.fail(path, 500);
        }
        PtrFrameLayout homeFrame = home(main).findViewById(R.id.ptrClassicFrameLayout_home_fragment);
        // The 1.5 s wait comes before the pull, and the test then waits for the home refresh to
        // start.
        Wait.forMillis(1500);
        Ui.pull(homeFrame);
        Wait.until("the home refresh to start", homeFrame::isRefreshing);
        settle(homeFrame);

        click(main.findViewById(R.id.serviceLayout));
        PtrFrameLayout serviceFrame = (PtrFrameLayout) serviceRows(main).getParent();
        Wait.until("the service refresh to start", serviceFrame::isRefreshing);
        settle(serviceFrame);

        Intent open = new Intent(app(), HomeSearchActivity.class).putExtra("search_content_type", "Home");
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, open).setup().get();
        ((TextView) search.findViewById(R.id.et_home_search_input)).setText("万绿湖");
        click(search.findViewById(R.id.btn_search_cancel));
        PtrFrameLayout searchFrame = search.findViewById(R.id.ptrClassicFrameLayout_home_search);
        Wait.until("the search to start", searchFrame::isRefreshing);
        settle(searchFrame);
        // Even when the search fails, the hot-word block stays hidden once a search has run.
        assertEquals(View.GONE, search.findViewById(R.id.ll_fragment_home_hot_search_root).getVisibility());

        // After fail(null, 0), a pull on the service tab is expected to fill the grid again.
        server.fail(null, 0);
        Wait.forMillis(1500);
        Ui.pull(serviceFrame);
        Wait.until("the service grid", () -> serviceRows(main).getAdapter().getItemCount() == 12);
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void searchHistoryKeepsTheTwelveNewestAndMovesARepeatToTheFront() {
        Intent open = new Intent(app(), HomeSearchActivity.class).putExtra("search_content_type", "Home");
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, open).setup().get();
        TextView input = search.findViewById(R.id.et_home_search_input);
        // Thirteen words are searched and then word 5 again. The twelve newest (words 13 down to
        // 2) keep word 1 out, and the repeat removes word 5 from its place and puts it first,
        // which gives the order asserted below.
        for (int i = 1; i <= 13; i++) {
            input.setText("词" + i);
            click(search.findViewById(R.id.btn_search_cancel));
        }
        input.setText("词5");
        click(search.findViewById(R.id.btn_search_cancel));
        input.setText("");
        assertEquals(java.util.Arrays.asList("词5", "词13", "词12", "词11", "词10", "词9", "词8", "词7", "词6",
                "词4", "词3", "词2"), historyWords(search));
    }

    @Test
    public void newsSearchOffersNewsHotWordsAndShowsTheEmptyViewWhenNothingMatches() {
        Intent open = new Intent(app(), HomeSearchActivity.class).putExtra("search_content_type", "News");
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, open).setup().get();
        Wait.until("the hot words", () -> search.findViewById(R.id.ll_fragment_home_hot_search_root).getVisibility() == View.VISIBLE);
        ViewGroup hot = (ViewGroup) ((ViewGroup) search.findViewById(R.id.ll_fragment_home_hot_search_list)).getChildAt(0);
        assertEquals("防汛", text(hot.getChildAt(0)));
        // The News search type gets its own hot words: three of them, with a different first word
        // from the Home type.
        assertEquals(3, hot.getChildCount());

        TextView input = search.findViewById(R.id.et_home_search_input);
        input.setText("没有这样的新闻");
        // With text in the input, the button reads search rather than cancel, and clicking it runs
        // the search.
        assertEquals("搜索", text(search.findViewById(R.id.btn_search_cancel)));
        click(search.findViewById(R.id.btn_search_cancel));
        RecyclerView results = search.findViewById(R.id.rv_home_search_result_data_list);
        // With no match, the list holds only one child, the empty view, and its first child
        // carries the no-data text.
        Wait.until("the empty view", () -> results.getChildCount() == 1
                && "暂无数据".equals(text(((ViewGroup) results.getChildAt(0)).getChildAt(0))));
    }

    @Test
    public void searchWithoutNetworkEndsItsRefresh() {
        Intent open = new Intent(app(), HomeSearchActivity.class).putExtra("search_content_type", "Home");
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, open).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The search starts with no active network, and its refresh must still start and close.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) search.findViewById(R.id.et_home_search_input)).setText("社保");
        click(search.findViewById(R.id.btn_search_cancel));
        PtrFrameLayout frame = search.findViewById(R.id.ptrClassicFrameLayout_home_search);
        Wait.until("the refresh to start", frame::isRefreshing);
        settle(frame);
    }

    // ---------------------------------------------------------------- helpers

    /** The phone's geocoder: answers with the address of the place the test puts the phone. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        /**
         * The answer is static and shared by every instance; it stays null unless a test sets it,
         * and null yields an empty list.
         */
        static Address answer;

        @Implementation
        protected static boolean isPresent() {
            // This reports a geocoder as present whatever the test environment offers.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored; at most the one set address comes back.
            return answer == null ? new ArrayList<Address>() : Collections.singletonList(answer);
        }
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for a menu label and then for the home header to close lets each test start from
        // an idle home page.
        Wait.until("the home menus", () -> "社保查询".equals(text(home(main).findViewById(R.id.tv_fragment_home_menu_top_three))));
        settle(home(main).findViewById(R.id.ptrClassicFrameLayout_home_fragment));
        return main;
    }

    /** Until the pull-to-refresh header has closed again (its scroller runs on the looper's clock). */
    private static void settle(PtrFrameLayout frame) {
        // Both conditions must hold: refreshing has stopped and the content is back at the top.
        // The 300 ms that follow let the header animation finish.
        Wait.until("the refresh header to close", () -> !frame.isRefreshing() && frame.getContentView().getTop() == 0);
        Wait.forMillis(300);
    }

    private static Dialog waitForUpdateDialog() {
        // A dialog without the update button does not count, so another dialog shown first is not
        // taken for the update dialog.
        Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static View home(MainActivity main) {
        return fragment(main, HomeFragment.class).getView();
    }

    private static RecyclerView serviceRows(MainActivity main) {
        return fragment(main, ServiceFragment.class).getView().findViewById(R.id.rv_service_fragment_data_list);
    }

    private static List<String> historyWords(Activity search) {
        // The history list's first child is the row container, and each of its children is one
        // history word.
        ViewGroup list = search.findViewById(R.id.ll_fragment_home_history_search_list);
        ViewGroup words = (ViewGroup) list.getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) {
            out.add(text(words.getChildAt(i)));
        }
        return out;
    }

    private static boolean logged(String part) {
        // Only messages under the ToolLog tag are searched, and a substring match is enough.
        return ShadowLog.getLogsForTag("ToolLog").stream().anyMatch(l -> l.msg.contains(part));
    }

    private static String text(View view) {
        // A missing view gives null, so assertEquals reports a mismatch rather than throwing.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static int color(int id) {
        // Colours are read from the app's resources, so the check follows the colour values the
        // app defines.
        return app().getResources().getColor(id);
    }

    private static String resName(int id) {
        // The entry name is the resource's bare name, such as home_selected, without package or
        // type.
        return app().getResources().getResourceEntryName(id);
    }

    private static Application app() {
        // This is the application Robolectric created for the current test.
        return RuntimeEnvironment.getApplication();
    }
}
