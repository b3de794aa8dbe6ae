/*
 * Robolectric tests of the SMS login module's startup log line, its configurable SDK type, and the
 * regex colouring in DiyStyleTextView.
 */
package com.valletix.smslogin;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.valletix.smslogin.api.ValleTixSMSLogin;
import com.valletix.smslogin.view.DiyStyleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Module identity and coloured text. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

    @Test
    public void builderLogsNameAndVersionAndTypeFollowsConfig() {
        // Two Builder calls must leave the init line in the log twice, so each call logs it, not
        // only the first.
        ValleTixSMSLogin.Builder();
        ValleTixSMSLogin.Builder();
        long lines = ShadowLog.getLogs().stream()
                .filter(l -> l.msg.equals(" ValleTixSDK SMSLogin 2C 初始化  版本 1.5.3 ")).count();
        assertEquals(2, lines);
        // SDK_TYPE must read SMSLoginConfig.sdkType at call time; the static is put back to 0 so
        // other tests start from it.
        SMSLoginConfig.sdkType = 7;
        assertEquals(7, ValleTixSMSLogin.Builder().SDK_TYPE());
        SMSLoginConfig.sdkType = 0;
    }

    @Test
    public void coloursEachMatchOnNextSetTextAndNothingWithoutRegex() {
        DiyStyleTextView view = new DiyStyleTextView(RuntimeEnvironment.getApplication());
        view.setText("ab12c345");
        // Without a regex, setText must add no spans across the eight characters.
        assertEquals(0, ((Spanned) view.getText()).getSpans(0, 8, Object.class).length);

        // Only text set after setColorRegex is coloured; \d+ finds the runs 12 and 345 in
        // ab12c345, giving two ClickableSpans in order.
        view.setColorRegex("\\d+", Color.RED).setText("ab12c345");
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals("12", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("345", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        TextPaint paint = new TextPaint();
        // The span's colour shows only through updateDrawState on a paint.
        spans[1].updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
    }
}
