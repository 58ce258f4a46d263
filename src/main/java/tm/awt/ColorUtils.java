package tm.awt;

import java.awt.Color;

public class ColorUtils {
    private static final String CL = "ColorUtils";
	
// a function which returns cloned color
    public static Color clone(Color from) {
	if (from == null) return null;
	return new Color(from.getRed(),from.getGreen(),from.getBlue());
    }


// a functions which returns a color which is
//  a-fraction closer of some value than the original color
    public static Color between(Color original, Color target, double ar, double ag, double ab) {
	if (original == null || target == null) return null;
	int r1 = original.getRed();
	int g1 = original.getGreen();
	int b1 = original.getBlue();
	int r2 = target.getRed();
	int g2 = target.getGreen();
	int b2 = target.getBlue();
	// Each channel moves the given fraction toward the target and is truncated, e.g. 100 toward
	// 200 at 0.5 gives 150. Fractions outside 0..1 can push a channel outside 0..255, which the
	// Color constructor rejects.
	return new Color( (int)(r1+ar*(r2-r1)) , (int)(g1+ag*(g2-g1)) , (int)(b1+ab*(b2-b1)) );
    }
	
    public static Color between(Color original, Color target, double a) {
	return between(original,target,a,a,a);
    }
    
    private static final double defaultA = 0.5;
    
    public static Color between(Color original, Color target) {
	return between(original,target,defaultA);
    }
	

// a function which returns color which is
//  a-fraction closer of white than the original color
    public static Color illuminated(Color original, double ar, double ag, double ab) {
	return between(original,Color.white,ar,ag,ab);
    }

    public static Color illuminated(Color original, double a) {
	return illuminated(original,a,a,a);
    }

    public static Color illuminated(Color original) {
	return illuminated(original,defaultA);
    }


// a function which returns color which is
//  a-fraction closer of black than the original color
    public static Color shadowed(Color original, double ar, double ag, double ab) {
	// Equivalent to scaling each channel by 1-a, e.g. 200 at a=0.3 gives 140.
	return between(Color.black,original,1-ar,1-ag,1-ab);
    }

    public static Color shadowed(Color original, double a) {
	return shadowed(original,a,a,a);	   
    }
 
    public static Color shadowed(Color original) {
	return shadowed(original,defaultA);
    }
	
// a function which return a darker of given two colors
    public static Color darkerOf(Color one, Color two) {
	// Darkness is judged by the sum of channels, and a tie returns two. Both colours must be
	// non-null.
	int o = one.getRed() + one.getGreen() + one.getBlue();
	int t = two.getRed() + two.getGreen() + two.getBlue();
	if (o < t) return one; else return two;
    }

// a function which returns Color from the string
// of the format RRGGBB
// or from colour names
    public static Color fromString(String str) {
	try {
	    // The first six characters are read as hex pairs, and extra characters are ignored, e.g.
	    // "ff8000" gives 255,128,0. Shorter or non-hex text falls back to matching the start of a
	    // colour name.
	    int r = Integer.parseInt(str.substring(0,2),16); 
	    int g = Integer.parseInt(str.substring(2,4),16); 
	    int b = Integer.parseInt(str.substring(4,6),16);
	    return new Color(r,g,b);
	}
	catch (Exception e) {
	    // A null str throws here, because the catch block dereferences it too. Unmatched names,
	    // including "transp", return null.
	    String s = str.toLowerCase();
	    // "darkgra" must be tested before "gra"; otherwise dark gray would match gray.
	    if      (s.startsWith("bla")) return Color.black;
	    else if (s.startsWith("blu")) return Color.blue;
	    else if (s.startsWith("cya")) return Color.cyan;
	    else if (s.startsWith("darkgra")) return Color.darkGray;
	    else if (s.startsWith("gra")) return Color.gray;
	    else if (s.startsWith("gre")) return Color.green;
	    else if (s.startsWith("lightgra")) return Color.lightGray;
	    else if (s.startsWith("mag")) return Color.magenta;
	    else if (s.startsWith("ora")) return Color.orange;
	    else if (s.startsWith("pin")) return Color.pink;
	    else if (s.startsWith("red")) return Color.red;
	    else if (s.startsWith("whi")) return Color.white;
	    else if (s.startsWith("yel")) return Color.yellow;
	}
	return null;
    }

// a function which returns a String from a color
    public static String toString(Color color) {
	if (color == null) return new String("transp");
	// Two lowercase hex digits per channel, e.g. red 10 becomes "0a", so the result always has six
	// characters.
	String r = Integer.toHexString(color.getRed());
	if (r.length() == 1) r = new String("0" + r);
	String g = Integer.toHexString(color.getGreen());
	if (g.length() == 1) g = new String("0" + g);
	String b = Integer.toHexString(color.getBlue());
	if (b.length() == 1) b = new String("0" + b);
	return new String(r + g + b);
    }
	 
// a function which checks if value of component is in 0-255 range
// and returns it bounded to such range
    public static int bound(int value) {
	// Clamps a channel value to 0..255.
	if (value > 255) return 255;
	if (value < 0) return 0;
	return value;
    }

    public static void main(String args[]) {
        // Color.decode expects a form such as "#ff8000" or "0xff8000", not the bare RRGGBB that
        // fromString reads.
        System.out.println( Color.decode(args[0]) );
    }

}
