/*
 * Pairs a button with a color in a plain mutable holder.
 */
package tm.awt;

import java.awt.Color;

class Button2Color {
	public Button2Color(Button2 b,Color c) {this.b=b; this.c=c;}
	public Button2 b;
	public Color c;      
}
