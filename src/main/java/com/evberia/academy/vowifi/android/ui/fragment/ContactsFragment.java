/*
 * Shows a contact list in a sectioned list with sticky headers, and sends each user action to
 * ContactListPresenter, which pushes results back through showContacts, showLoading and
 * hideLoading. Toolbar search, pull-to-refresh, the letter index bar and item taps each either
 * call the presenter or open a detail screen keyed by the contact id. On creation it asks for the
 * contact-read permission and, once that is granted, watches the contacts provider with a content
 * observer. Between initView and onDestroyView it also listens on the default EventBus, where an
 * event with code 112 triggers a reload.
 */
package com.evberia.academy.vowifi.android.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.observer.ProvisionObserver;
import com.evberia.academy.vowifi.android.call.ContactListPresenter;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.ui.activity.ContactInfoActivity;
import com.evberia.academy.vowifi.android.ui.adapter.ContactListAdapter;
import com.evberia.academy.vowifi.android.ui.views.ContactEditView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.ui.weidgets.QuickIndexBar;
import com.evberia.academy.vowifi.android.ui.weidgets.StickyHeaderDecoration;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.adapter.ClickableAdapter;
import com.evberia.academy.vowifi.base.adapter.OnItemClickListener;
import com.evberia.academy.vowifi.base.mvp.BaseFragment;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ContactsFragment extends BaseFragment<ContactListPresenter> implements ContactEditView {
    /**
     * Log tag, used only by the onCreate log line.
     */
    String tag = "ContactsFragment";


    /**
     * The argument bundle is left empty; nothing in this class reads arguments back.
     */
    public static ContactsFragment newInstance() {
        Bundle bundle = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set INVISIBLE rather than GONE when contacts exist, so it keeps its layout space.
     */
    private View emptyView;

    private Toolbar toolbar;
    private CustomToolbar customToolbar;
    private RecyclerView recyclerView;
    private ContactListAdapter adapter;
    private QuickIndexBar quickIndexBar;
    private ProgressBar loadingBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built from the adapter so that section headers follow the adapter's current items.
     */
    private StickyHeaderDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    /**
     * Created in onCreate and registered only from the permission-granted callback; unregistered
     * and nulled in onDestroy.
     */
    private ProvisionObserver contactObserver;

    /**
     * Only the contact id travels under "contact_info", so the detail screen receives an id, not
     * the Contact object.
     */
    private void openContactInfo(Contact contact) {
        Intent intent = new Intent(context, ContactInfoActivity.class);
        intent.putExtra("contact_info", contact.getId());
        startActivity(intent);
    }

    @Override
    public void initView(View view) {

        // Paired with the unregister in onDestroyView, so events arrive only while this view
        // exists.
        EventBus.getDefault().register(this);

        emptyView = view.findViewById(R.id.tv_no_contacts);

        toolbar = view.findViewById(R.id.toolbar);
        ToolbarUtils.setToolbar(getActivity(), toolbar);

        customToolbar = view.findViewById(R.id.custom_toolbar);
        customToolbar.setLeftIcon(R.drawable.add_c);
        customToolbar.setRightIcon(R.drawable.search);
        customToolbar.setTitle(R.string.title_navigation_contacts);


        quickIndexBar = view.findViewById(R.id.quick_index);
        loadingBar = view.findViewById(R.id.progress_loading);

        customToolbar.setSearchHint(R.string.search_hint);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_color);


        customToolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                // 新建联系人
                presenter.addNewContact();
            }

            @Override
            public void onSearch(String query) {
                // Submitted queries lose spaces and dashes, so "123-456 7" is searched as
                // "1234567". The live text listener below passes its text unchanged.
                String searchText = query.replace(" ", "").replace("-", "");
                presenter.searchContacts(searchText);
            }

            @Override
            public void onRightIconClick() {
                // 显示搜索框
                customToolbar.setSearchMode(true);
            }
        });

        customToolbar.setOnSearchTextChangeListener(new CustomToolbar.OnSearchTextChangeListener() {
            @Override
            public void onQueryChanged(String query) {
                presenter.searchContacts(query);
            }
        });

        customToolbar.setOnSearchBackClickListener(new CustomToolbar.OnSearchBackClickListener() {
            @Override
            public void onBack() {
                // Leaving search mode restores the full list through loadContacts, not through the
                // loadData path that refresh uses.
                presenter.loadContacts();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // hideLoading later clears this spinner through setRefreshing(false).
                presenter.loadData();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview_contacts);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ContactListAdapter(context);
        itemDecoration = new StickyHeaderDecoration(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);

        ((ClickableAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int viewId, int position) {

                // Taps that ClickThrottle reports as rapid are dropped before any lookup.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                // The cast relies on every adapter item at a clickable position being a Contact.
                Contact contact = (Contact) adapter.getItem(position);

                openContactInfo(contact);
            }
        });


        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.LetterChangeListener() {


            @Override
            public void onLetterChanged(String letter) {

                // Scans the presenter's list for the first contact whose pinyinFirst equals the
                // letter. The adapter then maps that initial to its own row position, which is
                // used instead of the list index. For example, with contacts starting "A", "B",
                // "C", the letter "C" matches at i = 2 and scrolls to positionOfInitial('C'). If
                // no contact matches, nothing scrolls.
                int k = presenter.getContacts().size();

                for (int i = 0; i < k; i++) {
                    if (letter.equals(presenter.getContacts().get(i).pinyinFirst)) {
                        int pos = adapter.positionOfInitial(presenter.getContacts().get(i).pinyinFirst.charAt(0));
                        if (pos != -1) {
                            // Offset 0 pins the section's first row to the top of the list.
                            layoutManager.scrollToPositionWithOffset(pos, 0);
                        }
                        // Stops at the first match even when the adapter returned -1, so later
                        // contacts are not tried.
                        return;
                    }
                }
            }

            @Override
            public void onLetterReleased() {

            }
        });
    }

    @Override
    public void showContacts(List<Contact> contacts) {
        emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        adapter.setItems(contacts);
    }

    @Override
    public void loadData() {

    }

    @NonNull
    @Override
    public ContactListPresenter createPresenter() {
        return new ContactListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Clears both the progress bar and the pull-to-refresh spinner, so one call ends either
        // kind of load.
        loadingBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe
    public void onContactsChanged(ConnectionEvent connectionEvent) {

        // Every code other than 112 is ignored. With no threadMode given, this runs on the thread
        // that posted the event.
        if (connectionEvent.getCode() == 112) {
            presenter.loadData();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(tag, "onCreate: ");

        // Created before the permission request so that it exists both for the grant callback and
        // for onDestroy.
        contactObserver = new ProvisionObserver();

        // Only onGranted is set, so if the permission is refused, no observer is registered.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_CONTACTS)
                .onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        onPermissionGranted((List<String>) data);
                    }

                    // The true flag also reports changes to URIs beneath Contacts.CONTENT_URI.
                    void onPermissionGranted(List<String> data) {
                        // 注册联系人监听
                        getContext().getContentResolver()
                                .registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
                    }
                }).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().getContentResolver().unregisterContentObserver(contactObserver);
        contactObserver = null;
        // The adapter exists only once initView has run, hence the null check.
        if (adapter != null) {
            adapter.dispose();
        }
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
