/*
 * Modal dialog that asks for confirmation of a Prop: it shows the prop's icon and a
 * quality-specific description, and reports the choice through RobotConfirmListener. The prop and
 * listener fields are package-visible because RobotConfirmClickListener reads them and clears the
 * prop after confirming. The views exist only after onCreate inflates robot_confirm_layout, so
 * initViews and its helpers must run from there.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.BaseActivity;

public class RobotConfirmDialog extends Dialog{

    private TextView descriptionText;
    private View iconView;
    private TextView confirmButton;
    private TextView cancelButton;
    private BaseActivity host;
    /**
     * Created during field initialization, before the constructor body sets prop and listener; it
     * reads them only when a click arrives.
     */
    private View.OnClickListener clickListener = new RobotConfirmClickListener(this);
    Prop prop;
    RobotConfirmListener listener;

    public interface RobotConfirmListener{
        public void confirm(Prop prop);
    }

    public RobotConfirmDialog(Context context,BaseActivity host,Prop prop,RobotConfirmListener listener){
        super(context,R.style.MissileCenterUpgradeDialog);

        this.host = host;
        this.prop = prop;
        this.listener = listener;
    }

    private void initViews(){
        this.iconView = findViewById(R.id.robot_icon);
        this.descriptionText = (TextView)findViewById(R.id.text);
        this.confirmButton = (TextView)findViewById(R.id.confirm);
        this.cancelButton = (TextView)findViewById(R.id.cancel);

        this.confirmButton.setOnClickListener(clickListener);
        this.cancelButton.setOnClickListener(clickListener);

        // A null prop leaves the icon and text as the layout defines them.
        if(prop!=null){
            showPropIcon(this.prop);
            this.descriptionText.setText(createStarText(prop.getQuality()));
        }
    }

    private void showPropIcon(Prop prop) {
        // The file path comes from the prop's icon name; an icon value of 12 loads
        // propsicon/12.png through the host activity.
        Bitmap icon = host.loadBitmap("propsicon/"+prop.getIcons()+".png");
        BitmapDrawable drawable = new BitmapDrawable(icon);
        this.iconView.setBackgroundDrawable(drawable);
    }

    // Builds the description text and colours characters 8..10 by the robot's star quality
    private SpannableString createStarText(int quality) {
        SpannableString spannableString = null;

        String str = null;

        // Only qualities 2 to 5 have a string resource here.
        if(quality == 2){
            str = this.getContext().getResources().getString(R.string.xioahao_robot2);
        }else if(quality == 3){
            str = this.getContext().getResources().getString(R.string.xioahao_robot3);
        }else if(quality == 4){
            str = this.getContext().getResources().getString(R.string.xioahao_robot4);
        }else if(quality == 5){
            str = this.getContext().getResources().getString(R.string.xioahao_robot5);
        }

        spannableString = new SpannableString(str);

        if(quality == 2){
            // The end index is exclusive, so indices 8 and 9 are coloured and each string resource
            // needs at least 10 characters; EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to
            // text inserted at either edge.
            spannableString.setSpan(new ForegroundColorSpan(host.getResources().getColor(R.color.two_star_robot_color))
                    , 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(quality == 3){
            spannableString.setSpan(new ForegroundColorSpan(host.getResources().getColor(R.color.three_star_robot_color))
                    , 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(quality == 4){
            spannableString.setSpan(new ForegroundColorSpan(host.getResources().getColor(R.color.four_star_robot_color))
                    , 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(quality == 5){
            spannableString.setSpan(new ForegroundColorSpan(host.getResources().getColor(R.color.five_star_robot_color))
                    , 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_confirm_layout);
        initViews();

        // Outside taps are ignored, but the back key still closes the dialog through the same
        // onBackPressed the buttons use.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

}
