/*
 * Shows dialogs built from inflated layouts: a one-button notice, two-button confirm dialogs and
 * two-button dialogs with a text field. Each method first dismisses and drops the dialog held in
 * builder, so one instance shows only one of its dialogs at a time. It then creates a new Dialog,
 * stretches its window to the screen width and sets the layout as content. The buttons report to
 * the caller through OnDialog, OnCheckDialog or OnEditDialog and close the dialog. The edit
 * variants check the trimmed text first. Errors during setup are printed instead of thrown.
 */
package com.solrirel.basemodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.basemodule.R;
import com.solrirel.basemodule.util.EditTextWatcher;
import com.solrirel.basemodule.util.StringUtil;
import com.solrirel.basemodule.view.listener.OnCheckDialog;
import com.solrirel.basemodule.view.listener.OnDialog;
import com.solrirel.basemodule.view.listener.OnEditDialog;

public class AllDialog {

    /**
     * Holds the dialog most recently created by this object. Each show method replaces it, and the
     * button listeners read it at click time.
     */
    public Dialog builder;

    /**
     * Does nothing before any dialog exists. After a dismiss the field keeps its reference, so
     * calling this again dismisses the same dialog again.
     */
    public void dismissDialog(){
        if(builder != null)
            builder.dismiss();
    }

    /**
     * 不可以点返回
     * @param context
     * @param title
     * @param onDialog
     */
    public void confirm_dialog(final Context context, String title, final OnDialog onDialog){
        // The layout is inflated before the old dialog is dismissed, so if inflation throws, the
        // catch leaves the previous dialog on screen.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common,null);
            // Closing the old dialog first keeps two dialogs from this object from being on screen
            // together.
            if(builder != null){
                builder.dismiss();
                builder = null;
            }

            builder = new Dialog(context);
            // A transparent window background replaces the default dialog background, so only the
            // inflated layout's own drawing is visible.
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window features must be requested before content is added, and the content view is
            // set only further down.
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setCanceledOnTouchOutside(true) also makes a dialog cancelable, so
            // setCancelable(false) must come after it. Swapping these two lines would let the back
            // key cancel this dialog.
            builder.setCanceledOnTouchOutside(true);
            builder.setCancelable(false);
            // The width and the content below are applied to a window that is already showing.
            builder.show();

            //获取手机的宽高
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metric);

            WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
            // The width is the full display width in pixels, for example 1080 on a screen 1080
            // pixels wide. The height stays at the window's default.
            layoutParams.width = metric.widthPixels;
            builder.getWindow().setAttributes(layoutParams);

            builder.getWindow().setContentView(view);

            TextView textView = (TextView)view.findViewById(R.id.title);

