package tm.std;

/**
 * Coordinates are stored and passed y first, then x, in every constructor and setter, mirroring
 * IntVect.
 */
public class FloatVect {	// two-component float point vector

	public static final String CL = "FloatVect";
	public float y;
	public float x;

	public FloatVect(double _y, double _x) {
		y = (float) _y;
		x = (float) _x;
	}

	public FloatVect(float _y, float _x) {
		y = _y;
		x = _x;
	}

	public FloatVect(int _y, int _x) {
		y = _y;
		x = _x;
	}

	public FloatVect() {
		y = 0;
		x = 0;
	}

	public FloatVect(FloatVect _v) {
		y = _v.y;
		x = _v.x;
	}

	public FloatVect(IntVect _v) {
		y = _v.y;
		x = _v.x;
	}

	public Object clone() {
		return (new FloatVect(y, x));
	}

	public boolean equals(FloatVect _v) {
		if (y == _v.y && x == _v.x) return true;
		else return false;
	}

	/**
	 * Both components must be strictly greater, so this is not a total order: neither (1,3) nor
	 * (2,2) is greater than the other.
	 */
	public boolean greaterThan(FloatVect _another) {
		if (y > _another.y && x > _another.x) return true;
		else return false;
	}

	public void set(float _y, float _x) {
		y = _y;
		x = _x;
	}

	public void set(int _y, int _x) {
		y = _y;
		x = _x;
	}

	public void set(FloatVect _v) {
		y = _v.y;
		x = _v.x;
	}

	public void minus() {
		y = -y;
		x = -x;
	}

	public void minus(FloatVect _v) {
		y -= _v.y;
		x -= _v.x;
	}

	public void translate(FloatVect _v) {
		y += _v.y;
		x += _v.x;
	}

	// Returns the perpendicular projection (P_y, P_x) of this point
	// onto the straight line passing through _a and _b.
	//
	public FloatVect project(FloatVect _a, FloatVect _b) {
		double D_y = _b.y - _a.y;
		double D_x = _b.x - _a.x;
		double A, B, C;

		// A horizontal line keeps this x and takes the line's y. Coincident _a and _b also land
		// here.
		if (D_y == 0) {
			return (new FloatVect(_a.y, x));
		} else if (D_x == 0) {
			return (new FloatVect(y, _a.x));
		} else {
			// Both deltas are nonzero here, so A and 1/A are finite. With _a=(0,0), _b=(1,1) and
			// this=(2,0): A=1, B=2, C=0, giving (1,1).
			A = D_y/D_x;
			B = (y - _a.y);
			C = (x - _a.x);
			return (new FloatVect(_a.y +(A*B + C)/(A + 1./A),
							_a.x + (B + C/A)/(A + 1./A)));
		}
	}

	// if F_y and F_x are coordinates of the center of reflection,
	// then reflected vector coordinates satisfy equations:
	// 	(R_y + P_y) = 2*F_y		(R_x + P_x) = 2*F_x
	// returns (R_y, R_x)

	public FloatVect reflect(FloatVect _focus) {
		// Point reflection through _focus: reflecting (1,2) through (3,3) gives (5,4).
		return (new FloatVect(2*_focus.y - y, 2*_focus.x - x));
	}

	public FloatVect reflect(FloatVect _a, FloatVect _b) {
		// Mirroring across the line uses the foot of the perpendicular as the reflection center.
		return (reflect(project(_a, _b)));
	}

	// Returns the intersection point of two straight lines, the first
	// passing through _a_1 and _b_1, the second through _a_2 and _b_2.
	// Returns null if the lines are parallel.

	public static FloatVect intersect(
			FloatVect _a_1, FloatVect _b_1,
			FloatVect _a_2, FloatVect _b_2) {
		// Lines are handled as y = a*x + b, so vertical lines (equal x) are treated separately.
		// Two vertical lines return null even when they coincide.
		if (_b_1.x == _a_1.x) {
			if (_b_2.x == _a_2.x) return null;
			else {
				double a, b;
				a = (_b_2.y - _a_2.y)/(_b_2.x - _a_2.x);
				b = _a_2.y - a*_a_2.x;
				double x;
				x = _a_1.x;
				return (new FloatVect((a*x + b), x));
			}
		} else if (_b_2.x == _a_2.x) {
			double a, b;
			a = (_b_1.y - _a_1.y)/(_b_1.x - _a_1.x);
			b = _a_1.y - a*_a_1.x;
			double x;
			x = _a_2.x;
			return (new FloatVect((a*x + b), x));
		} else {
			double a_1, b_1, a_2, b_2;
			a_1 = (_b_1.y - _a_1.y)/(_b_1.x - _a_1.x);
			a_2 = (_b_2.y - _a_2.y)/(_b_2.x - _a_2.x);
			// Exactly equal slopes return null, including coincident lines.
			if (a_1 == a_2) return null;
			b_1 = _a_1.y - a_1*_a_1.x;
			b_2 = _a_2.y - a_2*_a_2.x;
			double x;
			x = (b_2 - b_1)/(a_1 - a_2);
			return (new FloatVect((a_1*x + b_1), x));
		}
	}

	/**
	 * Result is this + dist*(dx, -dy)/|d|, perpendicular to the direction towards _p. With
	 * this=(0,0), _p=(0,5) and dist 2, it gives (2,0).
	 */
	public FloatVect unprojectR(FloatVect _p, double dist) {
		double dx = _p.x - x;
		double dy = _p.y - y;
		if (dy == 0) return (new FloatVect(y + (_p.x > x ? dist : -dist), x));
		if (dx == 0) return (new FloatVect(y, x + (_p.y < y ? dist : -dist)));
		double m = dy/dx;
		double nx = dist/Math.sqrt(m*m + 1);
		if (_p.x > x) return (new FloatVect(y + nx, x - nx*m));
		return (new FloatVect(y - nx, x + nx*m));
	}

	/**
	 * Mirror of unprojectR: the offset is dist*(-dx, dy)/|d|, so the same inputs give (-2,0).
	 */
	public FloatVect unprojectL(FloatVect _p, double dist) {
		double dx = _p.x - x;
		double dy = _p.y - y;
		if (dy == 0) return (new FloatVect(y + (_p.x < x ? dist : -dist), x));
		if (dx == 0) return (new FloatVect(y, x + (_p.y > y ? dist : -dist)));
		double m = dy/dx;
		double nx = dist/Math.sqrt(m*m + 1);
		if (_p.x > x) return (new FloatVect(y - nx, x + nx*m));
		return (new FloatVect(y + nx, x - nx*m));
	}

	// returns the point lying at the given distance from this point
	// on the straight line towards the parameter point
	//
	public FloatVect onWayTo(FloatVect _p, double _distance) {
		double dy = _p.y - y;
		double dx = _p.x - x;
		// If _p equals this point the length is zero and the result is NaN. A distance beyond |d|
		// overshoots: (0,0) towards (3,4) at 10 gives (6,8).
		double l = _distance/Math.sqrt(dy*dy + dx*dx);
		return (new FloatVect(y + dy*l, x + dx*l));
	}

	/**
	 * Rounds half away from zero, because the int cast truncates: 2.5 becomes 3 and -2.5 becomes
	 * -3.
	 */
	public IntVect toIntVect() {
		return (new IntVect(
			(int)(y > 0 ? y + 0.5 : y - 0.5),
			(int)(x > 0 ? x + 0.5 : x - 0.5)));
	}

	public String toString() {
		return (new String("(" + y + "," + x + ")"));
	}
}
