package com.galvarix.thenewsbrief.InterFace;

public interface OnLoadMoreListener {
    /**
     * The count arrives as a String, so parse it before doing arithmetic.
     */
    void onLoadMore(String totalItemCount);
}
