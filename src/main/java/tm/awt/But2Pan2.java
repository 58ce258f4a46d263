/*
 * Holds a component pair from b and p plus an isVisible flag.
 */
package tm.awt;

import java.awt.Component;

class But2Pan2 {
	public But2Pan2(Component b, Component p, boolean isVisible) { 
		this.b=b; 
		this.p=p;
		this.isVisible = isVisible;
	}
	
   public Component b;
   public Component p;
   public boolean isVisible;      
}
