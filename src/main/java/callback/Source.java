/*
 * Callback contract: subscribe registers a non-null Listener, whose onResult receives a Result<T>.
 */
package callback;

import androidx.annotation.NonNull;

import markers.ListenerMarker;

public interface Source<T> {
    void subscribe(@NonNull Listener<T> listener);

    interface Listener<T> {
        @ListenerMarker
        void onResult(Result<T> result);
    }
}
