/*
 * PageFragment base that exposes its host as BaseActivity; the cast fails for any other host and
 * yields null while the fragment is detached.
 */
package com.lannetec.android.main;

import com.lannetec.android.main.base.PageFragment;

public abstract class BaseFragment extends PageFragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
