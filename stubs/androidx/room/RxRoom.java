// Stand-in for Room's RxJava 2 support. Maven Central serves androidx.room:room-rxjava2 only at 2.0.0
// and 2.8.x: 2.0.0 has no createFlowable(database, inTransaction, tables, callable), the form the first
// commit's SensorsDataDao_Impl calls, and 2.8.x requires room-runtime of exactly its own version, while
// this build's Room is 2.5.0, which the hand-written _Impl classes are made for. This class: a query as
// a Flowable that emits its result on subscription and again whenever one of its tables changes.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposables;

public class RxRoom {

    public static <T> Flowable<T> createFlowable(RoomDatabase database, boolean inTransaction, String[] tableNames,
                                                 Callable<T> callable) {
        return Flowable.<T>create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emit(emitter, database, inTransaction, callable);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(() -> database.getInvalidationTracker().removeObserver(observer)));
            emit(emitter, database, inTransaction, callable);
        }, BackpressureStrategy.LATEST);
    }

    private static <T> void emit(io.reactivex.FlowableEmitter<T> emitter, RoomDatabase database, boolean inTransaction,
                                 Callable<T> callable) {
        if (emitter.isCancelled()) {
            return;
        }
        try {
            T result;
            if (inTransaction) {
                result = database.runInTransaction(callable);
            } else {
                result = callable.call();
            }
            if (result != null) {
                emitter.onNext(result);
            }
        } catch (Exception e) {
            emitter.tryOnError(e);
        }
    }
}
