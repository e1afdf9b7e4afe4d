/*
 * Copies an input stream into a string and downloads a URL's body into an app-private file, which
 * MainActivity uses to refresh and later read its cached episode list. requestAndSave writes to a
 * temporary file and renames it over the target only after the whole body is copied, so a failed
 * download leaves the previous file in place.
 */
package com.example.loseweight;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class JsonHandle {

    /**
     * Milliseconds: 8 s to connect and 30 s of silence allowed between reads (socket timeout).
     */
    static final int URL_CONNECTION_TIMEOUT = 8000;
    static final int URL_CONNECTION_READ_TIMEOUT = 30000;
	
	/**
	 * Appends "\n" after every line, so the result ends with a newline; closes the given stream in
	 * all cases, and after a read error it returns the text read so far.
	 */
	public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		finally {
			try {
				is.close();
				} 
			catch (IOException e) {
				e.printStackTrace();
				}
			}
		return sb.toString();
	}
	
	public void requestAndSave(String link,String filename,Context mcontext){
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams http_params = httpclient.getParams();
		 HttpConnectionParams.setConnectionTimeout(http_params, URL_CONNECTION_TIMEOUT); 
		 HttpConnectionParams.setSoTimeout(http_params, URL_CONNECTION_READ_TIMEOUT); 
		HttpGet httpget=new HttpGet(link);
		HttpResponse response;
		try {
			response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			// Only a 200 response with a body is saved; any other status, or any exception below,
			// leaves the files untouched and tells the caller nothing.
			if (entity != null && response.getStatusLine().getStatusCode() == 200) {
				InputStream instream =  entity.getContent();	
				// Written beside the saved list and put in its place only once complete.
				FileOutputStream ofile = mcontext.openFileOutput(filename + ".tmp", Context.MODE_PRIVATE);
				
				int len = -1;
				byte[] buffer=new byte[1024];
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((len = instream.read(buffer)) != -1) {
					   ofile.write(buffer, 0, len);
					}
				instream.close();	
				ofile.close();
				// Both names resolve in the private files directory that openFileOutput wrote to.
				mcontext.getFileStreamPath(filename + ".tmp").renameTo(mcontext.getFileStreamPath(filename));
				
			}
		} catch (Exception e) {
		}
		
	}
}
