/*
 * Drives the app's question screens with Robolectric against StubServer. Each test opens
 * activities through open, which first waits two seconds. It then taps views found by their shown
 * text, follows the intents they start with next, and polls toasts, rows or adapter counts with
 * Wait. Server data is seeded by calls made directly through DataEngine's service (post, newUser,
 * collect). Failures are switched on with StubServer.fail(path, 500) and cleared with fail(null,
 * 0), and each test that sets a failure here clears it again. Login state is the "userId" value
 * saved with ToolSaveData. Tests that create questions or users add System.nanoTime, so rows from
 * other runs on the same server never match.
 */
package com.solvodex.yuanhe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.solvodex.yuanhe.adapter.MyQuestionListAdapter;
import com.solvodex.yuanhe.model.PublishQuestion;
import com.solvodex.yuanhe.model.QuestionBean;
import com.solvodex.yuanhe.server.StubServer;
import com.solvodex.yuanhe.ui.activity.BaoLiaoActivity;
import com.solvodex.yuanhe.ui.activity.CollectActivity;
import com.solvodex.yuanhe.ui.activity.ExpertDetailActivity;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.MyQuestionActivity;
import com.solvodex.yuanhe.ui.activity.MyQuestionSearchActivity;
import com.solvodex.yuanhe.ui.activity.PublishQuestionActivity;
import com.solvodex.yuanhe.ui.activity.PublishQuestionAgreementActivity;
import com.solvodex.yuanhe.ui.activity.QuestionSearchActivity;
import com.solvodex.yuanhe.ui.activity.ShowPhotoDetailActivity;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.ui.fragment.QuestionFragment;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.solvodex.yuanhe.Ui.failedPageRetried;
import static com.solvodex.yuanhe.Ui.find;
import static com.solvodex.yuanhe.Ui.fragment;
import static com.solvodex.yuanhe.Ui.next;
import static com.solvodex.yuanhe.Ui.picture;
import static com.solvodex.yuanhe.Ui.pull;
import static com.solvodex.yuanhe.Ui.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The questions tab's jobs against the server stand-in: experts, question search, publishing and
 * my questions, and my collected questions.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    /**
     * Filters the experts by group, opens one expert's detail and tries its help button logged out
     * and logged in. A pull then brings every expert and the 全部 label back.
     */
    @Test
    public void expertsByGroupOpenTheirDetailAndAskThem() {
        MainActivity main = open(MainActivity.class, null);
        // Clicking questionLayout switches MainActivity to the questions tab, so fragment() can
        // then reach QuestionFragment's view.
        main.findViewById(R.id.questionLayout).performClick();
        View tab = fragment(main, QuestionFragment.class).getView();
        Wait.until("the experts", () -> find(tab, "张律师") != null);

        // tap asserts that its text is shown, so the first tap must make the 医疗 choice visible.
        // The wait needs one name to appear and another to vanish, so a list that only grew would
        // not pass.
        tap(tab, "全部");
        tap(tab, "医疗");
        Wait.until("the 医疗 experts", () -> find(tab, "王医生") != null && find(tab, "张律师") == null);
        assertEquals("医疗", ((TextView) tab.findViewById(R.id.tv_type)).getText().toString());

        tap(tab, "王医生");
        // next gives the intent MainActivity started, and the detail screen is built from it, so
        // the expert id it carries reaches that screen.
        Intent detail = next(main, ExpertDetailActivity.class);
        ExpertDetailActivity expert = open(ExpertDetailActivity.class, detail);
        View page = expert.getWindow().getDecorView();
        Wait.until("the expert", () -> find(page, "王医生") != null);
        // The count is checked by pattern, not by value: one or more spaces, then any digits,
        // between the fixed words.
        assertTrue(text(page, R.id.tv_help_number).matches("已累计帮助 +\\d+人次"));
        assertEquals("市人民医院儿科主任医师", text(page, R.id.tv_expert_introduce));

        // An empty userId counts as logged out: the help button then starts WXEntryActivity and
        // shows the 请先登录 toast.
        ToolSaveData.saveData(expert, "userId", "");
        expert.findViewById(R.id.help_btn).performClick();
        next(expert, WXEntryActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // With userId 1 the same button starts PublishQuestionActivity carrying this expert's id
        // 9003 and nickname as string extras.
        ToolSaveData.saveData(expert, "userId", "1");
        expert.findViewById(R.id.help_btn).performClick();
        Intent ask = next(expert, PublishQuestionActivity.class);
        assertEquals("9003", ask.getStringExtra("expertId"));
        assertEquals("王医生", ask.getStringExtra("expertNickName"));

        // The look-question link opens a WebViewActivity whose URL ends in the expert's path, here
        // /webapp/expert/9003.
        expert.findViewById(R.id.tv_look_question).performClick();
        Intent questions = next(expert, WebViewActivity.class);
        assertTrue(questions.getStringExtra("webview_url").endsWith("/webapp/expert/9003"));

        // a pull lists every expert again, and the label follows
        Wait.forMillis(1500);
        pull(tab.findViewById(R.id.ptrClassicFrameLayout));
        // Waiting for an expert from outside 医疗 shows that the reload dropped the filter before
        // the label is read.
        Wait.until("all experts", () -> find(tab, "张律师") != null);
        assertEquals("全部", ((TextView) tab.findViewById(R.id.tv_type)).getText().toString());
    }

    /**
     * Searches questions while logged out, opens a result, then checks collecting (first
     * redirected to login), uncollecting and reporting on the same row, and finally clearing the
     * search.
     */
    @Test
    public void questionSearchCollectsAndReports() {
        // Starting with an empty userId makes the first collect tap go to login; userId is set to
        // 1 only afterwards.
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionSearchActivity.class);
        intent.putExtra("hasHeader", "0");
        QuestionSearchActivity search = open(QuestionSearchActivity.class, intent);
        View page = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_searchbox)).setText("工资");
        // No submit is pressed: the search runs on the typed text alone. The wait also needs a
        // non-matching question gone, so an unfiltered list does not pass.
        Wait.until("the result", () -> find(page, "公司拖欠工资怎么办") != null && find(page, "孩子反复发烧要不要住院") == null);

        // Tapping the result's title opens question 1 in a WebViewActivity.
        tap(page, "公司拖欠工资怎么办");
        Intent question = next(search, WebViewActivity.class);
        assertTrue(question.getStringExtra("webview_url").endsWith("/webapp/question/1"));

        // This row view is used for the first clicks. The later steps look the row up again with
        // row(page, ...), so a row view rebuilt after a count change is still found.
        View row = row(page, "公司拖欠工资怎么办");
        row.findViewById(R.id.collectLayout).performClick();
        // Logged out, collecting starts WXEntryActivity with the jumpType extra fromWebView.
        Intent login = next(search, WXEntryActivity.class);
        assertEquals("fromWebView", login.getStringExtra("jumpType"));

        ToolSaveData.saveData(search, "userId", "1");
        // before is kept as text and parsed later, so the count must be a plain integer.
        // Collecting must raise it by exactly one, for example 3 to 4, and uncollecting must bring
        // back the same string.
        String before = text(row, R.id.tv_collectNum);
        row.findViewById(R.id.collectLayout).performClick();
        Wait.until("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Wait.until("the count", () -> !before.equals(text(row(page, "公司拖欠工资怎么办"), R.id.tv_collectNum)));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(text(row(page, "公司拖欠工资怎么办"), R.id.tv_collectNum)));
        row(page, "公司拖欠工资怎么办").findViewById(R.id.collectLayout).performClick();
        Wait.until("uncollected", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        Wait.until("the count", () -> before.equals(text(row(page, "公司拖欠工资怎么办"), R.id.tv_collectNum)));

        // The report button opens an AlertDialog. After the first tap on a reason, tv_first is
        // visible; after a second tap on the same reason it is gone again. Submitting then still
        // ends in the 举报成功 toast.
        row(page, "公司拖欠工资怎么办").findViewById(R.id.jubaoLayout).performClick();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        tap(dialog, "垃圾广告");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_first).getVisibility());
        tap(dialog, "垃圾广告");
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_first).getVisibility());
        tap(dialog, "提交");
        Wait.until("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reported state is read from tv_report_image's background. Robolectric's drawable
        // shadow gives the resource id it was made from, which must be icon_jubao_press.
        Wait.until("the reported mark", () -> R.mipmap.icon_jubao_press == shadowOf(row(page, "公司拖欠工资怎么办")
                .findViewById(R.id.tv_report_image).getBackground()).getCreatedFromResId());

        // cha empties the search box. The list then refills; more than one item shows the
        // single-match filter is gone.
        search.findViewById(R.id.cha).performClick();
        assertEquals("", text(page, R.id.et_searchbox));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.searchQuestionList);
        Wait.until("every question", () -> list.getAdapter().getItemCount() > 1);
    }

    /**
     * Publishes through the form with an expert chosen from the list and two picked photos, one of
     * them deleted in the photo viewer. It then checks that the new question shows exactly one
     * photo in BaoLiaoActivity.
     */
    @Test
    public void publishAQuestionWithPhotos() throws Exception {
        // The nanoTime suffix makes the title unique, so finding it in the list later matches only
        // this run's question.
        String title = "楼上漏水谁来修" + System.nanoTime();
        // The file names given to picture are the ones tapped later in the picker grid.
        picture("leak-a.png", Color.RED);
        picture("leak-b.png", Color.BLUE);
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishQuestionActivity.class);
        intent.putExtra("userId", "1");
        PublishQuestionActivity publish = open(PublishQuestionActivity.class, intent);
        View page = publish.getWindow().getDecorView();
        ListView experts = (ListView) publish.findViewById(R.id.listView);
        // Waiting for the experts ListView to get an adapter comes before opening the expert
        // choices below.
        Wait.until("the experts", () -> experts.getAdapter() != null);

        // departmentLayout shows the experts. The 300 ms wait lets them appear before tap looks
        // for the name, and the chosen name then shows in tv_question.
        publish.findViewById(R.id.departmentLayout).performClick();
        Wait.forMillis(300);
        tap(page, "张律师");
        assertEquals("张律师", text(page, R.id.tv_question));
        ((EditText) publish.findViewById(R.id.et_titile)).setText(title);
        ((EditText) publish.findViewById(R.id.et_username)).setText("赵六");
        ((EditText) publish.findViewById(R.id.et_mobileNumber)).setText("13800000001");
        ((EditText) publish.findViewById(R.id.et_question)).setText("楼上卫生间漏水到我家，物业不管。");
        // tv_link opens a WebViewActivity. The prefix checked keeps two slashes between
        // StubServer's URL and webapp/, as the screen forms it.
        publish.findViewById(R.id.tv_link).performClick();
        Wait.forMillis(300);
        assertTrue(next(publish, WebViewActivity.class).getStringExtra("webview_url").startsWith(StubServer.start().url() + "//webapp/"));

        // two photos from the picker, one deleted in the photo viewer
        publish.findViewById(R.id.btn_take_photo).performClick();
        // The photo button starts the picker for a result. The picker is built from that same
        // intent, and its result code and intent are handed back through receiveResult, as Android
        // would do when the picker finishes.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        ImageGridActivity picker = open(ImageGridActivity.class, pick.intent);
        View grid = picker.getWindow().getDecorView();
        tap(grid, "leak-a.png");
        tap(grid, "leak-b.png");
        // 完成 ends the selection with both photos, so the form's grid then has two items.
        tap(grid, "完成");
        shadowOf(publish).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        GridView photos = (GridView) publish.findViewById(R.id.gridView);
        assertEquals(2, photos.getAdapter().getCount());

        // Clicking the first photo starts ShowPhotoDetailActivity for a result. Its title 1/2
        // means position 1 of 2 photos.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult view = shadowOf(publish).getNextStartedActivityForResult();
        ShowPhotoDetailActivity viewer = open(ShowPhotoDetailActivity.class, view.intent);
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.title));
        // Deleting in the viewer and passing its result back leaves one photo in the form's grid.
        viewer.findViewById(R.id.deleteButton).performClick();
        shadowOf(publish).receiveResult(view.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(1, photos.getAdapter().getCount());

        // A successful publish shows 发布成功 and starts BaoLiaoActivity, which is built from that
        // intent.
        publish.findViewById(R.id.publishQuestion).performClick();
        Wait.until("published", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent mine = next(publish, BaoLiaoActivity.class);

        BaoLiaoActivity list = open(BaoLiaoActivity.class, mine);
        View listPage = list.getWindow().getDecorView();
        Wait.until("the new question", () -> find(listPage, title) != null);
        // rv_imagePhoto in the new question's row holds its pictures. One item shows the deleted
        // photo was not sent.
        RecyclerView strip = (RecyclerView) row(listPage, title).findViewById(R.id.rv_imagePhoto);
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    /**
     * Seeds eleven questions for user 1 so the list needs a second page. Then checks load more,
     * pull to refresh, collect and uncollect, the photo and row links, and the my-question search.
     */
    @Test
    public void myQuestionsRefreshLoadMoreCollectAndSearch() throws Exception {
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "1");
        String stamp = "" + System.nanoTime();
        // more than one page of questions
        for (int i = 1; i <= 11; i++) {
            // Every title ends in stamp, so the finds and searches below match only questions from
            // this run.
            post("1", "我的第" + i + "个问题" + stamp, null);
        }
        BaoLiaoActivity mine = open(BaoLiaoActivity.class, null);
        View page = mine.getWindow().getDecorView();
        // Waiting for the 11th seeded title means the first page has been loaded and bound.
        Wait.until("my questions", () -> find(page, "我的第11个问题" + stamp) != null);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_my_question_list);
        int firstPage = list.getAdapter().getItemCount();
        // firstPage is read before scrolling to the last row, so the load-more step can be seen as
        // a larger item count.
        list.smoothScrollToPosition(firstPage - 1);
        Wait.until("the next page", () -> list.getAdapter().getItemCount() > firstPage);

        // This question carries one picture URL, so its row shows one photo after the refresh.
        post("1", "刚提的问题" + stamp, Collections.singletonList(StubServer.start().url() + "/img/question-2.png"));
        // The list is moved back to the top before the pull, which starts the refresh that brings
        // the new question in.
        list.scrollToPosition(0);
        Wait.forMillis(300);
        pull(mine.findViewById(R.id.ptrClassicFrameLayout));
        Wait.until("the refreshed list", () -> find(page, "刚提的问题" + stamp) != null);

        View row = row(page, "刚提的问题" + stamp);
        row.findViewById(R.id.collectLayout).performClick();
        Wait.until("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new question starts with no collects, so one collect shows 1. The next tap uncollects
        // it.
        Wait.until("the count", () -> "1".equals(text(row(page, "刚提的问题" + stamp), R.id.tv_collectNum)));
        row(page, "刚提的问题" + stamp).findViewById(R.id.collectLayout).performClick();
        Wait.until("uncollected", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView photos = (RecyclerView) row(page, "刚提的问题" + stamp).findViewById(R.id.rv_imagePhoto);
        assertEquals(1, photos.getAdapter().getItemCount());
        // Both the photo and the row start a WebViewActivity. Their URLs must be equal and contain
        // /webapp/question/.
        photos.getChildAt(0).performClick();
        Intent photoPage = next(mine, WebViewActivity.class);
        tap(page, "刚提的问题" + stamp);
        Intent rowPage = next(mine, WebViewActivity.class);
        assertEquals(photoPage.getStringExtra("webview_url"), rowPage.getStringExtra("webview_url"));
        assertTrue(rowPage.getStringExtra("webview_url").contains("/webapp/question/"));

        // On the list screen the search box is a clickable layout that starts
        // MyQuestionSearchActivity.
        mine.findViewById(R.id.serarchboxLayout).performClick();
        Intent searchIntent = next(mine, MyQuestionSearchActivity.class);
        MyQuestionSearchActivity search = open(MyQuestionSearchActivity.class, searchIntent);
        View searchPage = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_searchbox)).setText("刚提的问题" + stamp);
        // The full stamped title matches only the new question, and an older stamped title must be
        // absent.
        Wait.until("the found question", () -> find(searchPage, "刚提的问题" + stamp) != null
                && find(searchPage, "我的第11个问题" + stamp) == null);
        ((EditText) search.findViewById(R.id.et_searchbox)).setText("没有的问题" + stamp);
        // A keyword with no match leaves only the empty-result prompt on the screen.
        Wait.until("only the prompt", () -> find(searchPage, "你搜索结果貌似地球上还没有!") != null
                && find(searchPage, "刚提的问题" + stamp) == null);
    }

    /**
     * Taps publish after each field is filled and checks that the toast names the next failing
     * check. The order is expert, title, name, phone present, phone format, content, then the
     * agreement checkbox.
     */
    @Test
    public void publishingStopsAtTheFirstMissingField() {
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishQuestionActivity.class);
        intent.putExtra("userId", "1");
        PublishQuestionActivity publish = open(PublishQuestionActivity.class, intent);
        View page = publish.getWindow().getDecorView();
        ListView experts = (ListView) publish.findViewById(R.id.listView);
        Wait.until("the experts", () -> experts.getAdapter() != null);

        assertEquals("请选择专家", publishToast(publish));
        publish.findViewById(R.id.departmentLayout).performClick();
        Wait.forMillis(300);
        tap(page, "陈老师");
        assertEquals("请输入标题", publishToast(publish));
        ((EditText) publish.findViewById(R.id.et_titile)).setText("孩子偏科怎么办");
        assertEquals("请输入姓名", publishToast(publish));
        ((EditText) publish.findViewById(R.id.et_username)).setText("钱七");
        assertEquals("请输入手机号", publishToast(publish));
        ((EditText) publish.findViewById(R.id.et_mobileNumber)).setText("1380000");
        // A seven-digit number is present but fails the format check, so the message changes from
        // missing to incorrect.
        assertEquals("手机号码不正确，请检查", publishToast(publish));
        ((EditText) publish.findViewById(R.id.et_mobileNumber)).setText("13800000001");
        assertEquals("请输入提问内容", publishToast(publish));
        ((EditText) publish.findViewById(R.id.et_question)).setText("数学很好，语文很差。");
        // The form starts with the agreement checked, so this click clears it and publishing stops
        // at the last check.
        publish.findViewById(R.id.checkbox).performClick();
        assertEquals("请同意发布问题注意事项", publishToast(publish));
        // No activity was started, so none of the rejected taps went on to publish.
        assertNull(shadowOf(publish).getNextStartedActivity());
    }

    /**
     * Both screens open from an empty intent and set their title text in base_title_text.
     */
    @Test
    public void myQuestionAndAgreementScreensOpenWhenStarted() {
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "1");
        MyQuestionActivity mine = open(MyQuestionActivity.class, null);
        assertEquals("我的提问", text(mine.getWindow().getDecorView(), R.id.base_title_text));
        PublishQuestionAgreementActivity notes = open(PublishQuestionAgreementActivity.class, null);
        assertEquals("发布问题注意事项", text(notes.getWindow().getDecorView(), R.id.base_title_text));
    }

    /**
     * Publishes with one photo after an upload failure and then a publish failure, and checks the
     * question finally has that photo once, not once per attempt.
     */
    @Test
    public void publishingAfterFailedRequestsSendsEachPhotoOnce() throws Exception {
        String title = "阳台渗水" + System.nanoTime();
        picture("seep.png", Color.GREEN);
        StubServer server = StubServer.start();
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishQuestionActivity.class);
        intent.putExtra("userId", "1");
        // expertId and expertNickName stand for the chosen expert, so unlike the test above no
        // expert is tapped.
        intent.putExtra("expertId", "9001");
        intent.putExtra("expertNickName", "张律师");
        // The first form is opened while GetUserInfoList returns 500. The second is opened after
        // the failure is cleared, and it is the one filled in.
        server.fail("/api/QuestionInfo/GetUserInfoList", 500);
        open(PublishQuestionActivity.class, intent);
        server.fail(null, 0);
        PublishQuestionActivity publish = open(PublishQuestionActivity.class, intent);
        ((EditText) publish.findViewById(R.id.et_titile)).setText(title);
        ((EditText) publish.findViewById(R.id.et_username)).setText("孙八");
        ((EditText) publish.findViewById(R.id.et_mobileNumber)).setText("13800000001");
        ((EditText) publish.findViewById(R.id.et_question)).setText("阳台渗水到楼下。");
        publish.findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        ImageGridActivity picker = open(ImageGridActivity.class, pick.intent);
        tap(picker.getWindow().getDecorView(), "seep.png");
        tap(picker.getWindow().getDecorView(), "完成");
        shadowOf(publish).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the upload fails, then the publishing; the third tap publishes the one photo once
        server.fail("/api/QuestionInfo/PostUploadFileName", 500);
        // Each failing tap is followed by a 2 s wait so its request finishes before the failure is
        // changed. fail(null, 0) clears the previous one first.
        publish.findViewById(R.id.publishQuestion).performClick();
        Wait.forMillis(2000);
        server.fail(null, 0);
        // The second tap gets past the upload and fails on PostQuestionInfo instead.
        server.fail("/api/QuestionInfo/PostQuestionInfo", 500);
        publish.findViewById(R.id.publishQuestion).performClick();
        Wait.forMillis(2000);
        server.fail(null, 0);
        publish.findViewById(R.id.publishQuestion).performClick();
        Wait.until("published", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        BaoLiaoActivity list = open(BaoLiaoActivity.class, next(publish, BaoLiaoActivity.class));
        View listPage = list.getWindow().getDecorView();
        Wait.until("the new question", () -> find(listPage, title) != null);
        // One photo item after three taps shows that the failed attempts did not add the photo
        // again.
        assertEquals(1, ((RecyclerView) row(listPage, title).findViewById(R.id.rv_imagePhoto)).getAdapter().getItemCount());
    }

    /**
     * With 25 questions for a fresh user, checks that a failed first load, an offline scroll to
     * the end and a failed third page each end with every question listed exactly once.
     */
    @Test
    public void myQuestionsLoadEachPageOnceAfterErrors() throws Exception {
        // A fresh user owns only the questions seeded here, so the totals are exactly 10, 20 and
        // 25.
        String user = newUser();
        for (int i = 1; i <= 25; i++) {
            post(user, "分页问题" + i, null);
        }
        StubServer server = StubServer.start();
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", user);
        // The screen opens while its list request fails. After the failure is cleared, the pull
        // loads the first page.
        server.fail("/api/QuestionInfo/GetMyQuestionInfoList", 500);
        BaoLiaoActivity mine = open(BaoLiaoActivity.class, null);
        Wait.forMillis(2500);
        server.fail(null, 0);
        pull(mine.findViewById(R.id.ptrClassicFrameLayout));
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rv_my_question_list);
        // questionIds counts distinct ids, so 10 also means no question was added twice.
        Wait.until("the first page", () -> questionIds(list).size() == 10);
        Wait.forMillis(1500);

        // offline at the bottom, the error footer's tap loads the second page
        ConnectivityManager network = (ConnectivityManager) mine.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, scrolling to the end leaves the error footer. The network comes
        // back before the footer, the list's last child, is tapped.
        shadowOf(network).setActiveNetworkInfo(null);
        scrollToEnd(list);
        shadowOf(network).setActiveNetworkInfo(online);
        list.getChildAt(list.getChildCount() - 1).performClick();
        Wait.until("the second page", () -> rows(list) >= 20);
        Wait.forMillis(500);
        // After the half-second wait, 20 distinct ids show that the second page was appended once.
        assertEquals(20, questionIds(list).size());

        // a failed third page shows the error footer, whose tap loads it
        failedPageRetried(list, "/api/QuestionInfo/GetMyQuestionInfoList");
        Wait.until("the third page", () -> rows(list) >= 25);
        Wait.forMillis(500);
        // Both 25 rows and 25 ids are checked, so the retried third page was neither dropped nor
        // added twice.
        assertEquals(25, rows(list));
        assertEquals(25, questionIds(list).size());

        // A failed collect on the first question only has to end without breaking the screen; the
        // failure is cleared after a second.
        server.fail("/api/User/PraiseOrCollect", 500);
        scrollToEnd(list);
        row(mine.getWindow().getDecorView(), "分页问题1").findViewById(R.id.collectLayout).performClick();
        Wait.forMillis(1000);
        server.fail(null, 0);
    }

    /**
     * Seeds eleven questions collected by a fresh user, opens the third collect tab while its
     * request fails, and checks a pull and a retried second page give 11 rows.
     */
    @Test
    public void collectedQuestionsLoadEachPageOnceAfterErrors() throws Exception {
        String user = newUser();
        for (int i = 1; i <= 11; i++) {
            post(user, "收藏问题" + i, null);
        }
        // Each seeded question is collected through the service with its id, the user id as an int
        // and type 5, so the collect list has eleven entries.
        for (QuestionBean.DataBean.Question q : myQuestions(user)) {
            Map<String, Object> body = new HashMap<>();
            body.put("relatedId", q.getQuestionId());
            body.put("userid", Integer.parseInt(user));
            body.put("type", 5);
            assertTrue(DataEngine.getNewsApiService().collect(body).execute().body().isSuccess());
        }
        StubServer server = StubServer.start();
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", user);
        MineActivity mine = open(MineActivity.class, null);
        // collectLayout in MineActivity starts CollectActivity, which is built from that intent.
        mine.findViewById(R.id.collectLayout).performClick();
        CollectActivity collections = open(CollectActivity.class, next(mine, CollectActivity.class));
        Wait.forMillis(2500);
        server.fail("/api/User/GetMyPraiseOrCollect", 500);
        ((TabLayout) collections.findViewById(R.id.tabs)).getTabAt(2).select();
        Wait.forMillis(2500);
        server.fail(null, 0);
        RecyclerView questions = (RecyclerView) collections.findViewById(R.id.rv_my_question_list);
        // The pull acts on the list's parent view, which holds the pull-to-refresh behaviour.
        pull((View) questions.getParent());
        // Ten rows on the first page leave one of the eleven for the second page.
        Wait.until("the first page", () -> rows(questions) == 10);
        Wait.forMillis(1500);

        failedPageRetried(questions, "/api/User/GetMyPraiseOrCollect");
        Wait.until("the second page", () -> rows(questions) >= 11);
        Wait.forMillis(500);
        assertEquals(11, rows(questions));
    }

    /**
     * Opens each question screen while its first request fails, clears the failures, then checks
     * the screens still load, a long press on an expert starts nothing, and failed collect and
     * report requests end quietly.
     */
    @Test
    public void serverErrorsLeaveTheQuestionScreensUsable() {
        StubServer server = StubServer.start();
        ToolSaveData.saveData(RuntimeEnvironment.getApplication(), "userId", "1");
        server.fail("/api/QuestionInfo/GetUserInfo", 500);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.questionLayout).performClick();
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class);
        detail.putExtra("expertId", 9003);
        open(ExpertDetailActivity.class, detail);
        server.fail("/api/QuestionInfo/GetMyStoreQuestionInfoList", 500);
        open(MyQuestionActivity.class, null);
        server.fail("/api/QuestionInfo/GetMyQuestionInfoList", 500);
        MyQuestionSearchActivity mine = open(MyQuestionSearchActivity.class, null);
        ((EditText) mine.findViewById(R.id.et_searchbox)).setText("工资");
        server.fail("/api/QuestionInfo/GetQuestionInfoList", 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionSearchActivity.class);
        intent.putExtra("hasHeader", "0");
        QuestionSearchActivity search = open(QuestionSearchActivity.class, intent);
        Wait.forMillis(2500);
        server.fail(null, 0);

        // the experts come with a pull; a long press on one opens nothing
        View tab = fragment(main, QuestionFragment.class).getView();
        // The experts tab's first request failed, so a pull is what loads the experts.
        pull(tab.findViewById(R.id.ptrClassicFrameLayout));
        Wait.until("the experts", () -> find(tab, "张律师") != null);
        Wait.forMillis(1500);
        RecyclerView experts = (RecyclerView) tab.findViewById(R.id.questionListrecyclerView);
        // center gives the row's middle in the list's coordinates. A down, then an up one second
        // later at the same point, makes a long press rather than a click.
        float[] p = Ui.center(experts, row(tab, "张律师"));
        long down = SystemClock.uptimeMillis();
        Ui.touch(experts, MotionEvent.ACTION_DOWN, down, down, p[0], p[1]);
        Wait.forMillis(1000);
        Ui.touch(experts, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis(), p[0], p[1]);
        Wait.forMillis(300);
        // No activity started, so the long press did not open the expert.
        assertNull(shadowOf(main).getNextStartedActivity());

        // searches after the failed ones list, and failed collect and report requests leave them
        View page = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_searchbox)).setText("工资");
        View minePage = mine.getWindow().getDecorView();
        ((EditText) mine.findViewById(R.id.et_searchbox)).setText("公司");
        // Both search screens must list the seeded question now that no request fails.
        Wait.until("the results", () -> find(page, "公司拖欠工资怎么办") != null && find(minePage, "公司拖欠工资怎么办") != null);
        server.fail("/api/User/PraiseOrCollect", 500);
        row(page, "公司拖欠工资怎么办").findViewById(R.id.collectLayout).performClick();
        row(minePage, "公司拖欠工资怎么办").findViewById(R.id.collectLayout).performClick();
        server.fail("/api/QuestionInfo/TipQuestionInfo", 500);
        row(page, "公司拖欠工资怎么办").findViewById(R.id.jubaoLayout).performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "提交");
        // The failed collect and report requests get 2 s before the failure is cleared and the
        // test ends.
        Wait.forMillis(2000);
        server.fail(null, 0);
    }

    // ---- helpers

    /** The list row (a child of the list) showing this text. */
    private static View row(View root, String text) {
        // Climbs from the view showing the text until its parent is a RecyclerView, so the nearest
        // list around the text decides the row.
        View v = find(root, text);
        assertNotNull("no " + text + " shown", v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Starts a screen once the pull-to-refresh frames already shown have settled: setup runs the
     * looper without moving its clock, so a frame still scrolling would post itself forever.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Every call pays this two-second wait, including the first call of a test.
        Wait.forMillis(2000);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps 发布 and gives the toast it shows. */
    private static String publishToast(PublishQuestionActivity publish) {
        // Clearing old toasts first means a tap that shows none returns null, not an earlier
        // message.
        ShadowToast.reset();
        publish.findViewById(R.id.publishQuestion).performClick();
        Wait.forMillis(300);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A question of the user, published straight to the server. */
    private static void post(String user, String title, List<String> pictures) throws Exception {
        // The title doubles as the question text. The phone number is fixed and the picture list
        // may be null.
        PublishQuestion q = new PublishQuestion();
        q.setTitle(title);
        q.setQuestion(title);
        q.setUserId(user);
        q.setMobile("13800000001");
        q.setPictureList(pictures);
        // The call runs synchronously, and a failed publish fails the test here.
        assertTrue(DataEngine.getNewsApiService().publichQuestions(q).execute().body().isSuccess());
    }

    /** A new user's id, from a third-party login. */
    private static String newUser() throws Exception {
        Map<String, Object> body = new HashMap<>();
        // A nanoTime openid gives a new user on each call.
        body.put("openid", "question-" + System.nanoTime());
        body.put("nickName", "分页测试");
        return String.valueOf(DataEngine.getNewsApiService().thirdLogin(body).execute().body().getData().getUid());
    }

    /** The user's questions, as the server lists them. */
    private static List<QuestionBean.DataBean.Question> myQuestions(String user) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", "");
        params.put("userId", user);
        // One page of 50 covers the eleven questions the collect test seeds; more than 50 would be
        // cut off.
        params.put("page", 1);
        params.put("pagesize", 50);
        return DataEngine.getNewsApiService().getMyPublishQuestionLists(params).execute().body().getData().getRows();
    }

    /** The rows a header-wrapped list holds. */
    private static int rows(RecyclerView list) {
        // The inner adapter is counted, so the rows LuRecyclerViewAdapter adds around the list,
        // such as the footer, are left out.
        return ((LuRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The different questions My questions lists. */
    private static Set<Integer> questionIds(RecyclerView list) {
        Set<Integer> ids = new HashSet<>();
        // The inner adapter's datas is read only when the list has rows.
        if (rows(list) > 0) {
            // The cast holds only for the my-question list adapter, the adapter of the lists this
            // helper is used on.
            for (QuestionBean.DataBean.Question q : ((MyQuestionListAdapter) ((LuRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).datas) {
                ids.add(q.getQuestionId());
            }
        }
        return ids;
    }



    private static String text(View root, int id) {
        // EditText is a TextView, so this also reads search boxes, as the cleared et_searchbox
        // check does.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the text as a finger would: the innermost view around it that takes clicks. */
    private static void tap(View root, String text) {
        // The text must be shown, or the test fails here before any climbing.
        View v = find(root, text);
        assertNotNull("no " + text + " shown", v);
        // Climbs from the text view to the nearest ancestor with a click listener. If an
        // AdapterView is reached first, it sends an item click with the row's position and id
        // instead.
        while (!v.hasOnClickListeners()) {
            // Reaching the top of the view tree without a clickable view fails the test.
            assertTrue(text + " takes no taps", v.getParent() instanceof View);
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                Wait.forMillis(300);
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        // The 300 ms wait lets the click's posted work run before the caller looks again.
        Wait.forMillis(300);
    }
}
