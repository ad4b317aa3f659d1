/*
 * Shows the call log list and lets the user filter it, redial, open multi-party entries, delete
 * rows and add numbers to contacts. initView does all the setup: EventBus registration, a contacts
 * observer attached once READ_CONTACTS is granted, the toolbar, the adapter listeners and
 * pull-to-refresh. onDestroyView removes the bus registration and the observer. CallLogPresenter
 * supplies the data through showCallLogs, hideRefresh and onDeleteError. filterMode is the shared
 * state: refresh, the filter popup and change events all use it to choose between loadData (all
 * entries) and reloadCallLogs (missed only).
 */
package com.evberia.academy.vowifi.android.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.CallLogPresenter;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.observer.ProvisionObserver;
import com.evberia.academy.vowifi.android.ui.activity.MultiCallLogActivity;
import com.evberia.academy.vowifi.android.ui.adapter.CallLogAdapter;
import com.evberia.academy.vowifi.android.ui.views.CallLogView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.mvp.BaseFragment;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.evberia.academy.vowifi.base.widgets.popup.PopupBuilder;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通话记录列表
 */
public class CallLogsFragment extends BaseFragment implements CallLogView {
    private CallLogAdapter callLogAdapter;
    private TextView noCallLogsView;
    /**
     * Built on the first long-press and then reused; its confirm handler is replaced each time it
     * is shown.
     */
    private CommonDialog deleteDialog;
    private SwipeRefreshLayout refreshLayout;
    private PopupBuilder filterPopup;
    private CustomToolbar customToolbar;

    private CommonDialog addContactDialog;
    //通讯录监听
    private ProvisionObserver contactObserver;
    /**
     * Read by the refresh listener and by onCallLogsChanged, so each reload keeps the subset last
     * picked in the popup. Only 0 and 1 are ever assigned.
     */
    private int filterMode = 0;// 1：未接；0：全部

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static CallLogsFragment newInstance() {
        Bundle args = new Bundle();

        CallLogsFragment fragment = new CallLogsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calllogs;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops onCallLogsChanged delivery and detaches the contacts observer from the content
        // resolver. Both were set up in initView.
        EventBus.getDefault().unregister(this);
        context.getContentResolver().unregisterContentObserver(contactObserver);
    }

    public CallLogPresenter createCallLogPresenter() {
        return new CallLogPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return createCallLogPresenter();
    }

    @Override
    public void showCallLogs(List<CallLog> data) {
        // Placeholder visibility follows the new data: an empty list shows it and anything else
        // hides it. The adapter gets the list either way.
        noCallLogsView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        callLogAdapter.setData(data);
    }

    @Override
    public void hideRefresh() {
        // Stops the spinner that the swipe gesture started.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDeleteError(int pos) {
        // Closes the confirm dialog if it is open, then drops the row at pos from the adapter; the
        // placeholder shows once the last row is gone.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        callLogAdapter.removeItem(pos);
        noCallLogsView.setVisibility(callLogAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView(View rootView) {
        //添加通讯录联系监听
        contactObserver = new ProvisionObserver();
        // Registered here so change events reach onCallLogsChanged. The registration is removed in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // The contacts observer is attached only if READ_CONTACTS is granted, and it also covers
        // descendant URIs. If the permission is denied, nothing is registered and the rest of
        // setup goes on unchanged.
        AndPermission.with(getContext())
                .runtime()
                .permission(Manifest.permission.READ_CONTACTS)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //监听联系人的变化
                        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {

                    }
                })
                .start();

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        customToolbar = rootView.findViewById(R.id.custom_toolbar);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);

        customToolbar.setRightIcon(R.drawable.filter);
        customToolbar.setTitle(R.string.title_navigation_calllogs);
        refreshLayout.setColorSchemeResources(R.color.app_color);
        // Only the right icon does anything; it opens the filter popup under that icon.
        customToolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {

            }

            @Override
            public void onSearch(String keyword) {

            }

