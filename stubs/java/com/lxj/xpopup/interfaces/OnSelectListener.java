// Stand-in for the XPopup library (not served): callback of an item list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
