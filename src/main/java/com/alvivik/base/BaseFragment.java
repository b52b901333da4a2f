package com.alvivik.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/** The base of the app's fragments: the progress HUD and screen starts go through the BaseActivity they are in. **/
public class BaseFragment extends Fragment {

    public void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    public void startActivityForClass(Class<?> cls) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), cls));
        }
    }
}
