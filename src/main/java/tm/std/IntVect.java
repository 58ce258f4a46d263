/*
 * Mutable integer point or offset stored y first, then x, with clamping and containment tests
 * against rectangles given as a top-left position plus a size. The set, translate, minus, bound
 * and scale methods change this object in place. The geometric helpers return new FloatVect values
 * so that fractional results are kept. minus() negates in place and returns this, so a chained
 * call also alters the receiver.
 */
package tm.std;

import java.awt.Point;

/**
* 2D vectors of integers.
*/
public
class IntVect
{	private static final String CL = "IntVect";

	public int	y;
	public int	x;

public IntVect (int	y, int	x)
	{ this.y = y;
	  this.x = x;
	}
public IntVect ()
	{ y = 0;
	  x = 0;
	}
public IntVect (IntVect v)
	{ y = v.y;
	  x = v.x;
	}
public IntVect (Point p)
	{ y = p.y;
	  x = p.x;
	}
public Object clone ()
	{ return new IntVect (y,x);
	}
/**
 * Takes an IntVect, so it overloads rather than overrides Object.equals; a call through an Object
 * reference uses Object.equals instead.
 */
public boolean equals (IntVect	rhs)
	{ if (y == rhs.y && x == rhs.x)
		  return (true);
	  return (false);
	}
/**
 * Strict on both axes: (5,5) is greater than (4,4) but not greater than (5,1).
 */
public boolean greaterThan (IntVect	rhs)
	{ if (y > rhs.y && x > rhs.x)
		  return (true);
	  return (false);
	}
public void bound (IntRect r)
	{
	  // Clamps each coordinate into the inclusive range pos to pos+siz-1: with ypos 10 and ysiz 5,
	  // y=20 becomes 14 and y=3 becomes 10.
	  int yMin = r.ypos;
	  int yMax = r.ypos + r.ysiz - 1;
	  if (y < yMin)
		  y = yMin;
	  else
	  if (y > yMax)
		  y = yMax;
	  int xMin = r.xpos;
	  int xMax = r.xpos + r.xsiz - 1;
	  if (x < xMin)
		  x = xMin;
	  else
	  if (x > xMax)
		  x = xMax;
	}

public void bound (int ypos, int xpos, int ysiz, int xsiz)
	{
	  int yMin = ypos;
	  int yMax = ypos + ysiz - 1;
	  if (y < yMin)
		  y = yMin;
	  else
	  if (y > yMax)
		  y = yMax;
	  int xMin = xpos;
	  int xMax = xpos + xsiz - 1;
	  if (x < xMin)
		  x = xMin;
	  else
	  if (x > xMax)
		  x = xMax;
	}
/**
 * Half-open test: with xpos 0 and xsiz 4, x from 0 to 3 is inside and x=4 is not.
 */
public boolean isContainedIn (IntRect r)
	{ if (x < r.xpos || y < r.ypos || x >= r.xpos + r.xsiz || y >= r.ypos + r.ysiz)
		  return (false);
	  return (true);
	}
public void set (int y, int x)
	{ this.y = y;
	  this.x = x;
	}
public void set (IntVect		v)
	{ this.y = v.y;
	  this.x = v.x;
	}
public IntVect minus ()
	{ y = -y;
	  x = -x;
	  return this;
	}
public void minus (IntVect	rhs)
	{ y -= rhs.y;
	  x -= rhs.x;
	}
public void translate (int dely, int delx)
	{ y += dely;
	  x += delx;
	}
public void translate (IntVect dR)
	{ y += dR.y;
	  x += dR.x;
	}
public double distance (IntVect	rhs)
	{ return Math.sqrt((y-rhs.y)*(y-rhs.y) + (x-rhs.x)*(x-rhs.x));
	}
public double distance (FloatVect rhs)
	{ return Math.sqrt((y-rhs.y)*(y-rhs.y) + (x-rhs.x)*(x-rhs.x));
	}
// foot of the perpendicular from this point onto the line a-b
public FloatVect project (IntVect	a,	// beginOfLine
						  IntVect	b)	// endOfLine
	{ int dy = b.y - a.y;
	  int dx = b.x - a.x;
	  // Horizontal and vertical lines are answered directly, which also keeps m and 1/m below from
	  // dividing by zero.
	  if (dy == 0)
		  return new FloatVect (a.y, x);
	  if (dx == 0)
		  return new FloatVect (y, a.x);
	  // Trace: a=(0,0) and b=(1,1) give m=1; for this=(2,0), u=(2+0)/2=1 and v=(2+0)/2=1, so the
	  // foot is (1,1).
	  double m = (double) dy / (double) dx;
	  double u = a.y + ((y-a.y)*m + (x-a.x)) / (m + 1.0/m);
	  double v = a.x + ((y-a.y) + (x-a.x)/m) / (m + 1.0/m);
	  return new FloatVect (u, v);
	}
public double tg (IntVect	a,	// beginOfLine
				  IntVect	b)	// endOfLine
	{ FloatVect P = project (a,b);
	  // Tangent of the angle at a between the line and the direction to this point, as opposite
	  // side this-to-P over adjacent side a-to-P; for a=(0,0), b=(0,4) and this=(3,4), P is (0,4)
	  // and the result is 3/4=0.75.
	  return distance(P) / a.distance(P);
	}
/**
 * Point rDist away from this one, perpendicular to the segment towards p; the p.x test picks
 * the side. unprojectL takes the opposite side.
 */
public FloatVect unprojectR (IntVect p, double rDist)
	{
	  int dy = p.y - y;
	  int dx = p.x - x;		// C=center of circle (y,x)
	  if (dy == 0)
		  return new FloatVect (y + (p.x > x ? rDist : -rDist), x);
	  if (dx == 0)
		  return new FloatVect (y, x + (p.y < y ? rDist : -rDist));
	  double m = (double) dy / (double) dx;
	  // The offset (delx, -delx*m) is perpendicular to the direction (m,1) and has length rDist;
	  // for this=(0,0), p=(3,3) and rDist=sqrt(2), m=1 and delx=1, which gives (1,-1).
	  double delx = rDist / Math.sqrt(m*m+1);
	  if (p.x > x)
		  return new FloatVect (y+delx, x-delx*m);
	  else
		  return new FloatVect (y-delx, x+delx*m);
	}
public FloatVect unprojectL (IntVect p, double rDist)
	{
	  int dy = p.y - y;
	  int dx = p.x - x;		// C=center of circle (y,x)
	  if (dy == 0)
		  return new FloatVect (y + (p.x < x ? rDist : -rDist), x);
	  if (dx == 0)
		  return new FloatVect (y, x + (p.y > y ? rDist : -rDist));
	  double m = (double) dy / (double) dx;
	  // Same offset with both signs flipped, so the (3,3) example above gives (-1,1).
	  double delx = rDist / Math.sqrt(m*m+1);
	  if (p.x > x)
		  return new FloatVect (y-delx, x+delx*m);
	  else
		  return new FloatVect (y+delx, x-delx*m);
	}
/**
 * Point distance along the way to p and may overshoot it: from (0,0) to (3,4) with distance=10
 * gives (6,8). p equal to this gives NaN.
 */
public FloatVect onWayTo (IntVect	p,
					 double	distance)
	{
	  int dy = p.y - y;
	  int dx = p.x - x;
	  double dist = Math.sqrt (dy*dy + dx * dx);
	  double m = distance / dist;
	  return new FloatVect (y+m*dy, x+m*dx);
	}
/**
 * Integer division truncates toward zero: (0,0) and (3,5) give (1,2).
 */
public IntVect halfWay (IntVect rhs)
	{ return new IntVect ((y + rhs.y)/2, (x + rhs.x)/2);
	}
/**
 * Adds 0.5 and then truncates, which rounds halves up for non-negative results: 3 scaled by 1.5
 * gives 4.5+0.5, so 5.
 */
public void scale (double sy, double sx)
	{ y = (int) (y * sy + 0.5);
	  x = (int) (x * sx + 0.5);
	}
/**
 * Produces the same "(y,x)" text that TextualSerializer.printIntVect writes.
 */
public String toString ()
	{ return new String (new StringBuffer ("(").append (y).append (",").append (x).append (")").toString ());
	}
public FloatVect toFloatVect ()
	{ return new FloatVect (y,x);
	}
}
