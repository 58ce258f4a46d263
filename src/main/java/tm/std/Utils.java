/*
 * Static helpers for printing diagnostics, joining arrays and vectors into text, padding, creating
 * classes and objects by name through reflection, testing types along the superclass chain,
 * checking integers and reading "-flag value" command-line pairs. The methods share no state. The
 * reflective ones print failures to System.err and return null instead of throwing, and
 * createObjectFromName chains createClassFromName into createObjectFromClass.
 */
package tm.std;

import java.io.PrintStream;
import java.util.Vector;

public class Utils {
  private static final String CL="Utils";
  
  public static void printStackTrace() {
    try {
      throw new Exception("stack testing");
    }
    catch (Exception se) {
      se.printStackTrace();
    }
  }

  public static void sleep(int seconds) {
    try {
      // Any Throwable, including an interrupt, ends the wait early without notice.
      Thread.sleep(seconds*1000);
    } catch (Throwable e) {
    }
  }

  public static String toString(Object[] array,String prefix,String seperator,String suffix) {
    int n=(array!=null)?array.length:6;
    StringBuffer o=new StringBuffer(n*10);
    if (prefix!=null) o.append(prefix);
    // With a null array only the prefix and suffix are emitted. Otherwise every element must be
    // non-null, and the separator goes only between elements, so {a,b,c} with ", " gives "a, b,
    // c".
    if (array!=null) for (int i=0; i<n; i++) {
      o.append(array[i].toString());
      if (i<n-1) o.append(seperator);
    }
    if (suffix!=null) o.append(suffix);
    return o.toString();
  }

  public static String toString(Object[] array) {
    return toString(array,null,", ",null);
  }

  public static String[] toStringArray(Vector v) {
    String s[]=new String[v.size()];
    for (int i=0; i<s.length; i++) s[i]=v.elementAt(i).toString();
    return s;
  }

  public static String makeSpace(int n) {
    StringBuffer o=new StringBuffer(n);
    for (int i=0; i<n; i++) o.append(' ');
    return o.toString();
  }

  public static void list(Vector v,PrintStream o,int indent) {
    String space=Utils.makeSpace(indent);
    int n=v.size();
    for (int i=0; i<n; i++) {
      o.println(space+i+": "+v.elementAt(i));
    }
  }

  public static Class createClassFromName(String name) {
    Class c=null;
    try {
      c=Class.forName(name);
    } catch (Exception e) {
      System.err.println("Utils.createClassFromName("+name+"): failed: "+e);
    }
    return c;
  }

  public static Object createObjectFromClass(Class c) {
    Object object=null;
    try {
      // Needs an accessible no-argument constructor; a null class or any other failure is printed
      // and yields null.
      object=c.newInstance();
    } catch (Exception e) {
      System.err.println("Utils.createObjectFromClass("+c+"): failed: "+e);
    }
    return object;
  }

  public static Object createObjectFromName(String name) {
    Class c=Utils.createClassFromName(name);
    if (c==null) return null;
    Object object=Utils.createObjectFromClass(c);
    return object;
  }

  public static boolean isInstanceOfName(Object o,String name) {
    Class c=o.getClass();
    while (c!=null && c.getName().compareTo(name)!=0) c=c.getSuperclass();
    if (c==null) return false; else return true;
  }

  public static boolean isInstanceOfClass(Object o,Class c) {
    Class c1=o.getClass();
    while (c1!=c && c1!=null) c1=c1.getSuperclass();
    if (c1==null) return false; else return true;
  }

  public static boolean isAnInteger(String value) {
    try {
      // A null, empty or out-of-range string such as "2147483648" throws NumberFormatException and
      // yields false.
      Integer.valueOf(value).intValue();
    }
    catch (NumberFormatException nfe) {
      return false;
    }
    return true;
  }

  public static String getParameter(String[] args,String flag) {
    flag="-"+flag;
    // Stops one short of the end because a flag needs a following value. For {"-port","80"} and
    // flag "port" it returns "80"; a trailing "-port" returns null.
    for (int i=0; i<args.length-1; i++) if (args[i].equals(flag)) {
      return args[i+1];
    }
    return null;
  }

  public static void main(String[] args) {
    try {
      System.out.println(System.getProperties());
    } catch (SecurityException se) {
    }
  }
}
