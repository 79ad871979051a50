/*
 * Lazily creates one shared factory on the first getIntance call and builds guide screens from a
 * GuideData entry; each create call returns a new fragment or popup window bound to that entry.
 */
package com.lannetec.android.main.guide;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.guide.view.GuideBaseFragment;
import com.lannetec.android.main.guide.view.GuideBasePopWindow;

public class GuideFragmentFactory {
	private static GuideFragmentFactory intance;
    public static GuideFragmentFactory getIntance(){
    	if(intance == null){
    		intance = new GuideFragmentFactory();
    	}
    	return intance;
    }
	public GuideBaseFragment createGuideFragment(GuideData data){
		return new GuideBaseFragment(data);
	}
	public GuideBasePopWindow createGuideDialog(BaseActivity activity,GuideData data){
		return new GuideBasePopWindow(activity,data);
	}
}
