/*
 * A dial pad widget that inflates its keypad layout, writes each tapped key into a phone-number
 * field at the cursor, and passes the same key to an optional DTMF listener. Key taps arrive
 * through onClick, which calls insertAtCursor and then the listener. A long press on zero goes
 * through onLongClick and enters plus instead. The arrow and the number field drive expand and
 * collapse of an ExpandableLayout, and the expanded flag records which of the two the next arrow
 * tap does. The field's soft keyboard is suppressed so that digits come only from the pad, and
 * callers read the cleaned number with getInput.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.base.widgets.expandable.ExpandableLayout;

import java.lang.reflect.Method;

public class KeyboardView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    private View rootView;
    private ExpandableLayout expandableLayout;
    private EditText phoneInput;
    private ImageView arrowImage;
    /**
     * Set by a long press on zero so that the click that ends the same press does not also insert
     * a 0.
     */
    private boolean skipNextZero = false;

    /**
     * True means the next arrow tap expands the pad; expand sets it false and collapse sets it
     * true.
     */
    private boolean expanded = true;

    /**
     * Optional; every key handler checks it for null before calling.
     */
    private DtmfListener dtmfListener;

    public KeyboardView(Context context) {
        this(context, null, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Runs once from every constructor. Every key, the field and the arrow share this instance as
     * their click handler, so onClick dispatches on the view id.
     */
    private void initView(Context context, AttributeSet attrs) {
        rootView = inflate(context, R.layout.view_keyboard, this);
        phoneInput = rootView.findViewById(R.id.tv_phone);
        // Focus goes to the field so its cursor shows where pad input lands, while the soft
        // keyboard is kept off below.
        phoneInput.requestFocus();
        disableSoftInput(phoneInput);

        View number1 = rootView.findViewById(R.id.tv_dialpad_number_1);
        View number2 = rootView.findViewById(R.id.tv_dialpad_number_2);
        View number3 = rootView.findViewById(R.id.tv_dialpad_number_3);
        View number4 = rootView.findViewById(R.id.tv_dialpad_number_4);
        View number5 = rootView.findViewById(R.id.tv_dialpad_number_5);
        View number6 = rootView.findViewById(R.id.tv_dialpad_number_6);
        View number7 = rootView.findViewById(R.id.tv_dialpad_number_7);
        View number8 = rootView.findViewById(R.id.tv_dialpad_number_8);
        View number9 = rootView.findViewById(R.id.tv_dialpad_number_9);
        View number0 = rootView.findViewById(R.id.tv_dialpad_number_0);
        View numberPound = rootView.findViewById(R.id.tv_dialpad_pound);
        View numberStar = rootView.findViewById(R.id.tv_dialpad_star);

        expandableLayout = rootView.findViewById(R.id.expandable_layout);
        arrowImage = rootView.findViewById(R.id.iv_arrow);

        number1.setOnClickListener(this);
        number2.setOnClickListener(this);
        number3.setOnClickListener(this);
        number4.setOnClickListener(this);
        number5.setOnClickListener(this);
        number6.setOnClickListener(this);
        number7.setOnClickListener(this);
        number8.setOnClickListener(this);
        number9.setOnClickListener(this);
        number0.setOnClickListener(this);
        // Only zero also gets a long-press handler, which enters plus.
        number0.setOnLongClickListener(this);
        numberPound.setOnClickListener(this);
        numberStar.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
    }

    //开启禁用
    private void disableSoftInput(EditText mEditText) {
        // On API level 10 and lower, the field gets no input type at all. Newer levels keep the
        // input type and instead switch off the keyboard-on-focus flag by reflection.
        if (Build.VERSION.SDK_INT <= 10){
            mEditText.setInputType(InputType.TYPE_NULL);
        } else {
            // Both method names are tried and any failure is ignored, so whichever method the
            // running platform has takes effect and a missing one does nothing.
            try{
                Method method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(mEditText, false);
            }catch (Exception e) {
            }

            try{
                Method method = EditText.class.getMethod(
                        "setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(mEditText, false);
            }catch (Exception e) {
            }

        }
    }


    /**
     * Hides the pad, shows the down arrow and sets the next arrow tap to expand.
     */
    public void collapse() {
        expandableLayout.collapse();
        arrowImage.setImageResource(R.drawable.down);
        expanded = true;
    }

    /**
     * Places str at the selection end and moves the cursor one place right, which fits the
     * one-character strings that onClick and onLongClick pass. For example, text 123 with the
     * cursor at 1 and str 9 gives 1923 with the cursor at 2. At the end of the text it just
     * appends, and the field moves its own cursor.
     */
    public void insertAtCursor(String str) {
        int i = phoneInput.getSelectionEnd(); //当前光标位置
        StringBuffer sb = new StringBuffer();
        String s = phoneInput.getText().toString();
        if (i >= s.length()) {
            phoneInput.append(str);
        } else if (i == 0) {
            // With the cursor at the start, the new text is str followed by the old text.
            phoneInput.setText(sb.append(str).append(s).toString());
            //设置光标位置
            phoneInput.setSelection(i + 1);
        } else {
            //截取光标前面的字符串
            String s_left = s.substring(0, i);
            String s_right = s.substring(i);
            phoneInput.setText(sb.append(s_left).append(str).append(s_right).toString());
            phoneInput.setSelection(i + 1);
        }
    }

    /**
     * Shows the pad, shows the up arrow and sets the next arrow tap to collapse.
     */
    public void expand() {
        expandableLayout.expand();
        arrowImage.setImageResource(R.drawable.up);
        expanded = false;
    }

    /**
     * Removes the character just before the cursor, not the last character of the text, then moves
     * the cursor back one. For example, 1234 with the cursor at 2 becomes 134 with the cursor at
     * 1. With the cursor at 0, deleteCharAt(-1) throws and the catch leaves the text unchanged.
     */
    public void deleteLastChar() {
        try {
            int i = phoneInput.getSelectionEnd(); //当前光标位置
            String s = phoneInput.getText().toString();
            StringBuffer stringBuffer = new StringBuffer(s);
            stringBuffer.deleteCharAt(i - 1);
            phoneInput.setText(stringBuffer.toString());
            phoneInput.setSelection(i - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims the text, then drops every space and hyphen, so 12 3-4 comes back as 1234; plus, star
     * and pound are kept.
     */
    public String getInput() {
        return phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("-", "");
    }

    @Override
    public void onClick(View v) {
        // Each key inserts its symbol into the field first and then notifies the listener, so the
        // field is already updated when the listener runs.
        switch (v.getId()) {
            case R.id.tv_dialpad_number_1:
                insertAtCursor(String.valueOf(1));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(1));
                }
                break;
            case R.id.tv_dialpad_number_2:
                insertAtCursor(String.valueOf(2));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(2));
                }
                break;
            case R.id.tv_dialpad_number_3:
                insertAtCursor(String.valueOf(3));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(3));
                }
                break;
            case R.id.tv_dialpad_number_4:
                insertAtCursor(String.valueOf(4));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(4));
                }
                break;
            case R.id.tv_dialpad_number_5:
                insertAtCursor(String.valueOf(5));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(5));
                }
                break;
            case R.id.tv_dialpad_number_6:
                insertAtCursor(String.valueOf(6));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(6));
                }
                break;
            case R.id.tv_dialpad_number_7:
                insertAtCursor(String.valueOf(7));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(7));
                }
                break;
            case R.id.tv_dialpad_number_8:
                insertAtCursor(String.valueOf(8));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(8));
                }
                break;
            case R.id.tv_dialpad_number_9:
                insertAtCursor(String.valueOf(9));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(9));
                }
                break;
            case R.id.tv_dialpad_number_0:
                // Releasing a long press still reaches onClick because onLongClick returns false.
                // This case uses up that one click so that plus is not followed by 0.
                if (skipNextZero) {
                    skipNextZero = false;
                    break;
                }
                insertAtCursor(String.valueOf(0));
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey(String.valueOf(0));
                }
                break;
            case R.id.tv_dialpad_pound:
                insertAtCursor("#");
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey("#");
                }
                break;
            case R.id.tv_dialpad_star:
                insertAtCursor("*");
                if (dtmfListener != null) {
                    dtmfListener.onDtmfKey("*");
                }
                break;
            // With expanded true the arrow expands the pad. Otherwise the case falls through and
            // collapses it, the same as a tap on the number field.
            case R.id.iv_arrow:
                if (expanded) {
                    expand();
                    break;
                }
                //否则继续执行下面的分支
            case R.id.tv_phone:
                collapse();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        skipNextZero = true;
        if (dtmfListener != null) {
            dtmfListener.onDtmfKey("+");
        }
        insertAtCursor("+");
        return false;
    }

    /**
     * Replaces the text and puts the cursor at its end, so later pad taps append.
     */
    public void setInput(String number) {
        phoneInput.setText(number);
        phoneInput.setSelection(number.length());//设置光标
    }

    public void setOnDtmfListener(DtmfListener dtmfListener) {
        this.dtmfListener = dtmfListener;
    }

    /**
     * Receives each key as a one-character string: a digit, star, pound or plus.
     */
    public interface DtmfListener {
        void onDtmfKey(String str);
    }
}
