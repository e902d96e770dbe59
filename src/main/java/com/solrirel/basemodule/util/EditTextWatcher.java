/*
 * Watches an EditText and rejects emoji input. Before each change it saves the current text. When
 * the inserted characters match the emoji pattern, it shows a toast and puts the saved text back
 * with the cursor at the end. Restoring calls setText, which fires this watcher again, so the
 * resetText flag makes that nested pass skip saving and checking, and then the flag clears itself.
 * Text callbacks are forwarded to an optional OnTextWatcher, except onTextChanged during the
 * nested restore pass. Focus changes toggle cursor visibility.
 */
package com.solrirel.basemodule.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明：EditText输入框监听器
 */
public class EditTextWatcher implements TextWatcher, View.OnFocusChangeListener{
    Context context;
    EditText editText;
    private OnTextWatcher onTextWatcher;
    //输入前光标位置
    private int cursorPos;
    //原始输入
    private String inputAfterText;
    //是否要恢复为之前输入
    private boolean resetText;

    public EditTextWatcher(Context context, EditText editText) {
        this.editText = editText;
        this.context = context;
    }

    public EditTextWatcher(Context context, EditText editText, OnTextWatcher onTextWatcher) {
        this.editText = editText;
        this.context = context;
        this.onTextWatcher = onTextWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // While a restore is in progress the saved text is left alone, so the restore's own change
        // cannot overwrite the pre-emoji text.
        if (!resetText) {
            //如果没有在恢复操作，记录输入的位置和点击替换后的数据
            if (editText != null) {
                cursorPos = editText.getSelectionEnd();
            }
            inputAfterText = s.toString();
        }
        if (editText != null) {
            // Focus is requested on every change, including the restore's own change.
            editText.requestFocus();
        }
        if (onTextWatcher != null){
            onTextWatcher.beforeTextChanged(s,start,count,after,editText);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The nested pass caused by the setText below lands in the else branch: it clears the flag
        // and does not notify the listener of the restore.
        if (!resetText) {
            try {
                // Checks only the newly inserted chars, starting where the change starts.
                // For example, a 2-char surrogate pair typed at position 2 checks s[2..4). Any
                // unexpected exception is ignored below.
                if((isEmoji2(s.subSequence(start,start+count).toString())) ){
                    //1.因为是恢复，还是会在触发该方法，此时使恢复位true，下次不再恢复
                    resetText =  true;
                    //2.将恢复为原始的数据
                    ToastHelper.Companion.initialized(context).show("不支持输入表情符号");
                    if (editText != null) {
                        // setText synchronously runs the before, on and after callbacks again with
                        // resetText true; that pass's afterTextChanged still reaches the listener.
                        editText.setText(inputAfterText);
                    }
                    //3.光标置于最后
                    CharSequence text = editText.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable)text;
                        // Example: "hi" plus an inserted emoji becomes "hi" again, with the
                        // selection set to 2.
                        Selection.setSelection(spanText, text.length());
                    }
                }
            } catch (Exception e) {
                // 忽略异常（如截取范围越界），仍通知监听器
            }finally {
                // Runs even when the input was rejected, so the listener still sees the emoji
                // change that was then undone.
                if (onTextWatcher != null) {
                    onTextWatcher.onTextChanged(s,start,before,count,editText);
                }
            }
        } else {
            //1.不在恢复中，改为false.下次继续监听
            resetText = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (onTextWatcher != null){
            onTextWatcher.afterTextChanged(s,editText);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (editText != null) {
            if (hasFocus) {
                editText.requestFocus();
                editText.setCursorVisible(true);
            } else {
                editText.clearFocus();
                editText.setCursorVisible(false);
            }
        }
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // isEmojiCharacter returns true for ordinary characters, so the first char outside its
            // ranges, such as a surrogate half, makes this true; an empty string gives false.
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmoji(String source) {
        String reg = "[\\x{1F600}-\\x{1F64F}]|[\u2702-\u27b0]|[\\x{1F680}-\\x{1F6CF}]|[\\x{1F300}-\\x{1F70F}]|[\u2600-\u26ff]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(source);
        // matches() needs the whole string to be a single character from the ranges, so "a"
        // followed by one of them gives false.
        return m.matches();
    }

    //用正则检测字符串中是否含有emoji表情
    public boolean isEmoji2(String string)
    {
        String reg =        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";;
        Pattern pattern = Pattern.compile(reg, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        // find() succeeds if any part matches; supplementary characters are matched by their
        // UTF-16 surrogate pair with high half D83C or D83D.
        return matcher.find();
    }

    //是否为普通字符（非emoji）
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, newline, carriage return and the listed BMP ranges; surrogates 0xD800
        // to 0xDFFF and 0xFFFE or 0xFFFF fall outside.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    public interface OnTextWatcher {
         void beforeTextChanged(CharSequence s, int start, int count,
                                       int after,View v);
         void onTextChanged(CharSequence s, int start, int before, int count, View v);
         void afterTextChanged(Editable s, View v);
    }

}
