package com.ralveno.songyao.activity;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.soldaren.AbstractActivity;

/**
 * A fragment of the app's screens. Its requests answer through basicHandler, which is the host
 * activity's, so the replies reach the host's inflateContentViews.
 */
public class BaseFragment extends Fragment {

    public Handler basicHandler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AbstractActivity, or this cast throws ClassCastException.
        // basicHandler stays null until the fragment is attached.
        basicHandler = ((AbstractActivity) activity).basicHandler;
    }
}
