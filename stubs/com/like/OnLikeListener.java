// Stand-in for LikeButton's OnLikeListener (com.like.OnLikeListener): told after a tap turned the
// button on (liked) or off (unLiked).
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);
    void unLiked(LikeButton likeButton);
}
