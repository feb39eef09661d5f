// Stand-in for the UC game SDK (not rebuilt): the screen orientation of its own screens.
package cn.uc.gamesdk;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
