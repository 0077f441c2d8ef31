/*
 * Callback interface that reports a click on a child view, given its list position.
 */
package com.wellano.poster.listener;

public interface OnItemChildClickListener {
	/*
	子条目的点击
	*/
	void onItemChildClick(int position);
}
