/*
 * Robolectric tests that use the activity tab, its search, the collections screen and the invite
 * screen the way a user would. Most tests build MainActivity or another screen and wait with Wait
 * for the app's data to arrive. They then check the row texts, the intents each tap starts and the
 * state of the list footer. The collection tests first create a new user through DataEngine's API
 * service, collect items for that user, and save its id with ToolSaveData before the screen is
 * built. The failure tests configure StubServer paths to answer with errors, and Ui supplies the
 * shared pull, scroll, footer and next-intent helpers.
 */
package com.solvodex.yuanhe;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.view.LoadingFooter;
import com.solvodex.yuanhe.ui.activity.CollectActivity;
import com.solvodex.yuanhe.ui.activity.InviteGiveActivity;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.SearchActivity;
import com.solvodex.yuanhe.server.StubServer;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.ui.fragment.ActivityFragment;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.converter.DataEngine;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.solvodex.yuanhe.Ui.failedPageRetried;
import static com.solvodex.yuanhe.Ui.footer;
import static com.solvodex.yuanhe.Ui.fragment;
import static com.solvodex.yuanhe.Ui.next;
import static com.solvodex.yuanhe.Ui.pull;
import static com.solvodex.yuanhe.Ui.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall qualifier matters: texts and tapRow only reach rows that are laid out as children of
 * the list, so the screen height decides how many rows those checks can see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class ActivityJobsTest {

    /** The texts of the TextViews with this id in the list's rows on screen, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        // The result is built from the list's current children, not from the adapter, so rows
        // scrolled away are missing from it. A row whose view with this id is absent or not a
        // TextView adds nothing.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // isShown is false when the view or any of its ancestors is not VISIBLE, so hidden
            // labels are skipped and the list stays in screen order.
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }



    /** Taps the first row on screen whose view with this id shows the text. */
    private static void tapRow(RecyclerView list, int id, String text) {
        // Matching uses the whole text with equals, and the click goes to the row's root view,
        // where a RecyclerView row's click listener normally sits, rather than to the label.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The error message lists the visible texts, so a failed lookup shows which rows were
        // actually on screen.
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    private static View activityTab(MainActivity main) {
        // The click comes first so the pager shows the activity page before the fragment's view is
        // looked up.
        main.findViewById(R.id.activityLayout).performClick();
        return fragment(main, ActivityFragment.class).getView();
    }

    @Test
    public void activityTabFiltersByKindOpensAnActivityAndRefreshes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = activityTab(main);
        RecyclerView list = tab.findViewById(R.id.activity_recyclerView);
        // Loading runs asynchronously, so the test waits for a known title before it reads the
        // price labels of the first two rows.
        Wait.until("the activities", () -> texts(list, R.id.tv_title).contains("客家山歌大赛"));
        assertEquals("免费", texts(list, R.id.tv_price).get(0));
        assertEquals("收费", texts(list, R.id.tv_price).get(1));

        tab.findViewById(R.id.tv_type).performClick();
        RecyclerView kinds = tab.findViewById(R.id.activity_type_recyclerView);
        // The mask is checked only after 300 ms, which gives the kind list time to open after the
        // tap.
        Wait.forMillis(300);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.view_mask_bg).getVisibility());
        assertEquals(List.of("全部", "文化", "体育", "亲子", "公益"), texts(kinds, R.id.name));
        tapRow(kinds, R.id.name, "体育");
        // After a kind is chosen, every visible row must carry that kind: three rows, each
        // labelled with the chosen kind.
        Wait.until("the sports activities", () -> texts(list, R.id.tv_activity_type).equals(List.of("体育", "体育", "体育")));
        assertEquals("体育", ((TextView) tab.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.view_mask_bg).getVisibility());

        tapRow(list, R.id.tv_title, "全民健身长跑");
        // next returns the intent that MainActivity started. Its url ends with the tapped
        // activity's id.
        Intent page = next(main, WebViewActivity.class);
        assertEquals("activityDetail", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("webview_url").endsWith("/webapp/activity/6"));

        // A pull shows every kind again, and says so.
        Wait.forMillis(1500);
        // The pull must clear the filter: afterwards the label reads the all-kinds entry again,
        // and a title from another kind is back in the list.
        pull(tab.findViewById(R.id.ptrClassicFrameLayout));
        Wait.until("every kind", () -> texts(list, R.id.tv_title).contains("客家山歌大赛"));
        assertEquals("全部", ((TextView) tab.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void activityListLoadsEveryPageAndThenShowsTheEnd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = activityTab(main);
        RecyclerView list = tab.findViewById(R.id.activity_recyclerView);
        // The first page gives an item count of 11. Scrolling to the end loads the next page,
        // which brings the count to 14. Because no further page exists, the second scroll ends in
        // the TheEnd footer.
        Wait.until("the first page", () -> list.getAdapter().getItemCount() == 11);

        scrollToEnd(list);
        Wait.until("the second page", () -> list.getAdapter().getItemCount() == 14);
        scrollToEnd(list);
        assertEquals(LoadingFooter.State.TheEnd, footer(list));
    }

    @Test
    public void activitySearchMatchesPinyinAndOpensAResult() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = activityTab(main);
        RecyclerView activities = tab.findViewById(R.id.activity_recyclerView);
        Wait.until("the activities", () -> activities.getChildCount() > 1);
        Wait.forMillis(1500);
        tab.findViewById(R.id.serarchboxLayout).performClick();
        Intent open = next(main, SearchActivity.class);
        // SearchActivity is built from the intent that the tab's search box started, so whatever
        // extras the tab passes reach the search screen.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        RecyclerView list = search.findViewById(R.id.searchActivityList);
        Wait.until("all activities", () -> texts(list, R.id.activityTitle).size() >= 10);

        ((EditText) search.findViewById(R.id.et_searchbox)).setText("shange");
        // Typing in pinyin must narrow the list down to the single matching title.
        Wait.until("the match", () -> texts(list, R.id.activityTitle).equals(List.of("客家山歌大赛")));
        TextView title = (TextView) list.getChildAt(1).findViewById(R.id.activityTitle);
        Spanned shown = (Spanned) title.getText();
        ForegroundColorSpan[] marks = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        // The first colour span must cover exactly the characters that match the typed pinyin, not
        // the whole title.
        assertEquals("山歌", shown.subSequence(shown.getSpanStart(marks[0]), shown.getSpanEnd(marks[0])).toString());
        assertEquals(List.of("2024-06-01 19:30"), texts(list, R.id.activityDate));

        list.getChildAt(1).performClick();
        Intent page = next(search, WebViewActivity.class);
        assertEquals("activityDetail", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("webview_url").endsWith("/webapp/activity/1"));

        ((EditText) search.findViewById(R.id.et_searchbox)).setText("足球赛");
        // A query with no match must show the prompt layout in place of rows.
        Wait.until("the prompt", () -> search.findViewById(R.id.rl_prompt).isShown());
        assertEquals("你搜索的结果貌似地球上还没有!", ((TextView) search.findViewById(R.id.tv_prompt)).getText().toString());

        search.findViewById(R.id.cancelLayout).performClick();
        // Cancel closes the search screen itself instead of starting another one.
        assertTrue(search.isFinishing());
    }

    private static int newUser() throws Exception {
        Map<String, Object> body = new HashMap<>();
        // The openid carries System.nanoTime, so each call logs in as a new user whose collections
        // start out empty.
        body.put("openid", "act-" + System.nanoTime());
        body.put("nickName", "收藏测试");
        // If the response has no body, this chain throws NullPointerException, which fails the
        // calling test.
        return DataEngine.getNewsApiService().thirdLogin(body).execute().body().getData().getUid();
    }

    private static void collect(int user, int type, int item) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("relatedId", item);
        body.put("userid", user);
        body.put("type", type);
        // The tests pass type 1 with news ids, 2 with activity ids and 5 for the question list's
        // items.
        assertTrue(DataEngine.getNewsApiService().collect(body).execute().body().isSuccess());
    }

    @Test
    public void myCollectionsListEachKindFromMine() throws Exception {
        int user = newUser();
        // Twelve news ids are collected, so the news tab shows a page of ten and then reaches 13
        // items once the rest has loaded.
        for (int news : new int[]{101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 201, 301}) {
            collect(user, 1, news);
        }
        collect(user, 5, 1);
        // The id is saved before any screen is built, so both MineActivity and CollectActivity
        // read this user.
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", String.valueOf(user));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.collectLayout).performClick();
        Intent open = next(mine, CollectActivity.class);
        CollectActivity collections = Robolectric.buildActivity(CollectActivity.class, open).setup().get();
        TabLayout tabs = collections.findViewById(R.id.tabs);
        assertEquals("新闻", tabs.getTabAt(0).getText().toString());

        // News: the latest collected first, a page of ten, then the rest (news 103 and 107 have no picture).
        RecyclerView news = collections.findViewById(R.id.news_recyclerView);
        Wait.until("the collected news", () -> news.getAdapter().getItemCount() == 10);
        assertEquals("源城区老旧小区改造启动", texts(news, R.id.tv_title).get(0));
        scrollToEnd(news);
        Wait.until("the second page", () -> news.getAdapter().getItemCount() == 13);
        scrollToEnd(news);
        assertEquals(LoadingFooter.State.TheEnd, footer(news));
        tapRow(news, R.id.tv_title, "河源新建三座城市公园年底开放");
        Intent page = next(collections, WebViewActivity.class);
        assertTrue(page.getStringExtra("webview_url").endsWith("/webapp/news/101"));
        // The web page gets the saved user id as an extra, so it can act for that user.
        assertEquals(String.valueOf(user), page.getStringExtra("userId"));

        tabs.getTabAt(1).select();
        // The list's grandparent is the tab's page, which holds the prompt views for this tab.
        View activityTab = (View) collections.findViewById(R.id.activity_recyclerView).getParent().getParent();
        Wait.until("the empty prompt", () -> activityTab.findViewById(R.id.rl_prompt).isShown());
        // This user collected no activities, so the activity tab must show its empty prompt.
        assertEquals("你还没有收藏任何活动", ((TextView) activityTab.findViewById(R.id.tv_prompt)).getText().toString());

        tabs.getTabAt(2).select();
        RecyclerView questions = collections.findViewById(R.id.rv_my_question_list);
        Wait.until("the collected question", () -> texts(questions, R.id.tv_title).equals(List.of("公司拖欠工资怎么办")));
        Wait.forMillis(1500);
        // A second question is collected while the screen is open. Only the pull then brings it
        // in, and it is listed first as the newest.
        collect(user, 5, 2);
        // The question list's parent is its pull-to-refresh frame.
        pull((View) questions.getParent());
        Wait.until("the refreshed list", () -> texts(questions, R.id.tv_title).size() == 2);
        assertEquals("孩子反复发烧要不要住院", texts(questions, R.id.tv_title).get(0));
        questions.getChildAt(0).performClick();
        page = next(collections, WebViewActivity.class);
        assertTrue(page.getStringExtra("webview_url").endsWith("/webapp/question/2"));
    }

    @Test
    public void activityListRetriesTheNextPageAfterAnOfflineScroll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = activityTab(main);
        RecyclerView list = tab.findViewById(R.id.activity_recyclerView);
        Wait.until("the first page", () -> list.getAdapter().getItemCount() == 11);
        Wait.forMillis(1500);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline scroll.
        NetworkInfo online = network.getActiveNetworkInfo();

        // Clearing the shadow's active network makes the app see no connection when the next page
        // is asked for.
        shadowOf(network).setActiveNetworkInfo(null);
        scrollToEnd(list);
        assertEquals(LoadingFooter.State.NetWorkError, footer(list));
        shadowOf(network).setActiveNetworkInfo(online);
        // The last child on screen is the footer, and tapping it while the error footer shows asks
        // for the page again.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // header, the twelve activities once each, footer
        Wait.until("the second page", () -> list.getAdapter().getItemCount() >= 14);
        // The extra 500 ms lets any second, duplicate load land, so the exact check of 14 catches
        // a page that was added twice.
        Wait.forMillis(500);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    /**
     * The list's first refresh fails, a pull loads it; a later page fails, and a tap on the footer
     * loads that page.
     */
    private static void refreshAndPageThroughServerErrors(String path, RecyclerView list, int firstPage, int all) {
        StubServer server = StubServer.start();
        PtrFrameLayout frame = (PtrFrameLayout) list.getParent();
        // The list's first refresh is already set to fail, so the helper waits until it has
        // started and then gives it 2.5 s to end.
        Wait.until("the refresh to start", frame::isRefreshing);
        Wait.forMillis(2500);
        // fail(null, 0) comes before the pull; the contract above expects that pull to load the
        // first page.
        server.fail(null, 0);
        pull(frame);
        Wait.until("the first page", () -> list.getAdapter().getItemCount() == firstPage);
        Wait.forMillis(1500);

        failedPageRetried(list, path);
        // As in the offline test, the helper waits for at least the full count and then checks for
        // exactly that count, so a page loaded twice is caught.
        Wait.until("the next page", () -> list.getAdapter().getItemCount() >= all);
        Wait.forMillis(500);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void serverErrorsLeaveTheActivityListAndMyCollectedActivitiesUsable() throws Exception {
        // The failure is set before MainActivity is built, so the activity list's very first
        // refresh already meets it.
        StubServer.start().fail("/api/Activity/", 500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // header, the twelve activities, footer
        refreshAndPageThroughServerErrors("/api/Activity/GetActivityList", activityTab(main).findViewById(R.id.activity_recyclerView), 11, 14);

        int user = newUser();
        // Eleven activities are collected, so the collected list spans a first page and a second
        // page.
        for (int activity = 1; activity <= 11; activity++) {
            collect(user, 2, activity);
        }
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", String.valueOf(user));
        CollectActivity collections = Robolectric.buildActivity(CollectActivity.class).setup().get();
        Wait.forMillis(2500);
        // The failure is set only after the collections screen has settled and before its activity
        // tab is selected, so the tab's first refresh is the one that fails.
        StubServer.start().fail("/api/User/GetMyPraiseOrCollect", 500);
        ((TabLayout) collections.findViewById(R.id.tabs)).getTabAt(1).select();
        // the eleven activities, footer
        refreshAndPageThroughServerErrors("/api/User/GetMyPraiseOrCollect", collections.findViewById(R.id.activity_recyclerView), 10, 12);
    }

    @Test
    public void inviteGiveOpensWhenStarted() {
        InviteGiveActivity invite = Robolectric.buildActivity(InviteGiveActivity.class).setup().get();
        // Building the screen alone must show its title bar text.
        assertEquals("邀请有礼", ((TextView) invite.findViewById(R.id.base_title_text)).getText().toString());
    }
}
