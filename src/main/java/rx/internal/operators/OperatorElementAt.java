package rx.internal.operators;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.c_2;
import rx.e_2;
import rx.i;

/**
 * Returns a specific item from the source observable identified by a zero-based index.
 * @param <T> the value type
 */
public final class OperatorElementAt<T> implements c_2.b<T, T> {

    /**
     * Zero-based position of the wanted item; the constructor rejects negatives.
     */
    final int a;
    final T c;
    final boolean b;

    public OperatorElementAt(int index) {
        this(index, null, false);
    }

    private OperatorElementAt(int index, T defaultValue, boolean useDefault) {
        if (index < 0) {
            throw new IndexOutOfBoundsException(index + " is out of bounds");
        }
        this.a = index;
        this.c = defaultValue;
        this.b = useDefault;
    }

    @Override
    public i<? super T> a(final i<? super T> subscriber) {
        i<T> s = new i<T>() {

            private int c;

            @Override
            public void a(Throwable e) {
                subscriber.a(e);
            }

            @Override
            public void f_() {
                // Completion with at most a items means the index was never reached. For example,
                // index 2 with 2 items gives c == 2, so the default or an error is sent. Once the
                // item has been found, c exceeds a and this does nothing.
                if (c <= OperatorElementAt.this.a) {
                    if (OperatorElementAt.this.b) {
                        subscriber.a_(OperatorElementAt.this.c);
                        subscriber.f_();
                    } else {
                        subscriber.a(new IndexOutOfBoundsException(OperatorElementAt.this.a + " is out of bounds"));
                    }
                }
            }

            @Override
            public void a_(T t) {
                // c is incremented on every item, including later ones, so only one item can ever
                // match.
                if (c++ == OperatorElementAt.this.a) {
                    subscriber.a_(t);
                    subscriber.f_();
                    g_();
                }
            }

            @Override
            public void a(e_2 p) {
                subscriber.a(new InnerProducer(p));
            }
        };

        subscriber.a(s);
        return s;
    }

    /**
     * Upstream is asked for Long.MAX_VALUE on the first positive request, because every item
     * before the index must arrive while only one goes downstream. compareAndSet makes sure this
     * request is passed on just once.
     */
    static class InnerProducer extends AtomicBoolean implements e_2 {
        private static final long serialVersionUID = 1L;
        final e_2 actual;

        public InnerProducer(e_2 actual) {
            this.actual = actual;
        }

        @Override
        public void a(long n) {
            if (n < 0) {
                throw new IllegalArgumentException("n >= 0 required");
            }
            if (n > 0 && compareAndSet(false, true)) {
                actual.a(Long.MAX_VALUE);
            }
        }

    };
}
