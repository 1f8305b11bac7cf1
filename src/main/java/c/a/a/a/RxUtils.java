package c.a.a.a;

import com.baidu.xgroup.base.ApplySchedulers;

import io.reactivex.Observable;

public final class RxUtils {
    private RxUtils() {
    }

    /**
     * Subscribes on the shared pool and observes on the main thread, see ApplySchedulers.
     */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.compose(new ApplySchedulers<T>());
    }
}
