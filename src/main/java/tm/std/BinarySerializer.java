/*
 * Writes values to binary data streams and reads them back, with each read method taking fields in
 * the same order its matching write method puts them out. Vectors and rectangles are stored as
 * 16-bit shorts, y before x. Strings and font names use the stream's UTF encoding. A colour begins
 * with a presence flag, so null survives the round trip. An Emacs is written as a line count
 * followed by its lines, and rebuilt by feeding those lines back through add.
 */
package tm.std;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Various tools for binary serialization.
 */
public final class BinarySerializer {

	private final static String CL = "BinarySerializer";

	/**
	 * Serializes an IntVect
	 */
	public final static void writeIntVect(IntVect v, DataOutputStream dataOut)
	throws IOException {
		// Only the low 16 bits are kept, so a coordinate such as 40000 reads back as -25536.
		dataOut.writeShort(v.y);
		dataOut.writeShort(v.x);
	}
	public final static IntVect readIntVect(DataInputStream dataIn)
	throws IOException {
		int y = dataIn.readShort();
		int x = dataIn.readShort();
		return new IntVect(y, x);
	}

	/**
	 * Serializes an IntRect
	 */
	public final static void writeIntRect(IntRect r, DataOutputStream dataOut)
	throws IOException {
		dataOut.writeShort(r.ypos);
		dataOut.writeShort(r.xpos);
		dataOut.writeShort(r.ysiz);
		dataOut.writeShort(r.xsiz);
	}
	public final static IntRect readIntRect(DataInputStream dataIn)
	throws IOException {
		int ypos = dataIn.readShort();
		int xpos = dataIn.readShort();
		int ysiz = dataIn.readShort();
		int xsiz = dataIn.readShort();
		return new IntRect(ypos, xpos, ysiz, xsiz);
	}

	/**
	 * Writes a String
	 */
	public final static void writeString(String str, DataOutputStream dataOut)
	throws IOException {
		dataOut.writeUTF(str);
	}
	public final static String readString(DataInputStream dataIn)
	throws IOException {
		return dataIn.readUTF();
	}

	/**
	 * Writes an Emacs
	 */
	public final static void writeEmacs(Emacs emacs, DataOutputStream dataOut)
	throws IOException {
		int size = emacs.getNumOfLines();
		dataOut.writeShort(size);
		for(int line=0; line<size; line++) {
			String str = emacs.getLine(line);
			// add new line
			str = new StringBuffer().append(str).append('\n').toString();
			// The appended '\n' makes add() in readEmacs call newLine, which splits the text back
			// into separate lines.
			dataOut.writeUTF(str);
		}
	}
	public final static Emacs readEmacs(DataInputStream dataIn)
	throws IOException {
		Emacs emacs = new Emacs();
		// The count is read as a signed short, so more than 32767 lines would read back as a
		// negative count and add nothing.
		short size = dataIn.readShort();
		for(int line=0; line<size; line++) {
			String str = dataIn.readUTF();
			emacs.add(str);
		}
		// remove the last newline that would otherwise be added
		emacs.backspace();
		return emacs;
	}

	/**
	 * Serializes a Color
	 */
	public final static void writeColor(Color color, DataOutputStream dataOut)
	throws IOException {
		// A leading boolean flag marks whether a colour follows, which lets readColor return null
		// when it is false.
		if(color == null)
			dataOut.writeBoolean(false);
		else {
			dataOut.writeBoolean(true);
			// Each channel takes four bytes although it only ranges over 0 to 255, so a present
			// colour uses 13 bytes in all.
			dataOut.writeInt(color.getRed());
			dataOut.writeInt(color.getGreen());
			dataOut.writeInt(color.getBlue());
		}
	}
	public final static Color readColor(DataInputStream dataIn)
	throws IOException {
		if(dataIn.readBoolean()) {
			int red = dataIn.readInt();
			int green = dataIn.readInt();
			int blue = dataIn.readInt();
			return new Color(red, green, blue);
		} else
			return null;
	}

	/**
	 * Serializes a Font
	 */
	public final static void writeFont(Font font, DataOutputStream dataOut)
	throws IOException {
		dataOut.writeUTF(font.getName());
		dataOut.writeShort(font.getStyle());
		dataOut.writeShort(font.getSize());
	}
	public final static Font readFont(DataInputStream dataIn)
	throws IOException {
		String name = dataIn.readUTF();
		int style = dataIn.readShort();
		int size = dataIn.readShort();
		return new Font(name, style, size);
	}

	/**
	 * Serializes an alignment as a single byte
	 */
	public final static void writeAlignement(int align, DataOutputStream dataOut)
	throws IOException {
		// The cast keeps 8 bits, and readByte sign-extends them, so 200 reads back as -56.
		dataOut.writeByte((byte)align);
	}
	public final static int readAlignement(DataInputStream dataIn)
	throws IOException {
		return dataIn.readByte();
	}

}
