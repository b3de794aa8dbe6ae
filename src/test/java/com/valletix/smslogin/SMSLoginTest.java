/*
 * Robolectric tests of ValleTixSMSLogin.smsLogin against a local HTTP server on port 18089 that
 * issues and accepts codes. Each listener call becomes one string in calls, with whether it ran on
 * the main looper, so a test compares the exact order and content of callbacks.
 */
package com.valletix.smslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valletix.common.bean.rsp.LoginRsp;
import com.valletix.smslogin.api.ValleTixSMSLogin;
import com.valletix.smslogin.listener.SMSLoginListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ValleTixServer;

/** SMS-code login and callback relay, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SMSLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private ValleTixServer server;

    /** Records "tag success|code|token|on main" or "tag error|code|msg|on main". */
    private SMSLoginListener<LoginRsp> listener(String tag) {
        return new SMSLoginListener<LoginRsp>() {
            public void success(String code, LoginRsp data) {
                add(tag + "success|", code, data.getSession_token());
            }

            public void error(String code, String msg) {
                add(tag + "error|", code, msg);
            }

            void add(String kind, String code, String msg) {
                calls.add(kind + code + "|" + msg + "|" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        // Clears the cached singleton by reflection, so each test builds a fresh ValleTixSMSLogin
        // and keeps no listener from an earlier test.
        ReflectionHelpers.setStaticField(ValleTixSMSLogin.class, "valleTixSMSLogin", null);
        server = new ValleTixServer(18089);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until done holds; the request itself runs on an IO thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, before the final assertion fails with
        // timed out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void issuedCodeLogsIn() throws Exception {
        String code = server.issueCode("13800138000");
        // The code was issued for 13800138000 and the server matches the mobile exactly, so the
        // spaces must be stripped before sending.
        ValleTixSMSLogin.Builder().smsLogin(app, "138 0013 8000", code, listener(""));
        idleUntil(() -> calls.size() == 1);
        assertTrue(calls.get(0), calls.get(0).matches("success\\|0\\|[-0-9a-f]{36}\\|true"));
    }

    @Test
    public void emptyCodeOnlyToastsAndUnreachableServerReachesError() throws Exception {
        ValleTixSMSLogin.Builder().smsLogin(app, "13800138000", "", listener(""));
        // Checked at once, with no idling: the empty code is refused with a toast before any
        // request is made.
        assertEquals("手机号和验证码不能为空", ShadowToast.getTextOfLatestToast());

        server.stop();
        ValleTixSMSLogin.Builder().smsLogin(app, "13800138000", "123456", listener(""));
        idleUntil(() -> calls.size() == 1);
        // With the server stopped the connection fails, and that must reach error as -1 with the
        // exception's message.
        assertTrue(calls.get(0), calls.get(0).startsWith("error|-1|Failed to connect"));
    }

    @Test
    public void callbacksRelayToTheLastValidLogin() throws Exception {
        ValleTixSMSLogin sdk = ValleTixSMSLogin.Builder();
        // Before any login there is no listener to relay to, so these calls must record nothing.
        sdk.callBackOnSuccess("0", new LoginRsp());
        sdk.callBackOnError("1", "none yet");
        assertTrue(calls.isEmpty());

        sdk.smsLogin(app, "13800138000", "000000", listener("a:"));
        idleUntil(() -> calls.size() == 1);
        // The empty-code call only toasts, so it must not replace a: as the relay target.
        sdk.smsLogin(app, "13800138000", "", listener("b:"));
        sdk.callBackOnError("7", "relayed");
        sdk.callBackOnSuccess("8", new LoginRsp());
        // 000000 was never issued, so the server refuses it and error arrives as -1 with the
        // server's message; the relayed LoginRsp has a null token.
        assertEquals("[a:error|-1|验证码错误或已失效|true, a:error|7|relayed|true, a:success|8|null|true]", calls.toString());
    }
}
