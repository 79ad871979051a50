/*
 * View holder that inflates the map popup layout and puts the given text into its text view;
 * loadUi does nothing.
 */
package com.lannetec.android.main.effect;

import android.content.Context;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;

public class MapPopup extends BaseViewHolder
{
   private String text;

   public MapPopup(Context context, String text)
   {
      super(context, R.layout.layout_map_pop);
      setTextViewText(R.id.textView1, text);
      this.text = text;
   }

   @Override
   protected void loadUi()
   {

   }
}
