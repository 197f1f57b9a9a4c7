/*
 * Robolectric tests that drive the app's search features from the main screen: text search with
 * history and highlighting, paging and the empty view, login gating, photo search and voice
 * search. Each test first calls start, which uses the test server's HTTP API to register a phone,
 * logs in through LoginActivity and picks a subject, then returns the MainActivity that opens. The
 * helper next waits for the app to queue a new screen, opens it and checks its class. The helper
 * results builds on next and also waits for SearchDetailsActivity2 to get its adapter. The helper
 * buy toggles PayTask's paid flag only around a single purchase, so every other payment in a test
 * stays unpaid.
 */
package mellelio.lxf.com;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.ocr.ui.camera.CameraActivity;

import mellelio.lxf.com.activity.KemuActivity;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.PhotoVIPUpActivity;
import mellelio.lxf.com.activity.SearchDetailsActivity2;
import mellelio.lxf.com.activity.TopicAvtivity;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.activity.YuyingActivity;
import mellelio.lxf.com.fragment.YuyingFragment;
import mellelio.lxf.com.widget.GoodsViewGroup3;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void textSearchKeepsHistoryHighlightsWordsAndOpensTheQuestionForAMember() throws Exception {
        // Each test registers its own phone number, so membership and photo purchases made in one
        // test are not shared with another.
        MainActivity main = start("13610000001");
        click(main.findViewById(R.id.main_tab1));
        EditText keyword = main.findViewById(R.id.tv_keyword);
        click(main.findViewById(R.id.btv_search));
        // An empty keyword only shows this toast; no result screen is queued, so the later results
        // call sees the first real search.
        assertEquals("请输入题目查询！", ShadowToast.getTextOfLatestToast());
        keyword.setText("报关单");
        click(main.findViewById(R.id.btv_search));
        SearchDetailsActivity2 details = results("报关单");
        Spanned title = (Spanned) ((TextView) details.lvSearchDetails.getAdapter().getView(0, null, null)
                .findViewById(R.id.tv_title)).getText();
        // The first red span must cover exactly "报", so the highlighting marks single characters
        // rather than the whole query as one span.
        ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("报", title.subSequence(title.getSpanStart(red), title.getSpanEnd(red)).toString());

        keyword.setText("海关");
        click(main.findViewById(R.id.btv_search));
        results("海关");
        ListView history = main.findViewById(R.id.lv_search);
        // History is listed newest first: "海关" was searched last, so it is row 0 and "报关单" is row
        // 1.
        assertEquals(Arrays.asList("海关", "报关单"), Host.texts(history));
        // Tapping history row 1 runs "报关单" again, which the following results call confirms.
        history.performItemClick(history.getChildAt(1), 1, 1);
        details = results("报关单");

        // A question needs a membership: the server's SUC001 opens the membership page, where one is bought.
        details.lvSearchDetails.performItemClick(null, 3, 3);
        // Card 0 is bought on the membership page, and the same tap is then repeated so that it
        // opens the question.
        buy(next(VIPUpActivity.class), 0);
        details.lvSearchDetails.performItemClick(null, 3, 3);
        TopicAvtivity topic = next(TopicAvtivity.class);
        // The question is loaded into the WebView as HTML data, and the shadow keeps the data of
        // the last such load.
        String page = shadowOf((WebView) topic.findViewById(R.id.tv_exam_title)).getLastLoadDataWithBaseURL().data;
        // The page is passed as the assertion message, so a failure prints the HTML that was
        // actually loaded.
        assertTrue(page, page.contains("一份报关单最多可填报（ ）项商品。") && page.contains("参考答案：50")
                && page.contains("答案解析：<p>一份报关单最多填报50项商品。</p>"));
    }

    @Test
    public void secondSearchTabSearchesAndShowsTheEmptyViewWhenNothingMatches() throws Exception {
        // This test only uses the second search tab, which shares its view ids with the first tab.
        MainActivity main = start("13610000002");
        click(main.findViewById(R.id.main_tab2));
        // The lookups run inside the tab2 fragment's view, because main.findViewById could match
        // the first tab's view with the same id.
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        EditText keyword = tab.findViewById(R.id.tv_keyword);
        click(tab.findViewById(R.id.btv_search));
        assertEquals("请输入题目标题查询！", ShadowToast.getTextOfLatestToast());
        keyword.setText("阿司匹林");
        click(tab.findViewById(R.id.btv_search));
        SearchDetailsActivity2 found = results("阿司匹林");
        // Stopping at the last row asks for the next page, which adds nothing new.
        Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((AbsListView.OnScrollListener) scroll.get(found.lvSearchDetails)).onScrollStateChanged(found.lvSearchDetails,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A loading dialog shows while the next page is requested, and the wait lasts until the
        // reply dismisses it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the extra page the list still holds 2 questions, so the page added no duplicates.
        assertEquals(2, found.topicBeens.size());
        // The query's characters are highlighted as plain text, not as patterns, and leave the tags alone.
        keyword.setText("编码.0");
        click(tab.findViewById(R.id.btv_search));
        Spanned title = (Spanned) ((TextView) results("编码.0").lvSearchDetails.getAdapter().getView(0, null, null)
                .findViewById(R.id.tv_title)).getText();
        StringBuilder red = new StringBuilder();
        for (int i = 0; i < title.length(); i++) {
            // Each character that lies under any ForegroundColorSpan is collected, and the spans'
            // order is ignored.
            if (title.getSpans(i, i + 1, ForegroundColorSpan.class).length > 0) {
                red.append(title.charAt(i));
            }
        }
        // Only the plain question text is left; no markup survives in the shown title.
        assertEquals("鲜苹果的商品编码为 0808.1000，请填写该编码各位数字之和。", title.toString().trim());
        // Worked example for the query "编码.0": its characters are 编, 码, ".", 0. In the title, 编码
        // matches twice, and inside 0808.1000 only the zeros and the dot match, not 8 or 1. That
        // gives "编码" + "00.000" + "编码", so "." is matched literally rather than as a pattern
        // wildcard.
        assertEquals("编码00.000编码", red.toString());
        keyword.setText("量子纠缠");
        click(tab.findViewById(R.id.btv_search));
        // The results helper waits for an adapter, so this case uses next and waits for the empty
        // view instead.
        final SearchDetailsActivity2 none = next(SearchDetailsActivity2.class);
        Host.waitFor(() -> none.lvSearchDetails.getEmptyView() != null);
        assertTrue(none.lvSearchDetails.getEmptyView().isShown());
    }

    @Test
    public void withoutALoginPhotoSearchAndOpeningAQuestionLeadToTheLoginScreen() throws Exception {
        // A null phone skips registration and login; start launches MainActivity directly and
        // still picks a subject.
        MainActivity main = start(null);
        click(main.findViewById(R.id.main_tab3));
        // Photo search on tab 3 without a login opens LoginActivity instead of the camera.
        click(main.findViewById(R.id.search_photo));
        next(LoginActivity.class);
        // The login screen is only queued, not finished, so the main screen's views are still
        // driven directly.
        click(main.findViewById(R.id.main_tab1));
        ((EditText) main.findViewById(R.id.tv_keyword)).setText("海关");
        click(main.findViewById(R.id.btv_search));
        // Opening any result row without a login also leads to LoginActivity.
        results("海关").lvSearchDetails.performItemClick(null, 0, 0);
        next(LoginActivity.class);
    }

    /** Native graphics draw the question's text into the picture the camera stand-in gives. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoSearchNeedsAMembershipAndPhotoSearchesLeftThenSearchesTheRecognisedText() throws Exception {
        MainActivity main = start("13610000003");
        // The question text is drawn into a PNG in the cache directory, which needs native
        // graphics (see GraphicsMode above) to produce real glyphs.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.png");
        write(picture, "一份报关单最多可填报");
        // CameraActivity takes its picture from the path in this system property; the finally
        // block clears it so later tests do not inherit it.
        System.setProperty(CameraActivity.PICTURE_PROPERTY, picture.getPath());
        // Granting both permissions up front means no permission prompt interrupts the camera
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // SearchFragment: no membership -> membership page; a subject card leaves no photo searches
            // -> photo package page.
            click(main.findViewById(R.id.main_tab1));
            // The button is looked up in the tab1 fragment's view, and the same View is clicked
            // three times.
            View search = main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.btv_photo);
            click(search);
            // Card 2 on the membership page is bought first, and the second click then leads to
            // the photo package page, where card 0 is bought.
            buy(next(VIPUpActivity.class), 2);
            click(search);
            buy(next(PhotoVIPUpActivity.class), 0);
            photo(main, search);
            // The photo tab and the second search tab take the same way.
            click(main.findViewById(R.id.main_tab3));
            photo(main, main.findViewById(R.id.search_photo));
            click(main.findViewById(R.id.main_tab2));
            photo(main, main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.btv_photo));
        } finally {
            System.clearProperty(CameraActivity.PICTURE_PROPERTY);
        }
    }

    @Test
    public void voiceSearchSendsTheRecordingToTheSpeechServiceAndSearchesItsTranscript() throws Exception {
        MainActivity main = start("13610000004");
        // The server answers any recording with this transcript. The trailing "。" is absent from
        // the searched words below, so punctuation is dropped before the search.
        Host.server().setSpeechTranscript("阿司匹林。");
        // The replacement audio source fills each read with 16-bit little-endian PCM and sleeps 20
        // ms, pacing reads like a live microphone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The loop steps 2 bytes per sample and stops before a lone last byte, so an odd
                // size leaves that byte untouched.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    // The phase uses the byte index, so the wave repeats every 80 bytes (40
                    // samples) with an amplitude of 8000. For example, i = 20 gives sin(π/2),
                    // which is 8000.
                    short s = (short) (8000 * Math.sin(i * Math.PI / 40));
                    // The low byte comes first and the high byte (s >> 8) second, as little-endian
                    // order requires.
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                SystemClock.sleep(20);
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(main.findViewById(R.id.main_tab2));
        click(main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.btv_yuying));
        YuyingActivity voice = next(YuyingActivity.class);
        // A long click starts recording, and the 50 ms sleep lets a few paced reads fill the
        // buffer before the lift.
        voice.search_yuying.performLongClick();
        Thread.sleep(50);
        long now = SystemClock.uptimeMillis();
        // ACTION_UP ends the recording, which sends the audio to the speech service and searches
        // the transcript.
        voice.search_yuying.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        results("阿司匹林");
        // Typed words on the voice page go through the same search button path.
        voice.tv_keyword.setText("海关");
        click(voice.findViewById(R.id.btv_search));
        results("海关");

        // SearchFragment's voice page: the recognizer's first result is searched.
        click(main.findViewById(R.id.main_tab1));
        // On tab 1 a long click starts the platform SpeechRecognizer, whose results the shadow
        // delivers by hand.
        main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.search_yuying).performLongClick();
        Bundle heard = new Bundle();
        // Two candidates are given, and only the first, "阿司匹林", must reach the search.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("阿司匹林", "阿斯匹林")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        results("阿司匹林");
        // A recognition error only shows a toast and opens no screen.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("语音识别失败！", ShadowToast.getTextOfLatestToast());

        // A touch that a parent takes over ends the recording as a lift does.
        YuyingFragment page = (YuyingFragment) main.getSupportFragmentManager().findFragmentByTag("tab1")
                .getChildFragmentManager().getFragments().get(0);
        page.search_yuying.performLongClick();
        now = SystemClock.uptimeMillis();
        // ACTION_CANCEL must clear the long-press flag just as ACTION_UP does.
        page.search_yuying.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertFalse(page.isLongClick);
        // Turning the phone makes the page's view again: the recognizer of the old view is let go.
        SpeechRecognizer old = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        main.recreate();
        // The recreate runs on the main looper, so it must be idled before checking that the old
        // recognizer was destroyed.
        Host.idle();
        assertTrue(shadowOf(old).isDestroyed());
    }

    /** Takes a photo with the camera stand-in and follows the search of the recognised text. */
    private static void photo(MainActivity main, View button) throws Exception {
        // A click opens CameraActivity, which must have set RESULT_OK; that result is then handed
        // back to the main screen as if the camera had returned.
        click(button);
        Activity shot = next(CameraActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
        // The shot's own intent is passed as the request, and null result data means the picture
        // is found through the property rather than through extras.
        shadowOf(main).receiveResult(shot.getIntent(), Activity.RESULT_OK, null);
        // The recognised text is searched, and its first result must be question 5016.
        assertEquals("5016", results("一份报关单最多可填报").topicBeens.get(0).getTopicid1());
    }

    private static SearchDetailsActivity2 results(String words) throws Exception {
        final SearchDetailsActivity2 details = next(SearchDetailsActivity2.class);
        // The words field must equal the query, which also shows that results belong to this
        // search and not an earlier one.
        assertEquals(words, details.words);
        Host.waitFor(() -> details.lvSearchDetails.getAdapter() != null);
        return details;
    }

    /** Buys the card at the given place of a membership page with Alipay, set paid for this purchase only. */
    private static void buy(Activity page, int card) throws Exception {
        final GoodsViewGroup3 cards = page.findViewById(R.id.vip3grid);
        // Cards load from the server, so the wait lasts until the requested index exists.
        Host.waitFor(() -> cards.getChildCount() > card);
        click(cards.getChildAt(card));
        // Payment option 1 of the payment grid is chosen.
        click(((GoodsViewGroup3) page.findViewById(R.id.zhifu_grid)).getChildAt(1));
        PayTask.setPaid(true);
        try {
            click(page.findViewById(R.id.buy));
            // The wait for the success toast sits inside the try, so a timeout still resets paid
            // in the finally block.
            Host.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setPaid(false);
        }
        // The screen the purchase starts is opened here, so a caller's next call waits for the
        // screen that follows it.
        Host.next();
    }

    /** Clicks and lets the main thread run: the click handlers ignore a second click until then. */
    private static void click(View view) {
        view.performClick();
        Host.idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // next waits until a start is queued, then Host.next opens that screen, and a wrong class
        // fails the test at once.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity next = Host.next();
        assertEquals(type, next.getClass());
        return (T) next;
    }

    private static void write(File file, String text) throws Exception {
        // The width is 60 px per character plus an 80 px margin; for the 10 characters used above
        // that is 680 × 140.
        Bitmap bitmap = Bitmap.createBitmap(60 * text.length() + 80, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        // The text starts 40 px in, with its baseline at y = 90 and a size of 56 px, which fits
        // inside the 140 px height.
        canvas.drawText(text, 40, 90, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Registers the phone on the server and logs in through LoginActivity (none for a null phone), then picks a subject as a user does. */
    private static MainActivity start(String phone) throws Exception {
        // The server is started before any API call, because api reads its base URL.
        Host.server();
        if (phone != null) {
            // The code from sendSMS is read back from the server for register; password 123456 is
            // then reused at login.
            api("sendSMS", new JSONObject().put("mobileNo", phone));
            api("register", new JSONObject().put("mobileNo", phone).put("password", "123456")
                    .put("verificationCode", Host.server().lastSmsCode(phone)));
        }
        if (phone == null) {
            Host.launch(MainActivity.class);
        } else {
            LoginActivity login = Host.launch(LoginActivity.class);
            ((EditText) login.findViewById(R.id.et_accounts)).setText(phone);
            ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
            login.login_check.setChecked(true);
            click(login.findViewById(R.id.login));
            // The test waits for login to finish, then opens the screen it started; that screen
            // leads on to KemuActivity, which next checks.
            Host.waitFor(login::isFinishing);
            Host.next();
        }
        final ExpandableListView groups = next(KemuActivity.class).findViewById(R.id.kemu_lv);
        // The subject groups load from the server, and group 0's children load only after it is
        // expanded, hence two separate waits.
        Host.waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0);
        groups.expandGroup(0);
        Host.waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) > 0);
        // Flat position 1 is the first child of expanded group 0, because the group row itself
        // takes position 0.
        groups.performItemClick(null, 1, 0);
        return next(MainActivity.class);
    }

    private static JSONObject api(String name, JSONObject body) throws Exception {
        // With setDoOutput(true) HttpURLConnection sends a POST carrying the JSON body.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().baseUrl() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole response as one token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
