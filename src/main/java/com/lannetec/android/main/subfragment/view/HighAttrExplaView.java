/*
 * Shows an explanation card for one special grid attribute. show picks the icon, name, tier colour
 * and description from the attribute type, marks the attribute active or not active and dims the
 * icon when it is inactive. Only then does it make the card visible, and hide makes it invisible
 * again.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;

public class HighAttrExplaView extends BaseViewHolder {
    private View attrIcon;
    private TextView attr;
    private TextView descri;
    private TextView attrMark;

    @Override
    protected void loadUi() {
        attrIcon    = findViewById(R.id.explation_attr1);
        attr        = (TextView)findViewById(R.id.explation_text1);
        descri      = (TextView)findViewById(R.id.attr_descri);
        attrMark    = (TextView)findViewById(R.id.attr_mark);
    }

    /**
     * Types 1 to 4 use the epic text colour and types 5 to 9 the legendary one. For example, type
     * 6 sets the automatic_mf icon with the legendary colour. Any other type leaves the icon, name
     * and description as the previous call set them.
     */
    private void setAttrDescribe(int type, TextView attr, TextView describe, View icon){
        // Super missile bonus(爆破1)
        if(type == 1){
             icon.setBackgroundResource(R.drawable.super_missile1);
             attr.setText(getContext().getString(R.string.boom1_bonus));
             attr.setTextColor(getContext().getResources().getColor(R.color.grid_epic_attr));
             describe.setText(getContext().getString(R.string.boom1_bonus_describe));
        } else if(type == 2){  //Automatic counterattack bonus(自动反击)
            icon.setBackgroundResource(R.drawable.automatic_counter);
            attr.setText(getContext().getString(R.string.zidong_fanji_bonus));
            attr.setTextColor(getContext().getResources().getColor(R.color.grid_epic_attr));
            describe.setText(getContext().getString(R.string.zidong_fanji_bonus_describe));
        } else if(type == 3){  //Strengthen decoy bonus(强化诱饵)
            icon.setBackgroundResource(R.drawable.strengthen_decoy);
            attr.setText(getContext().getString(R.string.qihu_youer_bonus));
            attr.setTextColor(getContext().getResources().getColor(R.color.grid_epic_attr));
            describe.setText(getContext().getString(R.string.qihu_youer_bonus_describe));
        } else if(type == 4){  //Super connect bonus(超级链接)
            icon.setBackgroundResource(R.drawable.super_connnct);
            attr.setText(getContext().getString(R.string.qihu_conn_bonus));
            attr.setTextColor(getContext().getResources().getColor(R.color.grid_epic_attr));
            describe.setText(getContext().getString(R.string.qihu_conn_bonus_describe));
        } else if(type == 5){  //Super missile bonus(爆破2)
            icon.setBackgroundResource(R.drawable.super_missile2);
            attr.setText(getContext().getString(R.string.boom2_bonus));
            attr.setTextColor(getContext().getResources().getColor(R.color.grid_leg_attr));
            describe.setText(getContext().getString(R.string.boom2_bonus_describe));
        } else if(type == 6){  //Automatic mf bonus
            icon.setBackgroundResource(R.drawable.automatic_mf);
            attr.setText(getContext().getString(R.string.zido_kuch_bonus));
            attr.setTextColor(getContext().getResources().getColor(R.color.grid_leg_attr));
            describe.setText(getContext().getString(R.string.zido_kuch_bonus_describe));
        } else if(type == 7) {  //Quick build hub bonus(立即枢纽)
            icon.setBackgroundResource(R.drawable.quick_build_hub);
            attr.setText(getContext().getString(R.string.liji_shuliu_bonus));
            attr.setTextColor(getContext().getResources().getColor(R.color.grid_leg_attr));
            describe.setText(getContext().getString(R.string.liji_shuliu_bonus_describe));
        } else if(type == 8){  //Super bomp bonus(轰炸)
            icon.setBackgroundResource(R.drawable.super_bomp);
            attr.setText(getContext().getString(R.string.str_boom_bonus));
            attr.setTextColor(getContext().getResources().getColor(R.color.grid_leg_attr));
            describe.setText(getContext().getString(R.string.str_boom_bonus_describe));
        } else if(type == 9){  //Shield bonus(护盾)
            icon.setBackgroundResource(R.drawable.super_shield);
            attr.setText(getContext().getString(R.string.str_hudun_bonus));
            attr.setTextColor(getContext().getResources().getColor(R.color.grid_leg_attr));
            describe.setText(getContext().getString(R.string.str_hudun_bonus_describe));
        }
    }

    /**
     * Both the mark's text and its colour switch between the activated and not-activated
     * resources.
     */
    private void setAttrStyle(boolean ifActive, TextView attrMark){
        if(ifActive){    //如果激活了
            attrMark.setText(getContext().getString(R.string.activation));
            attrMark.setTextColor(getContext().getResources().getColor(R.color.attr_activation_textcolor));
        } else {         //如果没有激活
            attrMark.setText(getContext().getString(R.string.no_activation));
            attrMark.setTextColor(getContext().getResources().getColor(R.color.no_attr_textcolor));
        }
    }

    /**
     * An inactive attribute's icon is drawn at half opacity; an active one at full opacity.
     */
    private void setAttrIconBackground(boolean ifActive, View icon){
        if(ifActive){
             icon.setAlpha(1.0f);
        } else {
             icon.setAlpha(0.5f);
        }
    }

    /**
     * Views are bound right away in loadUi, so show can be called as soon as construction returns.
     */
    public HighAttrExplaView(Context concontext, View activityView) {
        super(concontext, activityView);
        loadUi();
    }

     /**
      * Text, colours and alpha are all set before the card becomes visible, so it never appears
      * with the previous attribute's content.
      */
     public void show(boolean ifActive, int attrType) {
         setAttrStyle(ifActive, attrMark);
         setAttrDescribe(attrType, attr, descri, attrIcon);
         setAttrIconBackground(ifActive, attrIcon);
         getBaseView().setVisibility(View.VISIBLE);
     }

    /**
     * INVISIBLE keeps the card's layout space.
     */
    public void hide(){
        getBaseView().setVisibility(View.INVISIBLE);
    }
}
