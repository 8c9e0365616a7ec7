// Stand-in for the takephoto library: the photos a take produced.
package org.devio.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images = new ArrayList<>();

    public TResult(TImage image) {
        if (image != null) {
            images.add(image);
        }
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
