// Stand-in for android.arch.lifecycle:livedata 1.1.1 (not served): the members the support library 28 calls.
// Observers are told of a value while their owner is at least STARTED; main-thread use only.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private T value;
    private boolean hasValue;
    private int activeCount;

    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        // An observer that is already added is skipped here, even with another owner; the
        // library's LiveData throws IllegalArgumentException in that case.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, owner);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removeObserver(observer);
                } else if (event == Lifecycle.Event.ON_START && observers.containsKey(observer)) {
                    changeActive(1);
                    // Every ON_START sends the current value again, even one this observer already
                    // has; the library's LiveData keeps versions and sends only newer values.
                    if (hasValue) {
                        observer.onChanged(value);
                    }
                } else if (event == Lifecycle.Event.ON_STOP && observers.containsKey(observer)) {
                    changeActive(-1);
                }
            }
        });
    }

    public void removeObserver(Observer<? super T> observer) {
        LifecycleOwner owner = observers.remove(observer);
        if (owner != null && isActive(owner)) {
            changeActive(-1);
        }
    }

    protected void setValue(T value) {
        this.value = value;
        hasValue = true;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> e : new ArrayList<>(observers.entrySet())) {
            if (isActive(e.getValue())) {
                e.getKey().onChanged(value);
            }
        }
    }

    public T getValue() {
        return hasValue ? value : null;
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private static boolean isActive(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private void changeActive(int delta) {
        boolean wasActive = activeCount > 0;
        activeCount += delta;
        if (!wasActive && activeCount > 0) {
            onActive();
        } else if (wasActive && activeCount == 0) {
            onInactive();
        }
    }
}