            @Override
            public void onRightIconClick() {
                showFilterPopup();
            }
        });

        ToolbarUtils.setupToolbar(getActivity(), toolbar);

        noCallLogsView = rootView.findViewById(R.id.tv_no_calllogs);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_calllogs);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        callLogAdapter = new CallLogAdapter(getContext());
        recyclerView.setAdapter(callLogAdapter);

        callLogAdapter.setOnItemClickListener(new CallLogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, boolean isGroup, int id) {
                // Returns early on taps that ClickThrottle reports as too rapid, so a quick double
                // tap does not open two screens or place two calls.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                CallLog item = callLogAdapter.getItem(id);
                // Group entries open MultiCallLogActivity with the entry's phone field, start time
                // and duration under fixed string keys, which the receiving screen has to use to
                // read them. Single entries go to the presenter to redial.
                if (isGroup) {
                    Intent intent = new Intent(context, MultiCallLogActivity.class);
                    intent.putExtra("multi_calllog_members_key", item.getPhone());
                    intent.putExtra("multi_calllog_date_key", item.beginTime);
                    intent.putExtra("multi_calllog_duration_key", item.duration);
                    startActivity(intent);
                } else {
                    ((CallLogPresenter) presenter).redial(callLogAdapter.getItem(id));
                }

            }
        });
        // A long-press opens the delete confirmation for that row's index.
        callLogAdapter.setOnItemDeleteListener(new CallLogAdapter.ItemDeleteListener() {
            @Override
            public void onItemLongClick(View view, int position, int id) {
                showDeleteDialog(id);
            }
        });

        callLogAdapter.setOnItemCallListener(new CallLogAdapter.ItemCallListener() {
            @Override
            public void onCall(int id) {
                ((CallLogPresenter) presenter).deleteCallLog(callLogAdapter.getItem(id), id);
            }
        });

        callLogAdapter.setOnAddContactListener(new CallLogAdapter.ItemAddContactListener() {
            @Override
            public void onAddContact(CallLog item) {
                showAddContactDialog(item);
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 0 reloads every entry and mode 1 reloads only missed ones, matching the
                // popup choice.
                if (filterMode == 0){
                    ((CallLogPresenter) presenter).loadData();
                }

                if (filterMode == 1) {
                    ((CallLogPresenter) presenter).reloadCallLogs();
                }
            }
        });
    }

    private void showAddContactDialog(final CallLog item) {

        // The dialog is built once, but both option listeners are set again on every call, so they
        // act on the item passed this time and not on the first one.
        if (addContactDialog == null) {
            addContactDialog = new CommonDialog.Builder(context)
                    .setLayoutId(R.layout.dialog_add_contact)
                    .setCancelable(true)
                    .setSize(0.7f, 0)
                    .create();
        }

        addContactDialog.setOnClickListener(R.id.tv_add_new, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContactDialog.dismiss();
                ((CallLogPresenter) presenter).addToContacts(item);
            }
        });

        addContactDialog.setOnClickListener(R.id.tv_add_to_exist, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContactDialog.dismiss();
                ((CallLogPresenter) presenter).addContact(item);
            }
        });

        // Keeps a repeat call from showing a dialog that is already visible.
        if (!addContactDialog.isShowing()) {
            addContactDialog.show();
        }

    }


    //删除通话记录
    private void showDeleteDialog(final int pos) {
        // Cancel only dismisses, so it is bound once when the dialog is built. Confirm needs the
        // current position, so it is rebound below.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog.Builder(context)
                    .setLayoutId(R.layout.dialog_delete_calllog)
                    .setSize(0.7f, 0)
                    .setCancelable(true)
                    .setOnClickListener(R.id.tv_cancell, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    })
                    .create();
        }
        // Confirm does not dismiss here; onDeleteError closes the dialog when the presenter
        // reports back for that position.
        deleteDialog.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CallLogPresenter) presenter).deleteCallLog(callLogAdapter.getItem(pos), pos);
            }
        });

        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }

    }

    /**
     * 呼叫记录列表过滤弹框
     */
    private void showFilterPopup() {
        // Inflated and wired on first use; later calls only show it again.
        if (filterPopup == null) {
            View contentView = View.inflate(context, R.layout.popwindow_calllog, null);
            filterPopup = new PopupBuilder
                    .PopupBuilderImpl(context)
                    .setContentView(contentView)
                    .setFocusable(true)
                    .setSize(0, 0)
                    .create();
            contentView.findViewById(R.id.tv_all_log).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice first sets the mode so later refreshes and events reload the
                    // same subset. It then reloads now, closes the popup and retitles the toolbar
                    // to match.
                    filterMode = 0;
                    ((CallLogPresenter) presenter).loadData();
                    filterPopup.dismiss();
                    customToolbar.setTitle(R.string.title_navigation_calllogs);
                }
            });
            contentView.findViewById(R.id.tv_not_answer_log).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterMode = 1;
                    ((CallLogPresenter) presenter).reloadCallLogs();
                    filterPopup.dismiss();
                    customToolbar.setTitle(R.string.Show_missed_only);
                }
            });

        }
        // Anchored under the toolbar's right icon on every show.
        filterPopup.showAsDropDown(customToolbar.getRightIcon());
    }

    /**
     * 通话记录变化时刷新列表
     *
     * @param event 变化事件，事件码 111 或 112 时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallLogsChanged(ConnectionEvent event) {
        // Reloads through the same filterMode branches as pull-to-refresh, so the missed-only view
        // survives updates. It runs on the main thread, as the annotation requests.
        if (event.getCode() == 111 || event.getCode() == 112) {
            if (filterMode == 0) {
                ((CallLogPresenter) presenter).loadData();
            }

            if (filterMode == 1) {
                ((CallLogPresenter) presenter).reloadCallLogs();
            }

        }
    }
}
