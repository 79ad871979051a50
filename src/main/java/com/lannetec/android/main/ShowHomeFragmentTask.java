package com.lannetec.android.main;

import com.lannetec.android.main.subfragment.BackgroundStoryFragment;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

class ShowHomeFragmentTask implements Runnable
{
    final MainActivity activity;
    private final GmUser user;

    ShowHomeFragmentTask(MainActivity activity, GmUser user)
    {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run()
    {
        // A second user posted before the first task ran finds the activity off the bus already.
        if (!EventBusHolder.getBus().isRegistered(activity)) {
            return;
        }
        // The activity leaves the bus first, even when no fragment is shown: the fragment shown
        // below asks for pushes (6001) that post the user again.
        EventBusHolder.getBus().unregister(activity);
        // Organization 0 shows BackgroundStoryFragment and any other value shows MainHomeFragment;
        // a null user shows nothing.
        if (user != null && user.getOrganization() == 0) {
            activity.showFragment("", BackgroundStoryFragment.class.getName(), null, false);
        } else if (user != null && user.getOrganization() != 0) {
            activity.showFragment("", MainHomeFragment.class.getName(), null);
        }
    }
}
