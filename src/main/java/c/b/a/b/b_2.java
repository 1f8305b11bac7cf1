package c.b.a.b;

import io.reactivex.functions.Consumer;

/**
 * Error handler for permission requests: the failure is only printed.
 */
public final class b_2 implements Consumer<Throwable> {
    public static final b_2 a = new b_2();

    private b_2() {
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
