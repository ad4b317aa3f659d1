/*
 * Toolbar with a left icon, a title and a right icon that can switch to a search bar holding a
 * back button and a text field. The icons and title come from layout attributes read before the
 * views are inflated, and setters can change them later. Taps, the keyboard search action and text
 * edits go to three optional listeners that are read at event time, so each can be set or replaced
 * after construction. setSearchMode swaps which half of the bar is visible, and the search back
 * button leaves search mode itself before notifying its listener.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.base.utils.KeyboardUtils;

public class CustomToolbar extends RelativeLayout {
    private Context context;
    private Drawable leftIconDrawable;
    private Drawable rightIconDrawable;
    private String titleText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleView;

    private LinearLayout searchBar;
    private ImageView searchBack;
    private EditText searchEditText;
    private OnToolbarClickListener toolbarListener;
    private OnSearchBackClickListener searchBackListener;
    private OnSearchTextChangeListener searchTextListener;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Must run before initViews, which applies the drawables and title stored here.
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(context, R.layout.view_custom_toolbar, this);
        leftIcon = rootView.findViewById(R.id.iv_left_icon);
        rightIcon = rootView.findViewById(R.id.iv_right_icon);
        titleView = rootView.findViewById(R.id.tv_title);

        searchBar = rootView.findViewById(R.id.search_bar);
        searchBack = rootView.findViewById(R.id.search_back);
        searchEditText = rootView.findViewById(R.id.search_edittext);

        // When the matching attribute is absent the field stays null, or the title is null or
        // empty, and the layout's own icon or text is kept.
        if (leftIconDrawable != null) {
            leftIcon.setImageDrawable(leftIconDrawable);
        }
        if (rightIconDrawable != null) {
            rightIcon.setImageDrawable(rightIconDrawable);
        }
        if (titleText != null && !titleText.isEmpty()) {
            titleView.setText(titleText);
        }
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener == null) return;
                toolbarListener.onLeftIconClick();
            }
        });

        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener == null) return;
                toolbarListener.onRightIconClick();
            }
        });

        searchBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and returns to the normal bar before calling the listener, so
                // the listener sees the toolbar already out of search mode.
                KeyboardUtils.hideKeyboard(searchEditText);
                setSearchMode(false);
                if (searchBackListener != null) {
                    searchBackListener.onBack();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is reported, with surrounding spaces trimmed. Returning
                // false in every case leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (toolbarListener == null) return false;
                    toolbarListener.onSearch(searchEditText.getText().toString().trim());
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (searchTextListener != null) {
                    // The raw, untrimmed text is passed. This also fires for programmatic changes,
                    // such as the clearing done on entering search mode, and then the query is
                    // empty.
                    searchTextListener.onQueryChanged(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar);
        // Indexes 0, 1 and 2 follow the declared order of the CustomToolbar styleable's
        // attributes. recycle releases the array, so nothing may read it afterwards.
        leftIconDrawable = tArray.getDrawable(0);
        rightIconDrawable = tArray.getDrawable(1);
        titleText = tArray.getString(2);
        tArray.recycle();
    }

    /**
     * 切换搜索模式
     *
     * @param searchMode 是否进入搜索模式
     */
    public void setSearchMode(boolean searchMode) {
        // Entering search mode clears the previous query; leaving it keeps the old text in the
        // hidden field.
        if (searchMode) {
            searchEditText.setText("");
        }
        //平时搜索框隐藏，搜索时搜索框出现，图标和标题隐藏
        searchBar.setVisibility(searchMode ? VISIBLE : INVISIBLE);
        // INVISIBLE rather than GONE keeps each view's space, so the bar's layout does not shift
        // when the mode changes.
        leftIcon.setVisibility(searchMode ? INVISIBLE : VISIBLE);
        rightIcon.setVisibility(searchMode ? INVISIBLE : VISIBLE);
        titleView.setVisibility(searchMode ? INVISIBLE : VISIBLE);

        // Focus is requested in both modes, including right after the field has been hidden.
        searchEditText.requestFocus();
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setLeftIcon(Drawable drawable) {
        leftIcon.setImageDrawable(drawable);
    }

    /**
     * Sets the single listener for both icon taps and the keyboard search action.
     */
    public void setOnClickLister(OnToolbarClickListener listener) {
        this.toolbarListener = listener;
    }

    public void setOnSearchBackClickListener(OnSearchBackClickListener listener) {
        this.searchBackListener = listener;
    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener listener) {
        this.searchTextListener = listener;
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightIcon(Drawable drawable) {
        rightIcon.setImageDrawable(drawable);
    }

    public void setSearchHint(int hint) {
        searchEditText.setHint(hint);
    }

    public void setSearchHint(String hint) {
        searchEditText.setHint(hint);
    }

    public void setTitle(int text) {
        titleView.setText(text);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Receives the icon taps and the submitted search keyword; with no listener set, all three
     * events do nothing.
     */
    public interface OnToolbarClickListener {
        void onLeftIconClick();

        void onSearch(String keyword);

        void onRightIconClick();
    }

    public interface OnSearchBackClickListener {
        void onBack();
    }

    public interface OnSearchTextChangeListener {
        void onQueryChanged(String query);
    }
}
