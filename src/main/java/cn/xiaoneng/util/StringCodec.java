/*
 * Converts between raw data and Base64 text of gzip-compressed bytes. gzipCompressString with
 * gzipDecompressDefault round-trips a string when both sides use the same default charset. A null
 * result means null or empty input, or an IOException during compression or decompression.
 */
package cn.xiaoneng.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StringCodec {
	
	/**
	 * Returns null for null or empty input. Base64.DEFAULT inserts line breaks into long output,
	 * and decoding with the same flag accepts them.
	 */
	public static final String gzipCompress(byte[] sour) {   
		String base64Compress = null;
		if (sour!=null&&sour.length>0) {   
			    
			    ByteArrayOutputStream bos = null;   
			    GZIPOutputStream gzip = null;   
			    byte[] compressBase64Data = null;
			  
			    try {   
			        bos = new ByteArrayOutputStream();   
			        gzip = new GZIPOutputStream(bos);   
			        gzip.write(sour);   
			        // Closing finishes deflation and writes the gzip trailer, so the stream must
			        // be closed before bytes are taken from bos. The second close in finally has
			        // no further effect.
			        gzip.close();   
			        compressBase64Data = bos.toByteArray();   
			        System.out.println("length = " + compressBase64Data.length);   
			    } catch (IOException ioe) {   
			    } finally {   
			        if (gzip != null) {   
			            try {   
			                gzip.close();   
			            } catch (IOException e) {   
			            }   
			        }   
			        if (bos != null) {   
			            try {   
			                bos.close();   
			            } catch (IOException e) {   
			            }   
			        }   
			    }   
			    Object base64Object = Base64.encode(compressBase64Data, Base64.DEFAULT);   
			    base64Compress = new String((byte[])base64Object);   
			}   
			return base64Compress;   
	}     
	
	/**
	 * The string is encoded in the platform default charset before compression.
	 */
	public static final String gzipCompressString(String sour) {
		String base64Compress = null;
		if(sour!=null) {
			try {
		    	byte[] data = sour.getBytes();
			    base64Compress = gzipCompress(data);  
			} catch (Exception ex) {
				ex.printStackTrace();
			}		
		}
		return base64Compress;
	}
	
	/**
	 * Decodes the Base64 text, then inflates it in 1 KB chunks and decodes the bytes with the
	 * given encoding. Data that is not gzip gives an IOException, which yields null. Malformed
	 * Base64 throws IllegalArgumentException from the decoder and propagates.
	 */
	public static final String gzipDecompress(String base64Compress, String encoding){
		  String sour = null;
		  
		  if(base64Compress!=null) {
			  Object base64Object = Base64.decode(base64Compress.getBytes(), Base64.DEFAULT);
			  
			  byte[] base64Decompress = (byte[]) base64Object;
			  ByteArrayOutputStream out = null;
			  ByteArrayInputStream in = null;
			  GZIPInputStream gunzip = null;
			  try {		  
				 out = new ByteArrayOutputStream();   
		         in = new ByteArrayInputStream(base64Decompress);   
		         gunzip = new GZIPInputStream(in);   
		         byte[] buffer = new byte[1024];   
		         int offset = -1;   
		         // read returns the number of bytes filled, or -1 at the end of the stream.
		         while((offset = gunzip.read(buffer)) != -1) {   
		             out.write(buffer, 0, offset);   
		         }   
		         // An unsupported encoding name raises UnsupportedEncodingException, an
		         // IOException, so the result is null.
		         sour = out.toString(encoding);   
			  } catch (IOException ioe) {		  
			  } finally {
			        if (gunzip != null) {   
			            try {   
			            	gunzip.close();   
			            } catch (IOException e) {   
			            }   
			        }   
			        if (in != null) {   
			            try {   
			            	in.close();   
			            } catch (IOException e) {   
			            }   
			        }
			        if (out != null) {   
			            try {   
			            	out.close();   
			            } catch (IOException e) {   
			            }   
			        }   
			  }
		  }  
		  return sour;   
	}

	/**
	 * Uses the file.encoding property, which matches the default charset used by
	 * gzipCompressString.
	 */
	public static final String gzipDecompressDefault(String base64Compress) {
		return gzipDecompress(base64Compress, System.getProperty("file.encoding"));
	}
}
