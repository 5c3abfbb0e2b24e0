/*
 * Forwards each fragment lifecycle callback into one BehaviorSubject so Rx streams can end with
 * the fragment. Creation-side events are emitted after the super call and teardown-side events
 * before it, so a stream bound to PAUSE, STOP, DESTROY_VIEW or DESTROY ends while the fragment is
 * still in the prior state. Subclasses that override these callbacks must call super, or the
 * events stop and bound streams never end.
 */
package app.common.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/** The base of the forum screens' fragments: publishes its lifecycle for RxLifecycle (bindToLifecycle). */
public class BaseFragment extends Fragment implements LifecycleProvider<FragmentEvent> {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still learns the current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        // asObservable hides the subject, so callers can read events but cannot push their own.
        return lifecycleSubject.asObservable();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        // Ends bound streams at the named event. For example, bindUntilEvent(FragmentEvent.PAUSE)
        // subscribed in onResume stops at the next onPause.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Pairs the latest event with its opposite. A stream subscribed after CREATE_VIEW ends at
        // DESTROY_VIEW, after START at STOP, and after RESUME at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
}
