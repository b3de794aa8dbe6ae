/*
 * Single-method callback; BlockPuzzleDialog answers it by loading a new captcha.
 */
package com.valletix.smslogin.listener;

public interface MoveFailListener {
    /**
     * 移动失败，图片继续拉回
     */
    public void MoveFail();
}
