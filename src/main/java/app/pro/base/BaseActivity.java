/*
 * Base screen for the app: it republishes each Activity lifecycle callback as an ActivityEvent on
 * a BehaviorSubject. The three LifecycleProvider methods build RxLifecycle transformers from that
 * subject, so subclasses can cut streams off at a lifecycle event. It also installs a given
 * toolbar as the action bar and handles the home item.
 */
package app.pro.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The base of every screen: an AppCompatActivity that publishes its lifecycle for RxLifecycle
 * (bindToLifecycle ends a stream with the screen), keeps its toolbar as the action bar, and
 * finishes when the up arrow is tapped.
 */
public class BaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {

    /**
     * A BehaviorSubject replays the latest event, so a stream bound mid-lifecycle knows the
     * current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public Toolbar toolbar;
    /** Cleared by full-screen screens (onboarding) that do without the usual screen features. */
    public boolean featureEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening events are emitted after super returns, so subscribers see the screen already
        // created, started or resumed.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Closing events are emitted before super, so bound streams end while the screen is still
        // intact.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // asObservable hides the subject, so callers can listen but cannot emit events.
        return lifecycleSubject.asObservable();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // The stream ends when the given event arrives, whatever the current state.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The stream ends at the event opposite to the current one; for example, a stream bound
        // after START ends at STOP.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        // A null toolbar is stored but leaves the current action bar as it is.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes the screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
