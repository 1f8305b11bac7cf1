package c.a.a.a;

import com.baidu.xgroup.base.ApplySchedulers;

import io.reactivex.Observable;

/**
 * Shared helpers the repositories and presenters call.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Subscribes on the shared pool and observes on the main thread, see ApplySchedulers.
     */
    public static <T> Observable<T> a(Observable<T> observable) {
        return observable.compose(new ApplySchedulers<T>());
    }

    public static String a(String prefix, int value) {
        return prefix + value;
    }
}
