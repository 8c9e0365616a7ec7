/*
 * Pairs a bitmap with a title for one grid cell, which GridViewAdapter draws with the picture over
 * the text.
 */
package bean;

import android.graphics.Bitmap;

public class ImageItem {
	private Bitmap image;
	private String title;
	public ImageItem(Bitmap image, String title) {
		super();
		this.image = image;
		this.title = title;
	}
	public Bitmap getImage() {
		return image;
	}
	public String getTitle() {
		return title;
	}
}
