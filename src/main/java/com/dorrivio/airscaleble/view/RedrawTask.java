/*
 * Runnable that turns off MyPagerView scrolling through its static flag, sets the drawer's
 * longPressed flag and shows the point at the drawer's touchIndex.
 */
package com.dorrivio.airscaleble.view;

class RedrawTask implements Runnable {
	final LineGraphDrawer drawer;

	RedrawTask(LineGraphDrawer drawer){
		this.drawer = drawer;
	}

	@Override
	public void run() {
		MyPagerView.scrollEnabled = false;
		this.drawer.longPressed = true;
		this.drawer.showPointAt(drawer.touchIndex);
	}
}
