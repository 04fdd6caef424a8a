// Stand-in for Bigkoo AlertView (com.bigkoo.alertview): reports the chosen row (-1 for cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
