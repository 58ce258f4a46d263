package tm.wv;

import java.awt.Image;
import java.io.InputStream;
import java.net.URL;

/** Wavelet Video (Wv) frame: decoding parameters and results.
 *  When streamIsNew is set, the decoder starts on the given stream,
 *  otherwise it continues with the previous one.
 */
public class WvFrame {
	private static final String CL="WvFrame";
  /** Set to true by the decoder once decoding has run. */
	public boolean isDecoded=false;

	/** Decompression status. */
	public int status;

	// Input fields: set prior to decoding.

  /** Encoded frame location (URL or filepath) */
	public String location;
	/** Encoded frame url. */
	public URL url;

	/** Stream to be decoded. */
	public InputStream stream;
	/** true: decoding starts on a new stream. */
	public boolean streamIsNew = true;
	public int streamLen = -1;

  /** Downscaling factor: the decoded image is xsiz/scale by ysiz/scale. */
	public int scale = 1;

	/** Requested quality level (see WvCodec.QUALITY_*). */
	public int quality = WvCodec.QUALITY_UNSET;

	/** Number of decoding passes. */
	public int passes = 8;

	/** Number of bytes to be decoded. */
	public int bytes = 25000;

  // Output fields: set by decoder.

  /** Decompressed frame dimensions (pixels). */
	public int ysiz,xsiz;
	public int size;
	/** Output image buffer. */
	public int buffer[];
  /** Output image: set by the decoder. */
  public Image image; 

  /** Compression ratio: set by the decoder */
	public double compression;
	/** Bits per pixel: set by the decoder */
	public double bpp;
	/** Decoding time (sec): set by decoder */
	public double time;

	public WvFrame() {
	}

  public String toString() {
		if(!isDecoded)
			return	CL+"["
				+"\n\tscale=1:"+scale
				+"\n\tquality="+quality
				+"\n\tpasses="+passes
				+"\n\tbytes="+bytes
				+"]";

		return	CL+"["
			+"\n\tstatus="+status
			+"\n\tstreamIsNew="+streamIsNew
			+"\n\tscale=1:"+scale
			+"\n\tquality="+quality
			+"\n\tpasses="+passes
			+"\n\tbytes="+bytes
			+"\n\tsize="+ysiz+"x"+xsiz+"("+size+")"
			+"\n\tcompression="+compression
			+"\n\tbpp="+bpp
			+"\n\ttime="+time+"sec"
			+"]";
  }

}
