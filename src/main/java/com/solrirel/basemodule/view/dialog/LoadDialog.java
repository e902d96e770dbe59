/*
 * A loading dialog in the Dialog_bocop style, whose content holds an animated
 * AVLoadingIndicatorView and a hint text. show and dismiss start and stop the indicator along with
 * the window. They record the last call in showSta and print any failure instead of throwing it.
 */
package com.solrirel.basemodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrirel.basemodule.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadDialog extends Dialog {

    private String dialogText = "";
    private Context context;
    /**
     * show sets this and dismiss clears it before the superclass call runs. It therefore reflects
     * the last call made, even when that call failed.
     */
    private boolean showSta = false;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private TextView hintText;

    public LoadDialog(Context context,String dialogText) {
        super(context, R.style.Dialog_bocop);
        this.context = context;
        this.dialogText = dialogText;
        init();
    }

    private void init(){
        View view = View.inflate(context, R.layout.dialog_load, null);
        setContentView(view);
        // Swallow clicks on the content view
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        avLoadingIndicatorView = (AVLoadingIndicatorView)view.findViewById(R.id.avload_view);
        hintText = (TextView)view.findViewById(R.id.hint_text);
        // A null text leaves the hint from the layout.
        if(dialogText != null)hintText.setText(dialogText);
        // The library picks the indicator animation by this class name.
        avLoadingIndicatorView.setIndicator("BallTrianglePathIndicator");
    }

    public void setHintText(String text) {
        if(text != null && hintText != null){
            hintText.setText(text);
        }
    }

    public boolean isShowSta() {
        return showSta;
    }

    @Override
    public void show() {
        try {
            showSta = true;
            super.show();
            // The indicator starts only after the window has been shown.
            if (avLoadingIndicatorView != null)
                avLoadingIndicatorView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            showSta = false;
            // The indicator stops before the window closes.
            if (avLoadingIndicatorView != null)
                avLoadingIndicatorView.hide();
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
