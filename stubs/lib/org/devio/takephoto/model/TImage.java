// Stand-in for the takephoto library: one taken photo, by the path of its compressed file.
package org.devio.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
