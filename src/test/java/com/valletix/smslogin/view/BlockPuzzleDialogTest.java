/*
 * Robolectric tests of BlockPuzzleDialog inside a real Activity, run against a local server on
 * port 18089. setUp first caches the country definitions, because the dialog checks the phone
 * number against them when it opens. results then collects the dialog's outcomes in order, and
 * tests drive the puzzle by setting the slider and firing its release by hand.
 */
package com.valletix.smslogin.view;

import static com.valletix.smslogin.SMSLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.valletix.common.api.ValleTixAPI;
import com.valletix.common.bean.rsp.CountryCodeInfoRsp;
import com.valletix.common.callback.RequestListener;
import com.valletix.common.sp.SPUtils;
import com.valletix.smslogin.R;
import com.valletix.smslogin.listener.OnResultsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.ValleTixServer;

/** Phone check and slider puzzle, as a host Activity runs them. */
@RunWith(RobolectricTestRunner.class)
public class BlockPuzzleDialogTest {

    private ValleTixServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ValleTixServer(18089);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ValleTixAPI.Builder().getCountryCode(activity, new RequestListener<CountryCodeInfoRsp>() {
            public void success(CountryCodeInfoRsp data) {
                results.add("countries");
            }

            public void error(String code, String error) {
                results.add(error);
            }
        });
        idleUntil(() -> results.size() == 1);
        // Removing the entry leaves results empty for the dialog's outcomes.
        assertEquals("countries", results.remove(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BlockPuzzleDialog open(String phone) {
        BlockPuzzleDialog dialog = new BlockPuzzleDialog(activity);
        dialog.setMobile(phone);
        dialog.setOnResultsListener(new OnResultsListener() {
            public void onResultsClick(String token) {
                results.add("ok:" + token);
            }

            public void onError(String code, String error) {
                results.add("error:" + code + ":" + error);
            }
        });
        // show can leave the dialog closed when the number is refused, so callers check isShowing.
        dialog.show();
        return dialog;
    }

    private static void release(SeekBar slider, int x) {
        slider.setProgress(x);
        // setProgress alone never reaches onStopTrackingTouch, so the release is fired through the
        // shadow's listener.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
    }

    @Test
    public void numberFailingThePreferredAreaCodeKeepsTheDialogClosed() {
        // valid for the first definition (852) but not for the preferred one (86)
        assertFalse(open("51234567").isShowing());
        // The dialog stays closed with this toast, and the refused number is not stored as the
        // user's phone.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.get(activity, "valletix_user_phone_num", ""));
    }

    @Test
    public void uncachedCountryCodesFallBackToTheDefaultRegex() {
        // With the cache emptied, the dialog must fall back to a default regex that still accepts
        // 13800138000.
        SPUtils.put(activity, "valletix_country_code", "");
        assertTrue(open("13800138000").isShowing());
    }

    @Test
    public void missedDragLoadsNewPuzzleAndMatchedDragSendsCode() throws Exception {
        BlockPuzzleDialog dialog = open("13800138000");
        assertTrue(dialog.isShowing());
        assertEquals("13800138000", SPUtils.get(activity, "valletix_user_phone_num", ""));
        DragImageView drag = dialog.findViewById(R.id.dragView);
        // Children follow DragImageView's construction: the frame first, the slider second, and
        // the piece is child 1 inside the frame.
        SeekBar slider = (SeekBar) drag.getChildAt(1);
        ImageView piece = (ImageView) ((ViewGroup) drag.getChildAt(0)).getChildAt(1);
        Drawable placeholder = piece.getDrawable();
        // The slider stays off until the puzzle images arrive and replace the placeholder
        // drawable.
        assertFalse(slider.isEnabled());
        idleUntil(() -> piece.getDrawable() != placeholder);
        assertTrue(slider.isEnabled());
        // Max is the background width minus the piece width: 310 - 47 = 263.
        assertEquals(ValleTixServer.WIDTH - ValleTixServer.PIECE, slider.getMax());

        String first = server.lastToken();
        Drawable firstPiece = piece.getDrawable();
        // Picks the slider end away from the hole: a hole x below 150 uses 263, otherwise 0, and
        // either end is at least 113 px off, far beyond the tolerance of 4.
        release(slider, server.holeX(first) < 150 ? slider.getMax() : 0);
        // A failed check both reports an error and loads a new puzzle with a new token, so the
        // wait covers both.
        idleUntil(() -> results.size() == 1 && piece.getDrawable() != firstPiece);
        assertEquals("[error:-1:验证失败，请重试]", results.toString());
        assertNotEquals(first, server.lastToken());

        // Two pixels off still lies within the tolerance of 4, so the check passes and a code is
        // sent to the stored number.
        release(slider, server.holeX(server.lastToken()) + 2);
        idleUntil(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).matches("ok:[-0-9a-f]{36}"));
        // The dialog stays open right after success and must close within 1.5 s of main-looper
        // time.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(dialog.isShowing());
        // the code that SMSLoginTest logs in with, sent to the stored number
        assertTrue(server.codeFor("13800138000").matches("\\d{6}"));
    }
}
