/*
 * Holds one tile's images, name, links and HTML as public fields; the five-argument constructor
 * fills only the grid image, name, URL, HTML and firstIndex.
 */
package com.brirovex;

import android.graphics.Bitmap;

public class TileViewBean {

	public Bitmap tileadgridimg;

	public String appHtml, appName, appUrl,appUrl1,appHtml1;

	public boolean firstIndex;

	public Bitmap tileadlistimg;

	public TileViewBean() {

	}

	public TileViewBean(Bitmap tileadimg, String name, String url, String html,
			boolean flag) {
		this.tileadgridimg = tileadimg;
		this.appHtml = html;
		this.appName = name;

		this.appUrl = url;
		this.firstIndex = flag;

	}
}
