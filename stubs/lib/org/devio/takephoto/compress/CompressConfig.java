// Stand-in for the takephoto library: how far a taken photo is shrunk (longest side in pixels, file size in bytes).
package org.devio.takephoto.compress;

public class CompressConfig {
    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;
    private boolean reserveRaw = true;

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isReserveRaw() {
        return reserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
