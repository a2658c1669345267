// Stand-in for room-rxjava2's androidx.room.RxRoom (not served here)
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds only what the DAO implementations call: {@link #createObservable}, used for DAO methods
 * that return an RxJava 2 {@code Observable}. Written from those callers.
 */
public final class RxRoom {

    /** Marker pushed through the pipeline each time the query has to be (re)run. */
    private static final Object RUN_QUERY = new Object();

    private RxRoom() {
    }

    /**
     * An Observable that runs {@code callable} when subscribed to and again every time the
     * database's InvalidationTracker reports a change in one of {@code tableNames}. A null result
     * emits nothing. The query runs on the database's query executor, or on its transaction
     * executor when {@code inTransaction} is true (the callable opens the transaction itself), so
     * a database built with a direct executor runs it synchronously. Disposing removes the
     * tracker observer (on the same executor, since removing it can touch the database).
     */
    public static <T> Observable<T> createObservable(final RoomDatabase database,
            final boolean inTransaction, final String[] tableNames, final Callable<T> callable) {
        final Executor executor =
                inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
        final Scheduler scheduler = Schedulers.from(executor);
        // Room's own RxRoom maps each run with flatMapMaybe; this one uses concatMapMaybe.
        return invalidations(database, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .concatMapMaybe(ignored -> Maybe.fromCallable(callable));
    }

    /**
     * Emits {@link #RUN_QUERY} once right after the tracker observer is registered (so no change
     * between the first read and the registration is missed), then once per reported change.
     */
    private static Observable<Object> invalidations(final RoomDatabase database,
            final String[] tableNames) {
        return Observable.create(emitter -> {
            final InvalidationTracker tracker = database.getInvalidationTracker();
            final InvalidationTracker.Observer observer =
                    new InvalidationTracker.Observer(tableNames) {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            if (!emitter.isDisposed()) {
                                emitter.onNext(RUN_QUERY);
                            }
                        }
                    };
            tracker.addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(() -> tracker.removeObserver(observer)));
            if (!emitter.isDisposed()) {
                emitter.onNext(RUN_QUERY);
            }
        });
    }
}
