/*
 * Forwards each reply unchanged, status included, to the wrapped callback unless the status is -1.
 * This way callers of queryOrganization (6030) never see cancelled requests.
 */
package com.lannetec.android.main;

import com.android.igetu.map.listener.ResultCallback;

class CancelAwareCallback implements ResultCallback<Object>
{
    private final ResultCallback callback;
    final OutdoorGamePresenter presenter;

    CancelAwareCallback(OutdoorGamePresenter presenter, ResultCallback callback)
    {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onBack(Object o, int arg1)
    {
        if (arg1 != -1) {
            callback.onBack(o, arg1);
        }
    }
}
