// Stand-in for io.objectbox.android.ObjectBoxLiveData (objectbox-android; the served versions are built on
// androidx, while the app observes android.arch LiveData): a LiveData of a query's results.
package io.objectbox.android;

import android.arch.lifecycle.LiveData;

import io.objectbox.query.Query;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

/** Holds the results of a query and refreshes them while it has active observers. */
public class ObjectBoxLiveData<T> extends LiveData<List<T>> {
    private final Query<T> query;
    private final DataObserver<List<T>> listener = data -> postValue(data);
    private DataSubscription subscription;

    public ObjectBoxLiveData(Query<T> query) {
        this.query = query;
    }

    @Override
    protected void onActive() {
        if (subscription == null) {
            subscription = query.subscribe().observer(listener);
        }
    }

    @Override
    protected void onInactive() {
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
    }
}
