/*
 * A Button that holds a verification-code button's idle and suffix texts and a length, with
 * chainable setters, and onDestroy to restore the idle label and re-enable it.
 */
package com.midelin.finance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

//获取验证码按钮，倒计时由界面自己完成
public class TimeButton extends Button {
    private String textAfter = "s";
    private String textBefore = "获取验证";
    private long lenght = 60 * 1000;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setters return this, so calls can chain, e.g. setTextBefore(...).setLenght(...).
     */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    //恢复到未计时的样子
    public void onDestroy() {
        setText(textBefore);
        setEnabled(true);
    }
}
