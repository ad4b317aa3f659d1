/*
 * Base fragment that creates its presenter in onCreate, attaches it once the host activity is
 * created, and forwards lifecycle events to it. The arguments bundle is restored from saved state
 * when present and written back under the same key. Teardown is split: the presenter's onDestroy
 * runs with the view's destruction, and detachView runs only when the fragment leaves its host.
 * The fragment's own loadData reruns whenever it becomes visible after its view exists.
 */
package com.evberia.academy.vowifi.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements FragmentView {

    /**
     * True between onActivityCreated and onDestroyView, and gates the visibility-triggered reload.
     */
    protected boolean viewCreated = false;

    protected Context context;
    protected Bundle arguments;
    protected T presenter;

    public View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not turned into layout
        // params here.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaching here rather than in onCreate means the view from onCreateView already exists
        // when initialize and loadData run.
        if (presenter != null) {
            presenter.attachView(this);
            presenter.initialize();
            presenter.loadData();
        }
        viewCreated = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins; otherwise the supplied arguments are used, or an empty bundle when
        // none were given. After recreation, the bundle stored under "bundle" is used even if
        // getArguments is non-null.
        arguments = savedInstanceState != null ? savedInstanceState.getBundle("bundle") : getArguments() == null ? new Bundle() : getArguments();
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, savedInstanceState);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        // Only clears subscriptions; the view reference stays until onDetach.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (arguments != null) {
            // Uses the same key that onCreate reads, so the arguments survive recreation.
            outState.putBundle("bundle", arguments);
        }
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (presenter != null) {
            presenter.onStart();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls the fragment's own loadData, not the presenter's. A visibility hint that arrives
        // before onActivityCreated is ignored.
        if (isVisibleToUser && viewCreated) loadData();
    }

    public abstract void initView(View view);

    public abstract int getLayoutId();

    public abstract T createPresenter();

    public abstract void loadData();
}
