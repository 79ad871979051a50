/*
 * Asks the player whether to use a skill and reports the answer to a listener passed in the
 * arguments, together with the title text. Confirm reports true; cancel and the back key report
 * false. Each path clears the listener after calling it, so it hears one answer at most.
 */
package com.lannetec.android.main.subfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseFragment;

import java.io.Serializable;

//技能使用选择
public class SkillUseFragment  extends BaseFragment{
    private View.OnClickListener mSubmitClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener!=null){
                mListener.onUse(true);
                mListener=null;
            }
            getBaseActivity().goBack();
        }
    };
    private View.OnClickListener mCancelClik=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener!=null){
                mListener.onUse(false);
                mListener=null;
            }
            getBaseActivity().goBack();
        }
    };
    public  final static String LISTEN_KEY="listener";
    public  final static String TITILE_KEY="tiltle";
    @Override
    public int getFramentResId() {
        return R.layout.target_select_fragmentl;
    }
    /**
     * Extends Serializable so the listener can be stored in the argument Bundle and read back with
     * getSerializable.
     */
    public static interface OnSkillUserListener extends Serializable{
        public void onUse(boolean isUse);
    }
    OnSkillUserListener mListener;
    @Override
    protected void loadUi() {

        Bundle argment= getArguments();
        // With no arguments there is no listener and the title is left unchanged, but both buttons
        // still close the fragment.
        if(argment!=null) {
            mListener=(OnSkillUserListener) argment.getSerializable(LISTEN_KEY);
            setTextViewText(R.id.action_title,argment.getCharSequence(TITILE_KEY));

        }
        findViewById(R.id.confirmed).setOnClickListener(mSubmitClick);
        findViewById(R.id.cancle).setOnClickListener(mCancelClik);
        // A clickable root view takes the taps on its empty area, so they do not pass through to
        // views underneath.
        getView().setClickable(true);
    }
    /**
     * Sets the text only when the id resolves to a TextView; a missing view or a view of another
     * type is ignored.
     */
    protected void setTextViewText(int viewId,CharSequence text){
        View  view=findViewById(viewId);
        if(view instanceof TextView){
            ((TextView) view).setText(text);
        }
    }


    @Override
    public boolean backPressed() {
        if(mListener!=null){
            mListener.onUse(false);
            mListener=null;
        }
        return super.backPressed();
    }

}
