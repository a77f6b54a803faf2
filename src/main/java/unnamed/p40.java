package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Glide's disk cache strategy for station images. */
public final class p40 {
    public static final DiskCacheStrategy b = DiskCacheStrategy.ALL;
}
