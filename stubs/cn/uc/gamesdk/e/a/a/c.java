// Small working replacement for the UC game SDK's item config that ItemView is built from.
package cn.uc.gamesdk.e.a.a;

public class c {
	private int leftPadding, rightPadding, textColor, selectedTextColor;
	private String icon, selectedIcon, selectedBackground, title;
	private float textSize;

	/** An empty config. */
	public c() {
	}

	public c(int leftPadding, int rightPadding, String icon, String selectedIcon, String selectedBackground,
			String title, float textSize, int textColor, int selectedTextColor) {
		this.leftPadding = leftPadding;
		this.rightPadding = rightPadding;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.selectedBackground = selectedBackground;
		this.title = title;
		this.textSize = textSize;
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
	}

	/** Left padding in dp. */
	public int a() { return leftPadding; }
	/** Right padding in dp. */
	public int b() { return rightPadding; }
	/** Icon path. */
	public String c() { return icon; }
	/** Selected icon path. */
	public String d() { return selectedIcon; }
	/** Title. */
	public String e() { return title; }
	/** Text size. */
	public float f() { return textSize; }
	/** Text colour. */
	public int g() { return textColor; }
	/** Selected text colour. */
	public int h() { return selectedTextColor; }
	/** Selected background path. */
	public String k() { return selectedBackground; }
}
