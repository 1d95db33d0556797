/*
 * Starts activities for a result through a headless fragment added to the caller's activity, then
 * hands each result to a callback registered under its request code. startForResult first moves
 * onto the main thread, and getFragment finds or adds the fragment by tag. The fragment keeps each
 * request's original extras and merges them with the returned data. When instance state is saved,
 * callbacks cannot go into a Bundle, so they are parked in a static map keyed by the fragment's
 * hash code. They are taken back in onCreate or dropped in onResume.
 */
package com.renvonia.common.router;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SparseArrayCompat;

public class ActivityResultUtil {

    private static final String FRAGMENT_TAG = "OnActivityResultInnerFragment";

    public static <T extends FragmentActivity> void startForResult(final T activity, final Intent intent, final int requestCode, final OnActivityResult<T> callback) {
        // Fragment transactions must run on the main thread, so calls from other threads are
        // posted to the main looper instead.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getFragment(activity).startForResult(intent, requestCode, callback);
                }
            });
        } else {
            getFragment(activity).startForResult(intent, requestCode, callback);
        }
    }

    private static InnerFragment getFragment(FragmentActivity activity) {
        // Reusing the tagged fragment means all requests from one activity share one callback map,
        // so request codes must differ.
        InnerFragment innerFragment = (InnerFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (innerFragment == null) {
            innerFragment = new InnerFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().add(innerFragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before startActivityForResult is
            // called on it; commitAllowingStateLoss lets the add proceed even after state was
            // saved.
            fragmentManager.executePendingTransactions();
        }
        return innerFragment;
    }

    private static class CallbackRepository {
        /**
         * Keyed by the hash code of the fragment that saved state, with that fragment's callback
         * map as value; this is held only in process memory.
         */
        public static ArrayMap<Integer, SparseArrayCompat<OnActivityResult>> repository = new ArrayMap<>();
    }

    public static class InnerFragment extends Fragment {

        /**
         * Keyed by request code; a second start with the same code overwrites the earlier
         * callback.
         */
        private SparseArrayCompat<OnActivityResult> mCallbacks = new SparseArrayCompat<>(1);
        private Bundle params;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);

            if (savedInstanceState != null) {

                // 还原参数
                params = savedInstanceState.getBundle("params");

                // 还原回调
                int lastHashCode = savedInstanceState.getInt("callbacksKey");
                // Removing the entry keeps the static map from holding it; if nothing was parked,
                // the empty map created at construction stays.
                SparseArrayCompat<OnActivityResult> cache = CallbackRepository.repository.remove(lastHashCode);
                if (cache != null) {
                    mCallbacks = cache;
                }
            }

        }

        public void startForResult(Intent intent, int requestCode, OnActivityResult callback) {
            // 保存参数
            if (params == null) {
                params = new Bundle();
            }
            // Extras are saved under the request code as a string, e.g. 100 becomes "100", so they
            // can be merged back into the result.
            params.putBundle(String.valueOf(requestCode), intent.getExtras());

            // With a null callback the activity still starts, but its result is ignored in
            // onActivityResult.
            if (callback != null) {
                mCallbacks.put(requestCode, callback);
            }
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            OnActivityResult callback = mCallbacks.get(requestCode);
            if (callback != null) {
                // Removing the callback makes it fire at most once per start.
                mCallbacks.remove(requestCode);
                Intent sourceIntent = new Intent();

                // 还原数据
                Bundle extras = params != null ? params.getBundle(String.valueOf(requestCode)) : null;
                if (params != null) {
                    params.remove(String.valueOf(requestCode));
                }
                // Original extras go in first and the result's extras after, so a key in both
                // takes the result's value, e.g. sent "id"=1, returned "id"=2 gives 2.
                if (extras != null) {
                    sourceIntent.putExtras(extras);
                }

                // 添加数据
                if (data != null) {
                    sourceIntent.putExtras(data);
                }

                callback.onActivityResult(getActivity(), requestCode, resultCode, sourceIntent);
            }

        }

        @Override
        public void onResume() {
            super.onResume();
            // This instance is still alive, so the parked callbacks are not needed.
            CallbackRepository.repository.remove(hashCode());
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Only the int key goes into the Bundle; the callbacks themselves are parked in the
            // static repository under it.
            outState.putInt("callbacksKey", hashCode());
            CallbackRepository.repository.put(hashCode(), mCallbacks);

            if (params != null) {
                outState.putBundle("params", params);
            }

            super.onSaveInstanceState(outState);
        }
    }

    private static class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }
    }

}
