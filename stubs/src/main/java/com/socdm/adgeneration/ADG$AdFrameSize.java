// Stand-in for the ADG ad library's frame-size enum (not served by any registry): the sizes in dp.
package com.socdm.adgeneration;

public enum ADG$AdFrameSize {
	SP(320, 50);

	private final int width;
	private final int height;

	ADG$AdFrameSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
