package tm.wv;

import java.applet.Applet;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.InputStream;

import netscape.plugin.Plugin;

import tm.ncp.JScriptBrowser;

public class WvCodec extends Plugin {
	private static String CL="WvCodec";

	public static String statusToString(int status) {
		switch(status) {
			case STATUS_OK:return "OK";
			case STATUS_NOT_WV:return "notWvStream";
			case STATUS_CORRUPTED:return "corruptedStream";
			case STATUS_WRONG_VERSION:return "incompatibleVersion";
		}
		return "unknownError";
	}

	// stream being decoded
	InputStream stream;
	int streamLen;

	/** Get a handle to a plugin of this class. */
	public static WvCodec getPlugin(String name,Applet applet) {
		if(name==null) name=CL;
		Plugin p=JScriptBrowser.getPlugin(name,applet);
		if(p==null) {
				System.err.println(CL+".getPlugin(): Plugin \""+name+"\" not found.");
				return null;
		}
		WvCodec wvCodec=null;
		try {
			wvCodec=(WvCodec)p;
		} catch(ClassCastException cce) {
				System.err.println(CL+".getPlugin(): Plugin \""+name+"\" is not a WvCodec.");
				return null;
		}
		return wvCodec;
	}

	/** Status code: everything OK. */
	public static final int STATUS_OK=0;
	/** Wavelet Video decompression error: not a Wv stream. */
	public static final int STATUS_NOT_WV=-1;
	/** Wavelet Video decompression error: corrupted stream. */
	public static final int STATUS_CORRUPTED=-2;
	/** Wavelet Video decompression error: incompatible wvplugin version. */
	public static final int STATUS_WRONG_VERSION=-3;

	/** Quality levels. */
	public static final int QUALITY_UNSET=-1;
	public static final int QUALITY_OTL=0;
	public static final int QUALITY_LOW=1;
	public static final int QUALITY_MED=2;
	public static final int QUALITY_HIH=3;
	public static final int QUALITY_MAX=4;

	/**
	 * Performs "web video" decompression with the native decoder and,
	 * on success, creates the frame image and its statistics.
	 * @param wvFrame Frame to be decoded.
	 * @return      status code.
	 */
  public int decode(WvFrame wvFrame) {
		wvFrame.isDecoded=false;
		System.out.println(CL+".decode("+wvFrame+")");
		if(wvFrame.streamIsNew) {
			this.stream=wvFrame.stream;
			this.streamLen=0;
		}

		long t0=System.currentTimeMillis();
		int status=decodeWvFrame(wvFrame);
		long dt=System.currentTimeMillis()-t0;
		wvFrame.isDecoded=true;
		wvFrame.status=status;

		if(status==STATUS_OK) {
			MemoryImageSource mis=new MemoryImageSource(wvFrame.xsiz/wvFrame.scale,wvFrame.ysiz/wvFrame.scale,wvFrame.buffer/*pixels*/,0/*off*/,wvFrame.xsiz/wvFrame.scale/*scansz*/);
			wvFrame.image=Toolkit.getDefaultToolkit().createImage(mis);
			wvFrame.compression=3.0*wvFrame.size/wvFrame.bytes;
			wvFrame.bpp=8.0*wvFrame.bytes/wvFrame.size;
			wvFrame.time=dt/1e+3;
			System.out.println(CL+".decode(): frame="+wvFrame);
		} else System.out.println(CL+".decode(): status="+statusToString(status));
		return status;
	}

	/**
	 * decodeWvFrame. Performs the main work. Implemented as native method.
	 */
	public native int decodeWvFrame(WvFrame wvFrame);

	/** Read stream to desired length.
	 *  @param len  desired length of read stream
	 *  @param buf  output buffer
	 *  @return	total number of bytes read so far
	 */
	int readWvStream(int len,byte buf[]) {
		int rl=readFully(stream,buf,streamLen,len-streamLen);
		streamLen+=rl;
		return streamLen;
	}

	/**
	 * Read from stream to fill in the given buffer.
	 *
	 * @param in  input stream
	 * @param buf buffer to fill in
	 * @param off buffer offset
	 * @param len number of bytes to read
	 * @return    no of bytes read
	 */
	public static int readFully(InputStream in,byte buf[],int off,int len) {
		if(off+len>buf.length) {
			System.err.println(CL+"readStream(): (off+len)>buf.length");
			len=buf.length-off;
		}

		int rl=0;
		int rlen;
		try {
			while(rl<len) {
				rlen=in.read(buf,off+rl,len-rl);
				if(rlen==-1) return rl;
				rl+=rlen;
			}
		} catch(IOException e) {
			System.err.println(CL+": Exception reading stream: "+e);
		}
		return rl;
	}

	/**
	 * allocBuffer. Allocate image buffer.
	 *
	 * @param wvFrame frame whose buffer is set to the allocated buffer
	 */
	void allocBuffer(WvFrame wvFrame) {
		wvFrame.buffer=new int[wvFrame.size/(wvFrame.scale*wvFrame.scale)];
	}

	/** Prints the text followed by a line break. */
 	void systemOutPrint(String text) {
		System.out.print(text);
		System.out.println();
	}
	
	/**
	 * Returns version string.
	 *
	 * @return Version string
	 */
	public native static String getVersion();

  public String toString() {
		return CL+"[version="+getVersion()+"]";
  }

}
