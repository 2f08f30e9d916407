package jp.co.privaza.android.common.io;

import android.app.Activity;

import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {
	public FileManager(){}
	
	//save file
	//@savetrgt target to save
	public static void save(Activity activity, String savetrgt, String texttoken) throws Exception{
		// MODE_PRIVATE replaces any existing file of this name, so each save overwrites the
		// previous contents. The file is closed on a failed write too.
		try(OutputStream out_file = activity.openFileOutput(savetrgt, Activity.MODE_PRIVATE)){
			out_file.write(texttoken.getBytes());
		}
		catch(Exception ex){
			throw(ex);
		}
	}

	//load file
	//@loadtrgt	load target 
	public static String load(Activity activity, String loadtrgt) throws Exception{
		//read file; it is closed on a failed read too
		try(InputStream In_file = activity.openFileInput(loadtrgt)){

			// Decoded with the platform default charset, the same one getBytes() uses in save, so
			// both ends must run on the same platform defaults.
			byte[] tempbyte = new byte[In_file.available()];
			In_file.read(tempbyte);
			
			//create string object
			return new String(tempbyte);
		}
		catch(Exception ex){
			throw(ex);
		}
	}
}
