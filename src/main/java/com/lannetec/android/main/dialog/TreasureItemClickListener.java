/*
 * On a grid tap, records the tapped missile as the dialog's selection and writes its name, level
 * and attack into the description view.
 */
package com.lannetec.android.main.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lannetec.android.R;
import com.lannetec.android.main.model.missilecenter.MissilesModel;

class TreasureItemClickListener implements AdapterView.OnItemClickListener {
	final TreasureSelectDialog dialog;

	TreasureItemClickListener(TreasureSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The text is cleared first, so tapping a null entry leaves an empty description.
		dialog.descView.setText("");
		if (dialog.adapter.getItem(position) != null) {
			dialog.selectedMissile = (MissilesModel) dialog.adapter
					.getItem(position);
			String name = dialog.selectedMissile.getName();
			// String.valueOf turns a null name into the text null. Example: name Arrow, level 2,
			// attack 40 gives Arrow ,<lv label>2 ,<attack label>40.
			StringBuilder builder = new StringBuilder(String.valueOf(name));
			String lvStr = dialog.getActivity().getResources()
					.getString(R.string.lv);
			StringBuilder builder2 = builder.append(" ,").append(lvStr)
					.append(dialog.selectedMissile.getLevel());
			String gjlStr = dialog.getActivity().getResources()
					.getString(R.string.gongjili);
			String desc = builder2.append(" ,").append(gjlStr)
					.append(dialog.selectedMissile.getAttack()).toString();
			dialog.descView.setText(desc);
		}
	}
}
