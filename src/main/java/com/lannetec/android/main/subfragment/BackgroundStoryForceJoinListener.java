/*
 * Relays a successful force selection from ForcesSelectDialog by posting a
 * BackgroundStoryShowHomeTask, built from this listener, through the activity's postToMain.
 */
package com.lannetec.android.main.subfragment;

import com.lannetec.android.main.dialog.ForcesSelectDialog;

class BackgroundStoryForceJoinListener
  implements ForcesSelectDialog.ForcesSelectListener
{
  final BackgroundStoryFragment fragment;

  BackgroundStoryForceJoinListener(BackgroundStoryFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void success()
  {
    this.fragment.getBaseActivity().postToMain(new BackgroundStoryShowHomeTask(this));
  }
}
