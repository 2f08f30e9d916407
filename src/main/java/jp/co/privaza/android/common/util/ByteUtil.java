/*
 * Static helpers that convert between byte arrays and input streams, strings, and Android bitmaps;
 * the methods share no state and each works alone. Strings use the platform default charset, and
 * bitmaps use an encoded image format such as JPEG or PNG.
 */
package jp.co.privaza.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteUtil{
	
	/**
	 * InputStreamをbyte[]に変換
	 * 
	 * @throws IOException 読み込みに失敗した場合
	 */
	public static byte[] readInputStream(InputStream in) throws IOException{
		byte[] data = null;
		byte[] temp = new byte[1024*10];
		ByteArrayOutputStream out = null;
		int size = 0;
		try{
			out = new ByteArrayOutputStream();
			// Reads 10 KB at a time until read reports end of stream with -1.
			while((size = in.read(temp)) > 0){
				out.write(temp, 0, size);
			}
			data = out.toByteArray();
		}catch(Exception e){
			// 失敗時はdataがnullのまま下でIOExceptionにする
		}finally{
			if(out != null){
				try{ out.close(); } catch(IOException e){}
			}
		}
		// An empty stream still gives a zero-length array, because toByteArray ran; only an
		// exception leaves data null.
		if(data == null){ throw new IOException(); }
		return data;
	}
	
	/**
	 * String→byte[](端末の既定文字コードで変換)
	 */
	public static byte[] getBytes(String str){
		return str.getBytes();
	}
	
	/**
	 * byte[]→String...バイナリを文字列に変換
	 */
	public static String byte2Str(byte[] b){
		return new String(b);
	}
	
	/**
	 * Bitmapをbyte[]に変換
	 * 
	 * @param format Bitmap.CompressFormat.****で指定(JPEG PNG等)
	 * @param quality int値で指定(圧縮率)
	 */
	public static byte[] bmp2data(Bitmap src,Bitmap.CompressFormat format,int quality){
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		src.compress(format,quality,os);
		return os.toByteArray();
	}
	
	/**
	 * byte[]をBitmapに変換
	 */
	public static Bitmap data2mbp(byte[] b){
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
