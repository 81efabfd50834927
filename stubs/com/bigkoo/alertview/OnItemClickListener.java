// Stand-in for com.bigkoo.alertview.OnItemClickListener (library "AlertView"): told which button of
// an AlertView was clicked. o is the AlertView; position counts the destructive buttons first, then
// the "others".
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
