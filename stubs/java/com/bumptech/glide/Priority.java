// Stand-in for Glide 4's Priority (com.bumptech.glide), see README.
package com.bumptech.glide;

public enum Priority {
    HIGH, NORMAL
}
