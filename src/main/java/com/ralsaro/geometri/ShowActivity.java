/*
 * Shows geometry lessons and question sets from bundled HTML assets in a full-screen WebView. A
 * ListView switches between a subject list and a question list, and a collapsible menu leads to
 * other screens, sharing and exit. onCreate sets up the window and an ad banner, then runs
 * controls(), listeners() and lists() to find views, attach the item listener and build both
 * Chapter lists with their adapters. Tapping a list item maps the item id back to a Chapter
 * through getFromList() and loads its link into the WebView. The menu's look and visibility come
 * only from isMenuOpen through updateMenu(), which both clicks and configuration changes reapply.
 */
package com.ralsaro.geometri;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class ShowActivity extends Activity {

	private LinearLayout menuFrame;
	private Button menuButton, subjectButton, questionButton;
	/**
	 * Single source of truth for the menu state; only updateMenu() turns it into view state.
	 */
	private boolean isMenuOpen;
	private ListView list;
	private WebView webView;
	/**
	 * Subject pages; each Chapter id equals its position, set in lists().
	 */
	private List<Chapter> subjectList;
	/**
	 * Question pages; each id is the position plus 1000, set in lists().
	 */
	private List<Chapter> questionList;
	/**
	 * Built once in lists() and swapped into the one shared ListView by listShow().
	 */
	private ListAdapter subjectAdapter, questionAdapter;
	
	private AdView mAdView;
	private AdRequest request;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView(), otherwise Android throws, so
		// this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show);
		
		MobileAds.initialize(ShowActivity.this, "ca-app-pub-0000000000000000~0000000000");
		
        mAdView = (AdView) findViewById(R.id.ad_view);
        // The emulator is registered as a test device, so ads requested there are served as test
        // ads.
        request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        mAdView.loadAd(request);
		
		// controls() must run before listeners() and updateMenu(), because they read the views it
		// looks up. lists() must run before listShow(0), or a null adapter is set.
		isMenuOpen = false;
		controls();
		listeners();
		lists();
		listShow(0);
		
		// Applies to asset pages that declare no charset of their own; it is set before loadUrl so
		// the first page uses it too.
		webView.getSettings().setDefaultTextEncodingName("ISO-8859-9");
		webView.getSettings().setJavaScriptEnabled(true);
		// Opens the same page as the first entry of subjectList, so the first list and the page
		// agree at start.
		webView.loadUrl("file:///android_asset/00geometrikkavramlar/konu.html");
		
		webView.getSettings().setBuiltInZoomControls(true);
	}

	/**
	 * The ad view follows the activity lifecycle: it is paused before super.onPause(), resumed
	 * after super.onResume() and destroyed before super.onDestroy(). The null checks cover the
	 * case where it was never assigned.
	 */
	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Builds both fixed chapter lists; their order is the on-screen order and the source of the
	 * ids the click handler looks up.
	 */
	private void lists() {
		subjectList = new ArrayList<Chapter>();
		subjectList.add(new Chapter("   Geometrik Kavramlar", "", "file:///android_asset/00geometrikkavramlar/konu.html"));
		subjectList.add(new Chapter("   Üçgenler", "", "file:///android_asset/01ucgenler/konu.html"));
		subjectList.add(new Chapter("   Özel Üçgenler", "", "file:///android_asset/02ozelucgenler/konu.html"));
		subjectList.add(new Chapter("   Üçgende Alan", "", "file:///android_asset/03ucgendealanuzunluk/konu.html"));
		subjectList.add(new Chapter("   Açıortay", "", "file:///android_asset/04aciortay/konu.html"));
		subjectList.add(new Chapter("   Kenarortay", "", "file:///android_asset/05kenarortay/konu.html"));
		subjectList.add(new Chapter("   Üçgende Benzerlik", "", "file:///android_asset/06ucgendebenzerlik/konu.html"));
		subjectList.add(new Chapter("   Açı Kenar Bağıntıları", "", "file:///android_asset/07acikenar/konu.html"));
		subjectList.add(new Chapter("   Dörtgenler", "", "file:///android_asset/08dortgenler/konu.html"));
		subjectList.add(new Chapter("   Çokgenler", "", "file:///android_asset/09cokgenler/konu.html"));
		subjectList.add(new Chapter("   Paralelkenar", "", "file:///android_asset/10paralelkenar/konu.html"));
		subjectList.add(new Chapter("   Dikdörtgen", "", "file:///android_asset/11dikdortgen/konu.html"));
		subjectList.add(new Chapter("   Kare", "", "file:///android_asset/13kare/konu.html"));
		subjectList.add(new Chapter("   Deltoid", "", "file:///android_asset/14deltoid/konu.html"));
		subjectList.add(new Chapter("   Çemberde Açı", "", "file:///android_asset/15cemberdeaci/konu.html"));
		subjectList.add(new Chapter("   Çemberde Uzunluk", "", "file:///android_asset/16cemberdeuzunluk/konu.html"));
		subjectList.add(new Chapter("   Çemberde Benzerlik", "", "file:///android_asset/17cemberdebenzerlik/konu.html"));
		subjectList.add(new Chapter("   Dairede Alan ve Uzunluk", "", "file:///android_asset/18dairedealanuzunluk/konu.html"));
		subjectList.add(new Chapter("   Yamuk", "", "file:///android_asset/19yamuk/konu.html"));
		subjectList.add(new Chapter("   Noktanın Analitiği", "", "file:///android_asset/20noktaanalitik/konu.html"));
		subjectList.add(new Chapter("   Doğrunun Analitiği", "", "file:///android_asset/21dogruanalitik/konu.html"));
		subjectList.add(new Chapter("   Katı Cisimler", "", "file:///android_asset/23katicisimler/konu.html"));
		subjectList.add(new Chapter("   Geometrik Yer", "", "file:///android_asset/25geometrikyerdenklemi/konu.html"));
		subjectList.add(new Chapter("   Uzay Geometrisi", "", "file:///android_asset/27uzaygeometrisi/konu.html"));
		// Ids equal list positions, so inserting or reordering entries renumbers them; this is
		// harmless because lookups go by id, not by asset path.
		for (int i = 0, c = subjectList.size(); i < c; i++)
			subjectList.get(i).setId(i);
		
		questionList = new ArrayList<Chapter>();
		questionList.add(new Chapter("   Geometrik Kavramlar", "", "file:///android_asset/00geometrikkavramlar/soru.html"));
		questionList.add(new Chapter("   Üçgende Açı", "", "file:///android_asset/01ucgenler/0aci/soru.html"));
		questionList.add(new Chapter("   Üçgende Alan ve Uzunluk", "", "file:///android_asset/03ucgendealanuzunluk/soru.html"));
		questionList.add(new Chapter("   Üçgende Benzerlik", "", "file:///android_asset/06ucgendebenzerlik/soru.html"));
		questionList.add(new Chapter("   Çokgenler", "", "file:///android_asset/09cokgenler/soru.html"));
		questionList.add(new Chapter("   Paralelkenar", "", "file:///android_asset/10paralelkenar/soru.html"));
		questionList.add(new Chapter("   Dikdörtgen", "", "file:///android_asset/11dikdortgen/soru.html"));
		questionList.add(new Chapter("   Kare", "", "file:///android_asset/13kare/soru.html"));
		questionList.add(new Chapter("   Eşkenar Dörtgen ve Deltoid", "", "file:///android_asset/14deltoid/soru.html"));
		questionList.add(new Chapter("   Çemberde Açı", "", "file:///android_asset/15cemberdeaci/soru.html"));
		questionList.add(new Chapter("   Çemberde Uzunluk", "", "file:///android_asset/16cemberdeuzunluk/soru.html"));
		questionList.add(new Chapter("   Yamuk", "", "file:///android_asset/19yamuk/soru.html"));
		questionList.add(new Chapter("   Doğrunun Analitiği", "", "file:///android_asset/21dogruanalitik/soru.html"));
		questionList.add(new Chapter("   Çemberin Analitiği", "", "file:///android_asset/22cemberanalitik/soru.html"));
		questionList.add(new Chapter("   Geometrik Yer", "", "file:///android_asset/25geometrikyerdenklemi/soru.html"));
		questionList.add(new Chapter("   Vektörler", "", "file:///android_asset/26vektorler/soru.html"));
		// second list ids start at 1000 so the click handler can tell the lists apart
		for (int i = 0, c = questionList.size(); i < c; i++)
			questionList.get(i).setId(i+1000);

		subjectAdapter = new ListAdapter(this, subjectList);
		questionAdapter = new ListAdapter(this, questionList);
	}

	/**
	 * Looks up every view this activity touches later and sets the initial look: the subject tab
	 * highlighted, and the question tab and the menu buttons inactive.
	 */
	private void controls() {
		menuFrame = (LinearLayout) findViewById(R.id.frameMenu);
		menuButton = (Button) findViewById(R.id.button1);
		subjectButton = (Button) findViewById(R.id.button2);
		questionButton = (Button) findViewById(R.id.button3);
		webView = (WebView) findViewById(R.id.webView1);
		list = (ListView) findViewById(R.id.listView1);
		
		// 0xEEEEEE88 marks the active or open button and 0xEEEEEE99 the inactive one. buttonsClick
		// and updateMenu() use the same pair, so change them together.
		menuButton.setBackgroundColor(0xEEEEEE99);
		
		subjectButton.setBackgroundColor(0xEEEEEE88);
		subjectButton.setTypeface(Typeface.DEFAULT_BOLD);
		questionButton.setBackgroundColor(0xEEEEEE99);
		questionButton.setTypeface(Typeface.DEFAULT_BOLD);
		
		Button btnOthers = (Button) findViewById(R.id.buttonOthers);
		btnOthers.setBackgroundColor(0xEEEEEE99);
		Button btnShare = (Button) findViewById(R.id.buttonShare);
		btnShare.setBackgroundColor(0xEEEEEE99);
		Button btnExit = (Button) findViewById(R.id.buttonExit);
		btnExit.setBackgroundColor(0xEEEEEE99);

		// Resets the menu to closed and draws it, so menuFrame starts hidden whatever visibility
		// the layout itself gives it.
		isMenuOpen = false;
		updateMenu();
	}

	/**
	 * Dispatches on the clicked view's id; any exception thrown by a branch is swallowed without
	 * logging.
	 */
	public void buttonsClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.button1:
				// Toggles the menu; updateMenu() then redraws menuButton and shows or hides menuFrame
				// to match.
				isMenuOpen = isMenuOpen ? false : true;
				updateMenu();
				break;
			case R.id.buttonOthers:
				Intent i = new Intent(ShowActivity.this, OthersActivity.class);
				startActivity(i);				
				break;
			case R.id.buttonShare:
				share();
				break;
			case R.id.buttonExit:
				exitApp();
				break;
			// Switching tabs only recolors the two tabs and swaps the adapter; the WebView keeps
			// its current page until an item is tapped.
			case R.id.button2:
				subjectButton.setBackgroundColor(0xEEEEEE88);
				questionButton.setBackgroundColor(0xEEEEEE99);
				listShow(0);
				break;
			case R.id.button3:
				questionButton.setBackgroundColor(0xEEEEEE88);
				subjectButton.setBackgroundColor(0xEEEEEE99);
				listShow(1);
			default:
				break;
			}
		} catch (Exception e) {}
	}

	private void listeners() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				try {
					// The 1000 split matches the offsets set in lists(): ids 0–23 belong to
					// subjectList and ids 1000–1015 to questionList. This holds only while subjectList
					// has fewer than 1000 entries.
					if (id < 1000) {
						webView.loadUrl(getFromList(subjectList, id).getLink());
					} else {
						webView.loadUrl(getFromList(questionList, id).getLink());
					}
				} catch (Exception e) {
					// If no Chapter matches, getFromList() returns null and the getLink() call
					// throws; the exception lands here and is only printed.
					System.out.println("HATA(onItemClick-liste): " + e.toString());
				}
			}
		});
	}

	/**
	 * Linear search by id that returns the first match. It returns null when nothing matches, or
	 * when the list is null, because the exception from size() is swallowed.
	 */
	private Chapter getFromList(List<Chapter> l, long id) {
		Chapter result = null;
		try {
			for (int i = 0, c = l.size(); i < c; i++) {
				if (l.get(i).getId() == id) {
					result = l.get(i);
					break;
				}
			}
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * 0 shows subjects and 1 shows questions; any other value leaves the current adapter in place.
	 */
	private void listShow(int i) {
		try {
			if (i == 0)
				list.setAdapter(subjectAdapter);
			else if (i == 1)
				list.setAdapter(questionAdapter);
		} catch (Exception e) {}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the menu from isMenuOpen so its colour, text and visibility stay consistent
		// after the configuration change.
		updateMenu();
	}

	/**
	 * Derives menuButton and menu visibility solely from isMenuOpen, so it can be reapplied at any
	 * time once controls() has run.
	 */
	private void updateMenu() {
		menuButton.setBackgroundColor(isMenuOpen ? 0xEEEEEE88 : 0xEEEEEE99);
		menuButton.setText(getResources().getString(isMenuOpen ? R.string.button1alt : R.string.button1));		

		menuFrame.setVisibility(isMenuOpen ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		exitApp();		
	}
	
	private void exitApp() {
		finish();
		// finish() closes this activity, then System.exit(0) ends the whole process, including any
		// other activities of the app still on the back stack.
		System.exit(0);
	}
	
	private void share() {
		// Sends plain text through the system chooser, so the user picks the target app; the
		// subject and body go as the standard EXTRA_SUBJECT and EXTRA_TEXT extras.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "LYS Geometri Android Uygulamasını tavsiye ediyorum\n\n https://play.google.com/store/apps/details?id=com.ralsaro.geometri\n";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "LYS Geometri");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Paylaş"));				
	}

}
