/*
 * Builds a title bar by inflating one layout into this RelativeLayout and keeping references to
 * its toolbar, title text, and left and right text, image and container views. All three
 * constructors store the context and run init, so those fields are filled before any setter runs.
 * The setters change text, drawables, pixel sizes and colours on the children. The getters hand
 * out the same live children for further changes by callers. The stored context is reused to load
 * drawables by resource id.
 */
package com.solrirel.basemodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrirel.basemodule.R;
import com.solrirel.basemodule.util.LogUtil;

public class MyTitleView extends RelativeLayout {
    private Context context;
    private View view = null;
    private ImageView leftImg;
    private ImageView righImg;
    private Toolbar toolbars;
    private TextView leftView;
    private TextView rightView;
    private TextView titleText;
    private RelativeLayout leftBtn;
    private RelativeLayout rightBtn;
    private RelativeLayout layouts;

    public MyTitleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The layout is inflated with no parent, so its root's own layout_ attributes are not applied,
     * and addView gives it this RelativeLayout's default parameters. Any id missing from the
     * layout leaves its field null, which is what the null checks in the setters test for.
     */
    private void init(){
        view = LayoutInflater.from(context).inflate(R.layout.item_title,null,false);
        toolbars = (Toolbar)view.findViewById(R.id.toolbars_view);
        toolbars.setBackgroundColor(context.getResources().getColor(R.color.title_bg));
        titleText = (TextView)view.findViewById(R.id.title_text);
        leftBtn = (RelativeLayout)view.findViewById(R.id.left_btn);
        rightBtn = (RelativeLayout)view.findViewById(R.id.right_btn);
        leftView = (TextView)view.findViewById(R.id.left_view);
        rightView = (TextView)view.findViewById(R.id.right_view);
        leftImg = (ImageView)view.findViewById(R.id.left_img);
        righImg = (ImageView)view.findViewById(R.id.right_img);
        layouts = (RelativeLayout)view.findViewById(R.id.layouts);
        addView(view);
    }

    /**
     * Sets the size to 16 in scaled pixels, the unit setTextSize(float) uses, every time text is
     * set. A null text changes neither the size nor the text.
     */
    public void setTitleText(String text){
        if(titleText != null && text != null){
            titleText.setTextSize(16);
            titleText.setText(text);
        }
    }

    /**
     * Unlike the one-argument form, this keeps the current text size. The colour is applied even
     * when text is null.
     */
    public void setTitleText(int color,String text){
        if(titleText != null && text != null){
            titleText.setText(text);
        }
        titleText.setTextColor(color);
    }

    public void setLeftView(String s){
        if(leftView == null){
            LogUtil.e("leftView == null","出错了!!");
            return;
        }
        // Replaces the left image's params with 15 by 0 raw pixels, so the image has no height but
        // still takes 15 pixels of width.
        if(leftImg != null)
            leftImg.setLayoutParams(new RelativeLayout.LayoutParams(15,0));
        leftView.setText(s);
    }

    /**
     * Only the left image changes; the left text view is left as it is.
     */
    public void setLeftView(int src){
        if(leftImg == null){
            LogUtil.e("leftView == null","出错了!!");
            return;
        }
        Drawable drawable = context.getResources().getDrawable(src);
        leftImg.setImageDrawable(drawable);
    }

    /**
     * Only leftView is checked before both the text and the image are set.
     */
    public void setLeftView(String s,int src){
        if(leftView == null){
            LogUtil.e("leftView == null","出错了!!");
            return;
        }
        Drawable drawable = context.getResources().getDrawable(src);
        leftView.setText(s);
        leftImg.setImageDrawable(drawable);
    }

    public void setRightView(String s){
        if(rightView == null)return;
        // Shrinks the right image to 10 by 0 pixels. The text then fills its parent (-1 is
        // MATCH_PARENT) with a 30 pixel right margin.
        if(righImg != null)
            righImg.setLayoutParams(new RelativeLayout.LayoutParams(10,0));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,-1);
        params.setMargins(0,0,30,0);
        rightView.setLayoutParams(params);
        rightView.setText(s);
    }

    public void setRightView(int color,String s){
        if(rightView == null)return;
        // This does the same as setRightView(String), except the image keeps a 10 by 10 pixel box
        // and the text colour is set too.
        if(righImg != null)
            righImg.setLayoutParams(new RelativeLayout.LayoutParams(10,10));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,-1);
        params.setMargins(0,0,30,0);
        rightView.setLayoutParams(params);
        rightView.setText(s);
        rightView.setTextColor(color);
    }

    /**
     * Sets only the right image drawable, although the guard tests rightView.
     */
    public void setRightView(int src){
        if(rightView == null)return;
        Drawable drawable = context.getResources().getDrawable(src);
        righImg.setImageDrawable(drawable);
    }

    public void setRightView(String s,int src){
        if(rightView == null)return;
        Drawable drawable = context.getResources().getDrawable(src);
        rightView.setText(s);
        righImg.setImageDrawable(drawable);
    }

    /**
     * Returns the toolbar whose background init already set. Layout params changed through these
     * getters can be replaced by later calls to the setters above.
     */
    public Toolbar getToobles(){
        return toolbars;
    }

    public TextView getTitleView(){
        return titleText;
    }

    public View getLeftBtn(){
        return leftBtn;
    }

    public View getRightBtn(){
        return rightBtn;
    }

    public TextView getLeftView(){
        return leftView;
    }

    public ImageView getLeftImg(){
        return leftImg;
    }

    public TextView getRightView(){
        return rightView;
    }

    public ImageView getRightImg(){
        return righImg;
    }

    public RelativeLayout getLayouts(){
        return layouts;
    }
}