            // With a null title, the text from the layout stays.
            if(title != null){
                textView.setText(title);
            }
            Button button = (Button)view.findViewById(R.id.common_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the dialog is dismissed before the callback runs, while the two-button
                    // dialogs call back first. The dialog is read from the field when the button
                    // is clicked.
                    builder.dismiss();
                    if(onDialog != null)
                        onDialog.onDialogDismiss();
                }
            });
        }catch (Exception e){
            // A setup failure, such as a missing view id, is only printed, and the dialog may
            // already be showing when it happens.
            e.printStackTrace();
        }
    }

    /**
     * 可以点返回
     * @param context
     * @param title
     * @param onCheckDialog
     */
    public void common_dialog(Context context, String title,final OnCheckDialog onCheckDialog){
        // No cancelable setting is made here, so the Dialog default applies and the back key can
        // close the dialog without calling either callback.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common2,null);
            if(builder != null){
                builder.dismiss();
                builder = null;
            }

            builder = new Dialog(context);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.show();

            //获取手机的宽高
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metric);

            WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
            layoutParams.width = metric.widthPixels;
            builder.getWindow().setAttributes(layoutParams);

            builder.getWindow().setContentView(view);

            TextView textView = (TextView)view.findViewById(R.id.title_text);

            if(title != null){
                textView.setText(title);
            }
            Button btnFalse = (Button)view.findViewById(R.id.button_false);
            Button btnTrue = (Button)view.findViewById(R.id.button_true);
            btnFalse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is captured before the callback runs. If the callback opens
                    // another dialog through this object and so replaces builder, the dismiss
                    // below still closes the dialog whose button was pressed.
                    Dialog dialog = builder;
                    if(onCheckDialog != null){
                        onCheckDialog.onCancelClick();
                    }
                    dialog.dismiss();
                }
            });
            // This works the same way as the cancel button but reports onConfirmClick.
            btnTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = builder;
                    if(onCheckDialog != null){
                        onCheckDialog.onConfirmClick();
                    }
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 可以点返回,可自定义按钮文字
     * @param context
     * @param title
     * @param tvLeft
     * @param tvRight
     * @param onCheckDialog
     */
    public void common_dialog(Context context, String title,String tvLeft,String tvRight,final OnCheckDialog onCheckDialog){
        // This matches the three-argument form but adds optional button labels.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common2,null);
            if(builder != null){
                builder.dismiss();
                builder = null;
            }

            builder = new Dialog(context);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.show();

            //获取手机的宽高
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metric);

            WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
            layoutParams.width = metric.widthPixels;
            builder.getWindow().setAttributes(layoutParams);

            builder.getWindow().setContentView(view);

            TextView textView = (TextView)view.findViewById(R.id.title_text);

            if(title != null){
                textView.setText(title);
            }
            Button btnFalse = (Button)view.findViewById(R.id.button_false);
            Button btnTrue = (Button)view.findViewById(R.id.button_true);

            // A label that StringUtil treats as empty leaves the button text from the layout.
            if(!StringUtil.INSTANCE.isEmpty(tvLeft)){
                btnFalse.setText(tvLeft);
            }

            if(!StringUtil.INSTANCE.isEmpty(tvRight)){
                btnTrue.setText(tvRight);
            }

            btnFalse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = builder;
                    if(onCheckDialog != null){
                        onCheckDialog.onCancelClick();
                    }
                    dialog.dismiss();
                }
            });
            btnTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = builder;
                    if(onCheckDialog != null){
                        onCheckDialog.onConfirmClick();
                    }
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否可以点返回
     * @param context
     * @param title
     * @param isBack
     * @param onCheckDialog
     */
    public void common_dialog(Context context, String title, boolean isBack, final OnCheckDialog onCheckDialog){
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common2,null);
            if(builder != null){
                builder.dismiss();
                builder = null;
            }

            builder = new Dialog(context);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setCancelable runs after setCanceledOnTouchOutside(true), so isBack has the last
            // word. With false, the back key cannot cancel the dialog, even though the
            // touch-outside call had made it cancelable.
            builder.setCanceledOnTouchOutside(true);
            builder.setCancelable(isBack);
            builder.show();

            //获取手机的宽高
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metric);

            WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
            layoutParams.width = metric.widthPixels;
            builder.getWindow().setAttributes(layoutParams);

            builder.getWindow().setContentView(view);

            TextView textView = (TextView)view.findViewById(R.id.title_text);

            if(title != null){
                textView.setText(title);
            }
            Button btnFalse = (Button)view.findViewById(R.id.button_false);
            Button btnTrue = (Button)view.findViewById(R.id.button_true);
            btnFalse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = builder;
                    if(onCheckDialog != null){
                        onCheckDialog.onCancelClick();
                    }
                    dialog.dismiss();
                }
            });
            btnTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = builder;
                    if(onCheckDialog != null){
                        onCheckDialog.onConfirmClick();
                    }
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 可以点返回
     * @param context
     * @param title
     * @param hintData
     * @param editData
     * @param onEditDialog
     */
    public void editDialog(final Context context, String title , String hintData, final String editData, final OnEditDialog onEditDialog){
        // The window setup matches common_dialog with no cancelable changes. The input field is
        // filled before the buttons are wired.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit,null);
            if(builder != null){
                builder.dismiss();
                builder = null;
            }

            builder = new Dialog(context);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.show();

            //获取手机的宽高
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metric);

            WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
            layoutParams.width = metric.widthPixels;
            builder.getWindow().setAttributes(layoutParams);

            builder.getWindow().setContentView(view);

            TextView textView = (TextView)view.findViewById(R.id.title_text);

            if(title != null){
                textView.setText(title);
            }

            final EditText editDataView = (EditText)view.findViewById(R.id.edit_data);

            // A non-empty editData becomes editable text; otherwise a non-empty hintData becomes
            // the hint. For example, editData "" with hintData "Name" gives an empty field with
            // the hint Name.
            if(editData != null && !editData.equals("")){
                editDataView.setText(editData);
            }else if(hintData != null && !hintData.equals("")){
                editDataView.setHint(hintData);
            }else {
                // This branch is reached only when editData is null or empty, so the hint becomes
                // "" and any hint from the layout is cleared.
                editDataView.setHint(editData == null ? "" :editData);
            }

            Button btnFalse = (Button)view.findViewById(R.id.button_false);
            Button btnTrue = (Button)view.findViewById(R.id.button_true);
            btnFalse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = builder;
                    if(onEditDialog != null){
                        onEditDialog.onCancelClick();
                    }
                    dialog.dismiss();
                }
            });
            btnTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks use the trimmed text. Blank input such as three spaces is
                    // refused with a toast, and the dialog stays open.
                    String data = editDataView.getText().toString().trim();
                    if(data.equals("")){
                        Toast.makeText(context,"请输入内容!!!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The comparison is with editData exactly as passed and untrimmed, so an
                    // initial value with surrounding spaces counts as changed when confirmed. A
                    // null editData never matches.
                    if(data.equals(editData)){
                        Toast.makeText(context,"你并没有修改任何文字信息",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Dialog dialog = builder;
                    if(onEditDialog != null){
                        // The text arrives through onDataText before onConfirmClick. Neither runs
                        // without a listener, but the dialog still closes.
                        onEditDialog.onDataText(data);
                        onEditDialog.onConfirmClick();
                    }
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 可以点返回,是否按密码显示
     * @param context
     * @param title
     * @param hintData
     * @param editData
     * @param isTransf
     * @param onEditDialog
     */
    public void editDialog(final Context context, String title , String hintData, final String editData,
                           boolean isTransf, final OnEditDialog onEditDialog){
        // This matches the five-argument editDialog, except that the field can mask its
        // characters.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit,null);
            if(builder != null){
                builder.dismiss();
                builder = null;
            }

            builder = new Dialog(context);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.show();

            //获取手机的宽高
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metric);

            WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
            layoutParams.width = metric.widthPixels;
            builder.getWindow().setAttributes(layoutParams);

            builder.getWindow().setContentView(view);

            TextView textView = (TextView)view.findViewById(R.id.title_text);

            if(title != null){
                textView.setText(title);
            }

            final EditText editDataView = (EditText)view.findViewById(R.id.edit_data);
            // Masking changes only how the characters are drawn. getText still returns the real
            // input, which the confirm checks use.
            if(isTransf)
                editDataView.setTransformationMethod(PasswordTransformationMethod.getInstance());

            if(editData != null && !editData.equals("")){
                editDataView.setText(editData);
            }else if(hintData != null && !hintData.equals("")){
                editDataView.setHint(hintData);
            }else {
                editDataView.setHint(editData == null ? "" :editData);
            }

            Button btnFalse = (Button)view.findViewById(R.id.button_false);
            Button btnTrue = (Button)view.findViewById(R.id.button_true);
            btnFalse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = builder;
                    if(onEditDialog != null){
                        onEditDialog.onCancelClick();
                    }
                    dialog.dismiss();
                }
            });
            btnTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String data = editDataView.getText().toString().trim();
                    if(data.equals("")){
                        Toast.makeText(context,"请输入内容!!!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(data.equals(editData)){
                        Toast.makeText(context,"你并没有修改任何文字信息",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Dialog dialog = builder;
                    if(onEditDialog != null){
                        onEditDialog.onDataText(data);
                        onEditDialog.onConfirmClick();
                    }
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 可以点返回,限制输入长度
     * @param context
     * @param title
     * @param hintData
     * @param editData
     * @param length
     * @param onEditDialog
     */
    public void editDialog(final Context context, String title , String hintData, final String editData, final int length, final OnEditDialog onEditDialog){
        // This matches the five-argument editDialog, plus a maximum input length.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit,null);
            if(builder != null){
                builder.dismiss();
                builder = null;
            }

            builder = new Dialog(context);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.show();

            //获取手机的宽高
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metric);

            WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
            layoutParams.width = metric.widthPixels;
            builder.getWindow().setAttributes(layoutParams);

            builder.getWindow().setContentView(view);

            TextView textView = (TextView)view.findViewById(R.id.title_text);

            if(title != null){
                textView.setText(title);
            }

            final EditText editDataView = (EditText)view.findViewById(R.id.edit_data);
                // The filter is set before setText, and TextView applies filters on setText too,
                // so a longer editData is cut. For example, length 4 turns "abcdef" into "abcd",
                // and confirming "abcd" then counts as a change. A length of 0 allows no input at
                // all.
                editDataView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                // The watcher is added before setText, so it also receives the initial text.
                editDataView.addTextChangedListener(new EditTextWatcher(context, editDataView));

            if(editData != null && !editData.equals("")){
                editDataView.setText(editData);
            }else if(hintData != null && !hintData.equals("")){
                editDataView.setHint(hintData);
            }else {
                editDataView.setHint(editData == null ? "" :editData);
            }

            Button btnFalse = (Button)view.findViewById(R.id.button_false);
            Button btnTrue = (Button)view.findViewById(R.id.button_true);
            btnFalse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = builder;
                    if(onEditDialog != null){
                        onEditDialog.onCancelClick();
                    }
                    dialog.dismiss();
                }
            });
            btnTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String data = editDataView.getText().toString().trim();
                    if(data.equals("")){
                        Toast.makeText(context,"请输入内容!!!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(data.equals(editData)){
                        Toast.makeText(context,"你并没有修改任何文字信息",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Dialog dialog = builder;
                    if(onEditDialog != null){
                        onEditDialog.onDataText(data);
                        onEditDialog.onConfirmClick();
                    }
                    dialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
