// Stand-in for cptr 1.1.x (com.chanven.lib.cptr), not served; see README.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
