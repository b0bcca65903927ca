package com.galvarix.thenewsbrief.InterFace;

public interface OnLoadMoreListener {
    /**
     * Asks for the next page: its full URL, or for videos its page token.
     */
    void onLoadMore(String nextPageUrl);
}
