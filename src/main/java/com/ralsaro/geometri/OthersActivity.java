/*
 * Shows a full-screen list of four related apps and opens the app market page of the one tapped.
 * onCreate builds the OtherApp entries in a fixed order and hands that same list to the inner
 * OthersAdapter. The click listener then looks up the tapped entry in that list by position and
 * passes its package name to openStore. The adapter picks each row's icon and background purely by
 * position, so the entry order in onCreate must match the case order in getView.
 */
package com.ralsaro.geometri;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OthersActivity extends Activity {

	List<OtherApp> otherList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	    // Remove notification bar
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window feature request above has to come before setContentView, because the platform
		// rejects feature requests once content is set.
		setContentView(R.layout.activity_others);
		
		ListView list = (ListView)findViewById(R.id.listOthers);
		
		otherList = new ArrayList<OtherApp>();
		
		OtherApp fizApp = new OtherApp();
		fizApp.setAppName("LYS Fizik Uygulamasını indirebilirsiniz.");
		fizApp.setAppPack("com.ralsaro.fizik");
		// Ids 0 to 3 equal each entry's list position and are what getItemId returns.
		fizApp.setId(0);
		OtherApp matApp = new OtherApp();
		matApp.setAppName("LYS Matematik Uygulamasını indirebilirsiniz.");
		matApp.setAppPack("com.ralsaro.matematik");
		matApp.setId(1);
		OtherApp kimApp = new OtherApp();
		kimApp.setAppName("LYS Kimya Uygulamasını indirebilirsiniz.");
		kimApp.setAppPack("com.ralsaro.kimya");
		kimApp.setId(2);
		OtherApp geoApp = new OtherApp();
		geoApp.setAppName("LYS Geometri Uygulamasını indirebilirsiniz.");
		geoApp.setAppPack("com.ralsaro.geometri");
		geoApp.setId(3);
		
		otherList.add(fizApp);
		otherList.add(matApp);
		otherList.add(kimApp);
		otherList.add(geoApp);
		
		OthersAdapter adp = new OthersAdapter(OthersActivity.this, otherList);
		list.setAdapter(adp);
		
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{				
					// Position indexes otherList directly. Any exception from the lookup or from
					// starting the market activity, such as when no app handles the market URI, is
					// caught and ignored, so the tap does nothing.
					openStore(otherList.get(position).getAppPack());
				}
				catch(Exception ex){
					
				}				
			}
		}); 
	}
	
	private void openStore(String packName){
		String APP_MARKET_URL = "market://details?id=" + packName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_MARKET_URL));
		startActivity(intent);
	}
	
	/**
	 * Renders the shared OtherApp list, inflating a new row on every call.
	 */
	public class OthersAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
	
		private List<OtherApp> data;
		
		public OthersAdapter(Activity activity, List<OtherApp> _data){
			mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			data = _data;
		}
		
		@Override
		public int getCount() {
			return data.size();		
		}

		@Override
		public OtherApp getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).getId();
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View satirView = null;
			
			try{
				satirView = mInflater.inflate(R.layout.other_layout, null);
				TextView txt = (TextView)satirView.findViewById(R.id.textAppName);
				ImageView img = (ImageView)satirView.findViewById(R.id.imageAppIcon);
				
				txt.setText(data.get(position).getAppName());
							
				// Positions 0 to 3 each get a fixed icon and background, and any other position
				// keeps the layout's defaults, so a new entry added in onCreate needs a matching
				// case here.
				switch(position){
					case 0:
						img.setImageResource(R.drawable.fizicon);
						satirView.setBackgroundColor(0xEEDDDDEE);
						break;
					case 1:
						img.setImageResource(R.drawable.maticon);
						satirView.setBackgroundColor(0xEEDDEEDD);
						break;
					case 2:
						img.setImageResource(R.drawable.kimicon);
						satirView.setBackgroundColor(0xEEEEDDDD);
						break;
					case 3:
						img.setImageResource(R.drawable.geoicon);
						satirView.setBackgroundColor(0xEEEEEEDD);						
						break;
				}
			}
			catch(Exception ex){
			}
			
			return satirView;
		}
		
	}
	
	/**
	 * Holds one listed app's display text, the package name used for the market link, and the row
	 * id.
	 */
	public class OtherApp{
		private String appName;
		private String appPack;
		private long id;
		
		public String getAppName(){
			return appName;
		}		
		public void setAppName(String _appname){
			appName = _appname;
		}
		
		public String getAppPack(){
			return appPack;
		}
		public void setAppPack(String _apppack){
			appPack = _apppack;
		}
		
		public long getId(){
			return id;
		}
		
		public void setId(long _id){
			id = _id;
		}
	}
}
