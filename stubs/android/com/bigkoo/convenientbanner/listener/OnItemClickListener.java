/*
 * Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner.listener.OnItemClickListener):
 * reports the position (in the data list) of a clicked page.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
