/*
 * Text style tied to an Android view, which finds a TextView inside that view by id when
 * constructed.
 */
package com.android.igetu.core.style;

import android.view.View;
import android.widget.TextView;

public class ViewTextStyle extends TextStyle {
    private View view;
    private TextView textView;

    public ViewTextStyle(int kind, View view, int textViewId) {
        super(kind, -1, -1);
        this.view = view;
        // The findViewById call returns null when no child has that id, so getTextView can return
        // null. The cast throws if the view it finds is not a TextView.
        textView = (TextView) findView(textViewId);
    }

    private View findView(int id) {
        return view.findViewById(id);
    }


    public TextView getTextView() {
        return textView;
    }

    public View getView() {
        return view;
    }
}
