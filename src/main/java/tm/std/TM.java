package tm.std;

/**
* Defaults for the class tree.
*/
public
class TM
{
	private static final String	CL = "TM";
	/**
	 * Compile-time constant: users inline the value and must be recompiled after a change.
	 */
	public static final String	ROOTURL = "http://classtree.example/root";
}
