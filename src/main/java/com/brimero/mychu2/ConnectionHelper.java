/*
 * A singleton of Android helpers: debug logging, a check for an installed package, a network
 * connectivity check, and fetching a remote page for a version number. fetchVersion starts a
 * PageFetcher AsyncTask. Its doInBackground downloads the page off the main thread, and
 * onPostExecute passes the text on the UI thread to onPageLoaded and then to parseVersion, which
 * writes the parsed number into ChuGame.launchCount.
 */
package com.brimero.mychu2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ConnectionHelper {

	private Random random = new Random();
	
	private ConnectionHelper() {

	}

	private static ConnectionHelper instance = null;

	/**
	 * Synchronized lazy creation, so threads calling it at the same moment share one instance.
	 */
	public static synchronized ConnectionHelper getInstance() {
		if (instance == null) {
			instance = new ConnectionHelper();
		}
		return instance;
	}

	public void logMessage(String message) {
		Log.d("CHU", message);
	}

	public boolean isPackageInstalled(String packagename, Context context) {
		boolean found = true;
		PackageManager pm = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that is the only path that returns false.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}

		return found;
	}

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so that case reads as
		// offline.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnected();
	}

	public void fetchVersion() {
		new PageFetcher().execute();
	}
	
	/**
	 * Reads the two characters after "appversion" plus one separator. Index+11 skips the ten
	 * marker letters and the separator, so "appversion=42" gives '4','2' and then 42. When the
	 * pair is not a number, value stays -1 and -1 is still stored.
	 */
	private void parseVersion(String result){
		int value = -1;
		if (result.contains("appversion")) {
			//the two characters after "appversion=" hold the version number
			int index = result.indexOf("appversion");
			char rr[] = {
					result.charAt(index + 11), result.charAt(index + 12),
			};
			String vv = "" + rr[0] + rr[1] + "";
			try {
				value = Integer.parseInt(vv);
			} catch (NumberFormatException ex) {
			}

			ChuGame.launchCount = value;
			logMessage("VERSION NUMBER " + value);
		} else {
			logMessage("APP VERSION NOT FOUND!!! " + result);
		}
	}
	
	class PageFetcher extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result = fetchPage(arg0);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			onPageLoaded(result);
		}

		protected String fetchPage(String... params) {
			HttpURLConnection urlConnection = null;
			// Starts empty, so a response other than 200 or an I/O error returns "" and
			// parseVersion logs that no version was found.
			String result = "";
			try {
				URL url = new URL(
						"http://pet-news.example/2018/07/version.html");
				urlConnection = (HttpURLConnection) url.openConnection();
				int code = urlConnection.getResponseCode();
				if (code == 200) {
					InputStream in = new BufferedInputStream(
							urlConnection.getInputStream());
					if (in != null) {
						BufferedReader br = new BufferedReader(
								new InputStreamReader(in));
						String line;

						while ((line = br.readLine()) != null) {
							// Lines are joined without line breaks, so the marker and its digits
							// must sit on a single line of the page.
							result += line;
						}
					}
					in.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				urlConnection.disconnect();
			}

			return result;
		}

		protected void onPageLoaded(String v) {
			String result = "";
			// Pages over 50000 characters are replaced by "", so parsing finds no marker. The
			// logged length is that of the emptied string.
			if(v.length() > 50000){
				result = "";
				logMessage("Page size too large! " + result.length());
			}
			else{
				result = v;				
			}
			parseVersion(result);
			super.onPostExecute(result);
		}
	};

}
