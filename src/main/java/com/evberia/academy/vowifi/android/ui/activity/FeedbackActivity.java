/*
 * Feedback form with a contact field, a content field whose length is shown as a count over 200,
 * and a horizontal picture strip that starts with two preset images. The submit button only calls
 * SettingsPresenter.submitFeedback and passes no field values from here. Tapping the strip's add
 * tile only shows a short toast.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.SettingsPresenter;
import com.evberia.academy.vowifi.android.ui.adapter.FeedbackPicAdapter;
import com.evberia.academy.vowifi.android.ui.views.ReadyView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 */

public class FeedbackActivity extends BaseActivity implements ReadyView {

    private Button submitButton;
    private EditText contactInput;
    private EditText contentInput;
    private TextView textCountView;
    private RecyclerView picturesList;
    private FeedbackPicAdapter picturesAdapter;
    private CustomToolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        ToolbarUtils.initToolbar(this, findViewById(R.id.toolbar));
        toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle("意见反馈");
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                onBackPressed();
            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onSearch(String text) {

            }
        });
        textCountView = findViewById(R.id.tv_text_count);
        contactInput = findViewById(R.id.et_feedback_contact);
        contentInput = findViewById(R.id.et_feedback_content);
        picturesList = findViewById(R.id.recyclerview_feedback_pics);
        submitButton = findViewById(R.id.btn_feedback);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation puts the pictures in one row that scrolls sideways.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picturesList.setLayoutManager(mLayoutManager);
        picturesAdapter = new FeedbackPicAdapter(this);
        picturesList.setAdapter(picturesAdapter);
        // No picker is opened here, and the tap only shows a toast.
        picturesAdapter.setListener(new FeedbackPicAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                ToastUtils.showShort("选择图片");
            }
        });

        // Each pass appends an item with the same image address and calls setImages with the same
        // growing list. The first call gets one item and the second gets two.
        List<ImageItem> images = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ImageItem item = new ImageItem();
            item.a("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRSe_XoIGhylt2TW2G4n7iUgHYOUi82A5AVLw&usqp=CAU");
            images.add(item);
            picturesAdapter.setImages(images);
        }

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter is rebuilt from the current length after every edit, so 57
                // characters show 57/200. Nothing here stops input past 200.
                String text = editable.length() + "/200";
                textCountView.setText(text);
            }
        });

        // submitFeedback takes no arguments, and the form is not checked here before it runs.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingsPresenter) presenter).submitFeedback();
            }
        });

    }

    @Override
    public SettingsPresenter createPresenter() {
        // This presenter is the one the submit handler casts to SettingsPresenter.
        return new SettingsPresenter();
    }
}
