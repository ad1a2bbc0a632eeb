// Stand-in for Glide 4's DataSource (com.bumptech.glide), see README.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL, REMOTE, MEMORY_CACHE
}
