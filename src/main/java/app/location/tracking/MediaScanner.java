/*
 * Asks the system media scanner to index files, passing the application context, no MIME types and
 * no completion callback.
 */
package app.location.tracking;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaScanner {

	public static void scan(Context ctx, String ... paths){
		MediaScannerConnection.scanFile(ctx.getApplicationContext(), paths, null, null);
	}
	
	public static void scanFiles(Context ctx, File ... files){
		int len = files.length;
		
		for(int i = 0; i < len; ++i){
			// Each file gets its own scan request.
			scan(ctx, files[i].getAbsolutePath());
		}
		
	}
}
