/*
 * Compound button made of an icon and a label, styled from the ImageWithTextView attributes and
 * inflated into this layout. A tap on the imgtextbt_rl_imgview container passes this button to the
 * registered ViewAction's accept method.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;

/**
 * 图标文字按钮
 */
public class ImageTextButton extends LinearLayout {
    private Context context;
    private Drawable icon;
    private String text;
    private int textColor;
    private float textSize;
    private ViewAction listener;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // SetAttrs
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ImageWithTextView);
        icon = a.getDrawable(0);
        text = a.getString(1);
        // With no color attribute the text is transparent, so the label shows only when a color is
        // given.
        textColor = a.getColor(2, Color.TRANSPARENT);
        // The default of 16 sp becomes pixels, for example 48 px at scaledDensity 3. initView
        // applies the value as pixels, so it is not scaled a second time.
        textSize = a.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        // initView applies the fields read above, so it must run after them.
        initView();
        a.recycle();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_imgtextbt, this, true);
        RelativeLayout imageView = rootView.findViewById(R.id.imgtextbt_rl_imgview);
        ImageView image = rootView.findViewById(R.id.imgtextbt_iv_imgview);
        TextView textView = rootView.findViewById(R.id.imgtextbt_iv_textview);

        image.setImageDrawable(icon);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 点击事件
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at tap time, so it can be set after inflation; with none
                // set, the tap does nothing.
                if (listener != null) {
                    listener.accept(ImageTextButton.this);
                }
            }
        });
    }

    public void setOnImageWithTextViewClickListener(ViewAction listener) {
        this.listener = listener;
    }
}
