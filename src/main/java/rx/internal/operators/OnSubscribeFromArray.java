package rx.internal.operators;

import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;

/**
 * Emits the items of an array to each subscriber, honouring its requests.
 *
 * @param <T> the type of source items
 */
public final class OnSubscribeFromArray<T> implements Observable.OnSubscribe<T> {

    final T[] array;

    public OnSubscribeFromArray(final T[] array) {
        this.array = array;
    }

    @Override
    public void call(Subscriber<? super T> child) {
        child.setProducer(new FromArrayProducer<T>(child, array));
    }

    static final class FromArrayProducer<T>
    extends AtomicLong
    implements Producer {
        private static final long serialVersionUID = 3534218984725836979L;
        /** The immutable array of values to emit. */
        final T[] array;
        /** The child subscriber wanting to receive the values from the array. */
        final Subscriber<? super T> child;
        /** Stores the current read index. */
        int index;

        public FromArrayProducer(Subscriber<? super T> child, T[] array) {
            this.child = child;
            this.array = array;
        }

        /**
         * Path for an unbounded request: emits every item without touching the request count.
         * child.isUnsubscribed() is checked before each item and before completion, so once it
         * returns true nothing more is sent.
         */
        void fastPath() {
            final Subscriber<? super T> child = this.child;
            for (T value : array) {
                // if stoppped, then quit.
                if (child.isUnsubscribed()) {
                    return;
                }
                child.onNext(value);
            }
            if (!child.isUnsubscribed()) {
                child.onCompleted();
            }
        }

        @Override
        public void request(long n) {
            // Zero requests are ignored and negative ones throw.
            if (n < 0L) {
                throw new IllegalArgumentException("n >= 0 required but it was " + n);
            } else
            // only the call that raises the outstanding request from zero emits
            if (n == Long.MAX_VALUE) {
                if (BackpressureUtils.getAndAddRequest(this, n) == 0) {
                    fastPath();
                }
            } else
            if (n != 0L) {
                if (BackpressureUtils.getAndAddRequest(this, n) == 0) {
                    slowPath(n);
                }
            }
        }

        /**
         * The atomic value is the outstanding request count. requestCount is the local budget and
         * emitted counts down as items go out. When the budget runs out, requests added meanwhile
         * are picked up before leaving. For example, request 2 with 3 more arriving during
         * emission: get() is 5, 5 - 2 leaves a budget of 3. After those, 5 - 5 is 0 and
         * addAndGet(-5) returns 0, so the loop exits.
         */
        void slowPath(long requestCount) {
            long emitted = 0L;
            final Subscriber<? super T> child = this.child;
            final T[] array = this.array;
            final int length = array.length;

            int index = this.index;

            for (;;) {

                if (requestCount == 0 || index == length) {
                    requestCount = get() + emitted;

                    if (requestCount == 0) {
                        // The index must be stored before the count can drop to zero, because the
                        // next call that raises it from zero starts from this field.
                        this.index = index;
                        requestCount = addAndGet(emitted);
                        if (requestCount == 0) {
                            break;
                        }
                        emitted = 0;
                    }
                } else {
                    if (child.isUnsubscribed()) {
                        break;
                    }

                    child.onNext(array[index]);

                    index++;

                    // After the last item, the loop returns without lowering the count, so later
                    // requests never restart emission.
                    if (index == length) {
                        if (!child.isUnsubscribed()) {
                            child.onCompleted();
                        }
                        return;
                    }

                    requestCount--;
                    emitted--;
                }
            }
        }
    }
}
