/*
 * Runs the onboarding forum search screen. The search box's text is debounced and switch-mapped
 * into searches whose results SearchTextSubscriber consumes. Pressing enter or search submits the
 * query to the adapter, and searchForums can fetch a result page directly. The activity's fields
 * are shared with many small listener classes that receive the activity, so those fields form the
 * state they read and change. A delayed runnable is posted half a second after creation. The
 * bottom button starts disabled and is switched through setBottomButtonEnabled.
 */
package com.syledor.tapatalkpro.directory.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tapatalk.base.analytics.TapatalkTracker;
import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.view.TapaTalkLoading;
import com.tapatalk.rugertalkcomforum.R;

import core.common.shared.util.ListUtils;
import d.c.b.z.StringUtils;
import d.c.b.s.CollectionUtils;
import app.pro.base.BaseActivity;
import app.pro.main.directory.onboarding.BottomClickListener;
import app.pro.main.directory.onboarding.ClearClickListener;
import app.pro.main.directory.onboarding.DelayedStartRunnable;
import app.pro.main.directory.onboarding.ForumItemDecoration;
import app.pro.main.directory.onboarding.NavigationClickListener;
import app.pro.main.directory.onboarding.ObForumSearchAdapter;
import app.pro.main.directory.onboarding.OnboardingActivityManager;
import app.pro.main.directory.onboarding.SearchAdapterCallback;
import app.pro.main.directory.onboarding.SearchAdapterListener;
import app.pro.main.directory.onboarding.SearchListListener;
import app.pro.main.directory.onboarding.SearchTextFunction;
import app.pro.main.directory.onboarding.SearchTextSubscriber;
import app.pro.main.forum.search.ForumSearchRequest;
import d.g.a.a.a.LockedTask;
import d.g.a.a.a.TaskHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ObForumSearchActivity extends BaseActivity {

    public Toolbar toolbar;
    public ObForumSearchAdapter adapter;
    public RecyclerView recyclerView;
    public EditText searchInput;
    public TapaTalkLoading loadingView;
    public String keyword;
    public ArrayList<TapatalkForum> forums;
    public ImageView clearButton;
    /**
     * Set when the user presses enter or search in the input field.
     */
    public boolean searchSubmitted;

    /**
     * Guards searchForums so that a second request is not started while one is still pending.
     */
    public boolean searching;
    public Subscription searchSubscription;
    public String fromSource;
    public TextView bottomView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.TkOnboardingGreyStyle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ob_search_forum);

        Intent intent = getIntent();
        // Source of the launch; null when the intent has no such extra.
        fromSource = intent.getStringExtra("key_data_from");

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_search_forum);
        loadingView = findViewById(R.id.ob_forum_list_loading);
        clearButton = findViewById(R.id.clear);
        searchInput = findViewById(R.id.search);
        bottomView = findViewById(R.id.ob_bottom_view);

        // The same list instance is handed to the adapter below, so both see the same forums.
        forums = new ArrayList<>();

        searchInput.setOnKeyListener(new SearchKeyListener(this));
        searchInput.setOnTouchListener(new SearchTouchListener(this));

        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);

        // post the delayed task through a lock-guarded chain of weakly held runnables
        ReentrantLock lock = new ReentrantLock();
        LockedTask runnableChain = new LockedTask(lock, null);
        Handler handler = new TaskHandler();
        LockedTask delayedRef = new LockedTask(lock, new DelayedStartRunnable(this));
        // The links are rewired only while holding the lock. Unlocking in finally releases it even
        // if an assignment throws.
        runnableChain.lock.lock();
        try {
            if (runnableChain.next != null) {
                runnableChain.next.prev = delayedRef;
            }
            delayedRef.next = runnableChain.next;
            runnableChain.next = delayedRef;
            delayedRef.prev = runnableChain;
        } finally {
            runnableChain.lock.unlock();
        }
        // The runnable runs 500 ms after creation rather than immediately.
        handler.postDelayed(delayedRef.wrapped, 500L);

        // The bottom button stays disabled until something calls setBottomButtonEnabled(true).
        setBottomButtonEnabled(false);

        // init layout
        toolbar.setNavigationIcon(ListUtils.getDrawable(this, R.drawable.ic_ab_back_dark));
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        clearButton.setBackground(ListUtils.getDrawable(this, R.drawable.explore_search_deleteicon));
        // The clear button stays hidden until listeners decide to show it.
        clearButton.setVisibility(View.GONE);

        bottomView.setOnClickListener(new BottomClickListener(this));

        recyclerView.addOnScrollListener(new SearchListListener(this));

        adapter = new ObForumSearchAdapter(this, new SearchAdapterListener(this));
        adapter.forumList = forums;
        adapter.callback = new SearchAdapterCallback(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ForumItemDecoration(this), RecyclerView.NO_POSITION);
        recyclerView.setAdapter(adapter);
        // Debouncing by 400 ms collapses rapid typing into one emission. switchMap then drops the
        // pending work of an older query when a newer one arrives, so stale results are not
        // delivered.
        RxTextView.textChanges(searchInput)
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .switchMap(new SearchTextFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new SearchTextSubscriber(this));

        OnboardingActivityManager.getInstance().add(this);
    }

    /**
     * Enabled and disabled states differ in clickability, text colour and background colour, which
     * are always updated together.
     */
    public void setBottomButtonEnabled(boolean enabled) {
        if (enabled) {
            bottomView.setEnabled(true);
            bottomView.setTextColor(getResources().getColor(R.color.text_white));
            bottomView.setBackgroundColor(getResources().getColor(R.color.blue_2092f2));
        } else {
            bottomView.setEnabled(false);
            bottomView.setTextColor(getResources().getColor(R.color.text_gray_99));
            bottomView.setBackgroundColor(getResources().getColor(R.color.all_white));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TapatalkTracker.getInstance().trackEvent("ob_search_viewed");
    }

    public void searchForums() {
        // An empty input never starts a search, and neither does a request already in flight.
        if (StringUtils.isEmpty(searchInput.getText().toString())) {
            return;
        }
        if (searching) {
            return;
        }
        searching = true;
        adapter.showLoading();
        // The search uses the keyword field, not the current input text directly.
        new ForumSearchRequest(this).search(keyword, 1, 1, null, "all", 1)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ForumSearchRequest.SearchResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shown as a search without an answer.
                        onNext(null);
                    }

                    @Override
                    public void onNext(ForumSearchRequest.SearchResult result) {
                        adapter.hideLoading();
                        searching = false;
                        loadingView.setVisibility(View.GONE);
                        // A null result shows a network-error row, and an empty successful result
                        // shows a no-data row. Either row appears only when the adapter holds
                        // nothing yet; a null result leaves rows already shown as they are.
                        // Otherwise the returned forums are handed to addForums under the
                        // "forum_search_data" type.
                        if (result == null && CollectionUtils.isEmpty(adapter.getDataList())) {
                            adapter.getDataList().clear();
                            adapter.getDataList().add("no_data_net_error");
                            adapter.notifyDataSetChanged();
                        } else if (result == null) {
                            return;
                        } else if (result.success && CollectionUtils.isEmpty(result.forums)
                                && CollectionUtils.isEmpty(adapter.getDataList())) {
                            adapter.getDataList().clear();
                            adapter.getDataList().add("no_data");
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.dataType = "forum_search_data";
                            adapter.addForums((ArrayList) result.forums);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * Holds the activity weakly so the listener attached to the input does not keep a finished
     * activity reachable.
     */
    public static class SearchKeyListener implements View.OnKeyListener {

        public WeakReference<ObForumSearchActivity> activityRef;

        public SearchKeyListener(ObForumSearchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Once the activity is gone or finishing, the key is consumed by returning true.
            if (activityRef == null || activityRef.get() == null ||
                    activityRef.get().isFinishing()) {
                return true;
            }

            // One press sends a down and an up event; only the down submits.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_SEARCH)) {
                // A still-running search subscription is cancelled before the adapter is told
                // about the submit.
                if (activityRef.get().searchSubscription != null) {
                    if (!activityRef.get().searchSubscription.isUnsubscribed()) {
                        activityRef.get().searchSubscription.unsubscribe();
                    }
                }
                activityRef.get().searchSubmitted = true;
                CollectionUtils.hideSoftKeyboard(activityRef.get(), activityRef.get().searchInput);
                activityRef.get().adapter.onSearchSubmit();
                activityRef.get().searchInput.clearFocus();
                activityRef.get().searchInput.setCursorVisible(false);
            }
            // Returning false lets the EditText go on handling the key normally.
            return false;
        }
    }

    /**
     * On touch-down, focuses the input, shows the cursor and moves the caret to the end of the
     * text. Returning false leaves normal touch handling in place.
     */
    public static class SearchTouchListener implements View.OnTouchListener {

        public WeakReference<ObForumSearchActivity> activityRef;

        public SearchTouchListener(ObForumSearchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activityRef.get().searchInput.requestFocus();
                activityRef.get().searchInput.setCursorVisible(true);
                activityRef.get().searchInput.setSelection(
                        activityRef.get().searchInput.getEditableText().length());
            }
            return false;
        }
    }

}
