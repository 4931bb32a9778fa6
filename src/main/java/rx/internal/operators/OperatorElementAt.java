package rx.internal.operators;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;

/**
 * Returns a specific item from the source observable identified by a zero-based index.
 * @param <T> the value type
 */
public final class OperatorElementAt<T> implements Observable.Operator<T, T> {

    /**
     * Zero-based position of the wanted item; the constructor rejects negatives.
     */
    final int index;
    final T defaultValue;
    final boolean hasDefault;

    public OperatorElementAt(int index) {
        this(index, null, false);
    }

    private OperatorElementAt(int index, T defaultValue, boolean useDefault) {
        if (index < 0) {
            throw new IndexOutOfBoundsException(index + " is out of bounds");
        }
        this.index = index;
        this.defaultValue = defaultValue;
        this.hasDefault = useDefault;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> subscriber) {
        Subscriber<T> s = new Subscriber<T>() {

            private int currentIndex;

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onCompleted() {
                // Completion with at most index items means the index was never reached. For example,
                // index 2 with 2 items gives currentIndex 2, so the default or an error is sent. Once
                // the item has been found, currentIndex exceeds index and this does nothing.
                if (currentIndex <= index) {
                    if (hasDefault) {
                        subscriber.onNext(defaultValue);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new IndexOutOfBoundsException(index + " is out of bounds"));
                    }
                }
            }

            @Override
            public void onNext(T t) {
                // currentIndex is incremented on every item, including later ones, so only one item
                // can ever match.
                if (currentIndex++ == index) {
                    subscriber.onNext(t);
                    subscriber.onCompleted();
                    unsubscribe();
                }
            }

            @Override
            public void setProducer(Producer p) {
                subscriber.setProducer(new InnerProducer(p));
            }
        };

        subscriber.add(s);
        return s;
    }

    /**
     * Upstream is asked for Long.MAX_VALUE on the first positive request, because every item
     * before the index must arrive while only one goes downstream. compareAndSet makes sure this
     * request is passed on just once.
     */
    static class InnerProducer extends AtomicBoolean implements Producer {
        private static final long serialVersionUID = 1L;
        final Producer actual;

        public InnerProducer(Producer actual) {
            this.actual = actual;
        }

        @Override
        public void request(long n) {
            if (n < 0) {
                throw new IllegalArgumentException("n >= 0 required");
            }
            if (n > 0 && compareAndSet(false, true)) {
                actual.request(Long.MAX_VALUE);
            }
        }

    };
}
