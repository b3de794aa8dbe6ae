/*
 * Text view that colors every substring matching a configurable regex. Each public setText goes
 * through the private helper, which finds all matches and wraps each in a ClickableSpan; the
 * span's updateDrawState paints the text in the chosen color, and clicking does nothing.
 * setColorRegex affects only text set afterwards, so the current text is not recolored until
 * setText runs again. With an empty regex the text is passed through as a plain
 * SpannableStringBuilder.
 */
package com.valletix.smslogin.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiyStyleTextView extends AppCompatTextView {

    // 着色文字的正则表达式
    private String colorRegex = "";
    private int color = 0;
    private ArrayList<Integer> indexArr = new ArrayList<>();
    private ArrayList<String> strArr = new ArrayList<>();

    public DiyStyleTextView(Context context) {
        super(context);
    }

    public DiyStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 为匹配的文字设置颜色
     * @param colorRegex 匹配文字的正则表达式
     * @param color 文字颜色
     * @return 当前控件
     */
    public DiyStyleTextView setColorRegex(String colorRegex, int color) {
        this.colorRegex = colorRegex;
        this.color = color;
        return this;
    }

    // 继承自android 最新的设置到 TextView 的方法
    @Override
    public void setText(CharSequence text, final BufferType type) {
        // apply=false makes the helper only build and return the spanned text, so the framework's
        // setText receives it exactly once.
        super.setText(setText(text,false),type);
    }


    private CharSequence setText(CharSequence text, Boolean apply) {
        if (TextUtils.isEmpty(text)) {
            if(apply)super.setText(text);
            return text;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // When this runs from the superclass constructor, field initializers have not run, so
        // colorRegex is still null; TextUtils.isEmpty treats null as empty, and the lists, also
        // null, are never touched.
        if(!TextUtils.isEmpty(colorRegex)) {
            // The lists are fields reused on every call, so they are cleared to drop matches from
            // earlier text.
            indexArr.clear();
            strArr.clear();
            Pattern pattern = Pattern.compile(colorRegex);
            Matcher matcher = pattern.matcher(text);
            // Each match records its text and start; for regex "\\d+" on "a12b3" this gives "12"
            // at 1 and "3" at 4, later spans [1,3) and [4,5).
            while (matcher.find()) {
                strArr.add(matcher.group());
                indexArr.add(matcher.start());
            }

            for (int i = 0; i < indexArr.size(); i++) {
                int index = indexArr.get(i);
                String str = strArr.get(i);
                // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of a match
                // uncolored.
                spannableString.setSpan(new ColorClickableSpan(str), index, index + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if(apply)super.setText(spannableString);
        return spannableString;
    }

    class ColorClickableSpan extends ClickableSpan {

        /**
         * The matched string is accepted but not stored.
         */
        public ColorClickableSpan(String s) {}

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the link color and underline; only the color is overridden here, so
            // matches stay underlined.
            ds.setColor(color);
        }
        @Override
        public void onClick(@NonNull View widget) {

        }


    }

}
