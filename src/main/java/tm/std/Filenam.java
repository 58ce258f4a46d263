package tm.std;

import java.io.File;

/**
 * Misc filename management services
 */
public class Filenam {

	private final static String CL = "Filenam";

	public static String separator = new String(new char[]{File.separatorChar});
	public static int separatorLen = separator.length();

	/**
	 * Completion in dir of string str
	 */
	public static String tab(File dir, String str) {
System.out.println(
	new StringBuffer().append(CL).append(".tab(").append(dir).append(",")
		.append(str).append(")").toString()
);
		// dir must be a listable directory, because list() returns null otherwise. The result is
		// the longest prefix shared by all entries that start with str. With
		// "alpha","alpine","beta" and "al", the result is "alp".
		String[] list = dir.list();
		String[] newlist = new String[list.length];
		int numc, newlen;
		int j;

		numc=0; newlen=0;
		for(int i=0, c=list.length; i<c; i++) {
			for(j=0;
				j < str.length()
				&& j < list[i].length()
				&& list[i].charAt(j) == str.charAt(j);
				j++) ;
System.out.println(
 new StringBuffer().append(list[i]).append(" ").append(j).toString()
);
			if(j > numc) {
				numc = j;
			}
			if(j == str.length()) newlist[newlen++] = list[i];
		}

System.out.println(
	new StringBuffer().append("numc=").append(numc).append(" matchCount=")
		.append(newlen).toString()
);
		int i;
		if(newlen > 0) {
			i = 0;
			str = newlist[i];
			if(newlen == 1)
				numc = str.length();
			else {
				boolean finish = false;
				while(numc < str.length()) {
					for(i=1; i<newlen; i++) {
						if(numc >= newlist[i].length()
							|| newlist[i].charAt(numc) != str.charAt(numc)) {
							finish = true;
							break;
						}
					}
					if(finish) break;
					numc++;
				}
			}
		}
System.out.println(
	new StringBuffer().append("numc=").append(numc).toString()
);
		// With no full match, numc is the longest prefix any entry shares with str. For example,
		// "alz" is cut back to "al".
		if(numc > 0)
			str = str.substring(0, numc);
		else
			str = "";

		return new String(
			new StringBuffer().append(dir.getAbsolutePath())
				.append(dir.getAbsolutePath().endsWith(separator) ? "" : separator).append(str)
				.toString()
		);
	}

	/**
	 * Completion for a string
	 */
	public static String tab(String str) {
System.out.println(
	new StringBuffer().append(CL).append(".tab(\"").append(str).append("\")")
		.toString()
);
		// An empty string completes to the absolute path of the working directory.
		if(str.length() == 0) {
			File fil = new File("");
			return fil.getAbsolutePath();
		}

		boolean canBeDir = false;
		File fil;

		// removes multiple separator
		if(str.endsWith(separator))
			canBeDir = true;

		while(str.endsWith(separator)) {
			str = str.substring(0, str.length() - separatorLen);
		}

		fil = new File(str);
		if(fil.exists()) {
			// An existing directory typed without a separator only gets one appended. An existing
			// file returns unchanged.
			if(fil.isDirectory()) {
				if(canBeDir)
					// try to complete by listing the directory
{
				return tab(
					new File(
						new StringBuffer().append(fil.getAbsolutePath())
							.append(separator).toString()
					), ""
				);
				}
				else
					return new StringBuffer().append(fil.getAbsolutePath())
						.append(separator).toString();
			}
			else
				return fil.getAbsolutePath();
		}

		String filnam = fil.getName();
		// Otherwise the last name is completed inside its parent. If the parent is missing or no
		// directory, the nearest existing directory above it is returned.
		File parent = getParent(fil);

		if(parent.isDirectory()) {
			return tab(parent, filnam);
		}
		else {
			File parentparent = getExistingParent(parent);
			return parentparent.getAbsolutePath();
		}
	}

	/**
	 * Gets a File object to the parent directory of f
	 */
	public static File getParent(File f) {
		String pathparen = f.getParent();
		// A path with no parent component falls back to the working directory.
		if(pathparen == null)
			return new File(new File("").getAbsolutePath());
		else
			return new File(new StringBuffer().append(pathparen)
				.append(separator).toString());
	}

	/**
	 * Gives a parent of f that actually exists in the file system
	 */
	public static File getExistingParent(File f) {
		File fil = new File(f.getAbsolutePath());
		// This climbs until it reaches an existing directory. f itself counts if it is one, and
		// root is the fallback when no ancestor exists.
		while(! (fil.exists() && fil.isDirectory())) {
System.out.println(
 new StringBuffer().append(fil.getAbsolutePath()).append(" ")
	.append(fil.getParent()).toString()
);
			String parentpath = fil.getParent();
			if(parentpath == null)
				return new File(separator);
			else
				fil = new File(parentpath);
		}
		String path = fil.getAbsolutePath();
		while(path.endsWith(separator)) {
			path = path.substring(0, path.length() - separatorLen);
		}
		return new File(new StringBuffer().append(path)
			.append(separator).toString());
	}

	/**
	 * Lists all possible completion and returns them as a string
	 */
	public static String[] list(String str) {
		File dir = getExistingParent(new File(str));

		String dirpath = new String(dir.getAbsolutePath());
		if(!dirpath.endsWith(separator)) dirpath += separator;
		String[] list = dir.list();
		String[] newlist = new String[list.length+1];

		// Element 0 is the input unchanged. Each later element is an entry of the nearest existing
		// directory, prefixed by that directory's path.
		newlist[0] = str;

		for(int i=0, c=list.length; i<c; i++)
			newlist[i+1] = new String(
				new StringBuffer().append(dirpath).append(list[i]).toString()
			);

		return newlist;
	}

}
