// Stand-in for Glide 4's Transition (com.bumptech.glide), see README. Results are set without animation.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
